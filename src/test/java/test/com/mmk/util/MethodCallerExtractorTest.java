/*
 * getCaller(2) and getCallerClass(2), called inside callee(), name callee's caller testGetCaller:
 * once as class plus method, once as the class alone.
 */
package test.com.mmk.util;

import com.pellalix.util.MethodCallerExtractor;

import org.junit.Assert;
import org.junit.Test;

public class MethodCallerExtractorTest {

	private String[] callee() {
		return new String[] { MethodCallerExtractor.getCaller(2), MethodCallerExtractor.getCallerClass(2) };
	}

	@Test
	public void testGetCaller() {
		String name = getClass().getName();
		Assert.assertArrayEquals(new String[] { name + ".testGetCaller", name }, callee());
	}
}
