/*
 * Checks ClassLocationHelper.getClassLocation. It should return a class's code source location as
 * a string, null for a null class, and the text "Not found" for a class that has no code source.
 */
package test.com.mmk.util;

import com.pellalix.util.ClassLocationHelper;

import org.junit.Assert;
import org.junit.Test;

public class ClassLocationHelperTest
{

    ClassLocationHelper classLocationHelper = new ClassLocationHelper();

    /**
     * Test get class location.
     */
    @Test
    public void testGetClassLocation()
    {
	String location = ClassLocationHelper.getClassLocation(ClassLocationHelperTest.class);
	// The expected value is built the same way, from the class's protection domain code source
	// URL.
	Assert.assertEquals(ClassLocationHelperTest.class.getProtectionDomain().getCodeSource().getLocation().toString(), location);
    }

    /**
     * Test get class location. null value
     */
    @Test
    public void testGetClassLocation_null()
    {
	String location = ClassLocationHelper.getClassLocation(null);
	Assert.assertEquals(null, location);
    }

    /**
     * Test get class location. Drop exception
     */
    @Test
    public void testGetClassLocation_throwsNotFound()
    {
	// String is loaded by the bootstrap loader, whose classes have no code source on standard
	// JDKs, so this case expects the fallback text.
	String location = ClassLocationHelper.getClassLocation(String.class);
	Assert.assertEquals("Not found", location);
    }

}
