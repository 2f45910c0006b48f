package test.com.mmk.util;

import com.pellalix.util.CaseInsensitiveComparator;

import java.util.Locale;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CaseInsensitiveComparatorTest
{

    /**
     * initialize recreates this before every test, so no state carries between tests.
     */
    CaseInsensitiveComparator comp;

    @Before
    public void initialize()
    {
	comp = new CaseInsensitiveComparator();
    }

    /**
     * Test compare to String two equal values respectively to compare method.
     */
    @Test
    public void testCompare_()
    {
	CaseInsensitiveComparator cic = new CaseInsensitiveComparator();
	// Strings assumed to be the same respectively to compare method
	String test1 = "Anavolimilovana";
	String test2 = "AnaVoliMilovana";

	// Strings assumed to be different respectively to compare method
	String test3 = "Ana voli milovana";

	// empty strings.
	String test4 = "";
	String test5 = "";

	// long strings
	String test6 = "Take me down to the river bend "
		+ "Take me down to the fighting end Wash the poison "
		+ "from off my skin Show me how to be whole again";
	String test7 = "Take me down to the river bend "
		+ "Take me down to the fighting end Wash the poison "
		+ "from off my skin Show me how to be whole again";

	// null value strings
	String test8 = null;
	String test9 = null;

	// assertings
	Assert.assertEquals(cic.compare(test1, test2), 0); // equals
	// These assert the exact values -1 and 1, not just the sign. test3 has spaces where test1 has
	// none.
	Assert.assertEquals(cic.compare(test1, test3), -1); // not equals
	Assert.assertEquals(cic.compare(test3, test1), 1); // not equals

	Assert.assertEquals(cic.compare(test4, test5), 0); // equals
	Assert.assertEquals(cic.compare(test6, test7), 0); // equals

	// Two nulls must compare as equal rather than throw.
	Assert.assertEquals(cic.compare(test8, test9), 0); // equals
    }

    @Test
    public void testCompare_same()
    {
	String test1 = "AbCd\u0111\u0160koz";
	// The non-ASCII letters are the same in both strings. Only the ASCII case of the tail differs.
	String test2 = "AbCd\u0111\u0160kOZ";
	Assert.assertEquals(0, comp.compare(test1, test2)); // equals
    }

    @Test
    public void testCompare_differentLetters()
    {
	String test1 = "AaBb123";
	String test2 = "eaBb123";
	Assert.assertNotEquals(0, comp.compare(test1, test2)); // not equals
    }

    @Test
    public void testCompare_sameLettersButUpperLowerCase()
    {
	String test1 = "AaBb123";
	String test2 = "aaBb123";
	Assert.assertEquals(0, comp.compare(test1, test2)); // equals
    }

    @Test
    public void testCompare_SameLettersButWithlocationBasedDefLocation()
    {
	String test1 = "AaBb123";
	String test2 = "A\u00e4Bb123";

	Assert.assertNotEquals(0, comp.compare(test1, test2)); // not equals
    }

    @Test
    public void testCompare_SameLettersButWithlocationBasedGermany()
    {
	// Even with the German locale, a-umlaut is not folded to a.
	CaseInsensitiveComparator gerComp = new CaseInsensitiveComparator(Locale.GERMANY);
	String test1 = "AaBb123";
	String test2 = "A\u00e4Bb123";

	Assert.assertNotEquals(0, gerComp.compare(test1, test2)); // not equals

    }

}
