/*
 * Checks that Value.of pairs are ordered by their number, 12 above 2, and print as their text.
 */
package test.com.mmk.system;

import com.pellalix.system.Value;

import org.junit.Assert;
import org.junit.Test;

public class ValueTest {

	@Test
	public void testCompareTo() {
		Value twelve = Value.of(12, "twelve"), two = Value.of(2, "two");
		Assert.assertTrue(twelve.compareTo(two) > 0);
		Assert.assertEquals(0, twelve.compareTo("two"));
		Assert.assertEquals("twelve", twelve.toString());
	}
}
