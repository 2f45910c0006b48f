/*
 * Checks that TimingResult hands back the same message reference and time it was built with; the
 * boolean argument is not examined.
 */
package test.com.mmk.util;

import com.pellalix.util.TimingResult;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimingResultTest {

	@Test
	public void test() {
		
		long time = System.currentTimeMillis();
		String message = "a message";
		
		TimingResult tr = new TimingResult(message,time, true);
		assertTrue(tr.getMessage() == message);
		assertTrue(tr.getTime() == time);
		
	}
}
