/*
 * Checks that DocumentEntry's name, size and modification-time setters and getters round-trip a
 * value. The entry is a Mockito mock that runs the real methods, so no constructor is called to
 * obtain it.
 */
package test.com.mmk.net;

import com.pellalix.net.DocumentEntry;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

/**
 * Test class DocumentEntry
 *
 */

public class DocumentEntryTest 
{
	// partial mock that runs the real accessor methods
	DocumentEntry entry = Mockito.mock(DocumentEntry.class,Mockito.CALLS_REAL_METHODS);

	@Test 
	public void testGetSetName()
	{
		final String name = "name";
		entry.setName(name);
		Assert.assertThat(entry.getName(),CoreMatchers.is(name));
	}
	
	@Test
	public void testGetSetSize()
	{
		final long size = 100000;
		entry.setSize(size);
		Assert.assertThat(entry.getSize(),CoreMatchers.is(size));
	}
	
	@Test
	public void testGetSetTime()
	{
		// The clock is used only as a convenient arbitrary long value.
		final long time = System.currentTimeMillis();
		entry.setMTime(time);
		Assert.assertThat(entry.getMTime(),CoreMatchers.is(time));
	}
	
}
