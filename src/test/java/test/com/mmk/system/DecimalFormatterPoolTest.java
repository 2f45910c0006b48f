/*
 * Tests a pool that hands out DecimalFormat instances by pattern. getFormat borrows one,
 * returnFormat gives it back, and the tests expect format(value, pattern) to leave its formatter
 * in the pool just as a get/return pair does. The nested subclass reads the entry count of the
 * calling thread's pool through the inherited thread field, and can clear it. setup clears
 * nothing, and only the two threaded tests call reset. So the single-thread size checks run
 * against whatever the JUnit thread's pool already holds. The threaded tests expect each thread to
 * see only its own entries.
 */
package test.com.mmk.system;

import com.pellalix.system.DecimalFormatterPool;

import java.text.DecimalFormat;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DecimalFormatterPoolTest {

	/**
	 * Runs once before any test. The Croatian default locale is what gives the expected strings,
	 * such as "123,46", a comma as decimal separator.
	 */
	@BeforeClass
	public static void setLocale() {
		Locale.setDefault(new Locale("hr"));
	}

	/**
	 * Test-only subclass that exposes the pool held in the inherited static thread field, so
	 * assertions can count or clear it.
	 */
	static class DecimalFormatterPoolT extends DecimalFormatterPool {

		/**
		 * The assertions expect one entry per distinct pattern the calling thread has used since
		 * its last reset.
		 */
		static int getPoolSize() {
			return thread.get().size();
		}

		/**
		 * Clears the pool seen by the calling thread, giving the threaded tests a known starting
		 * count of zero on the main thread.
		 */
		static void reset() {
			thread.get().reset();
		}
	}

	@Before
	public void setup() {
	}

	@Test
	public void testGetFormat() {
		DecimalFormat df = DecimalFormatterPool.getFormat("#0");
		assertNotNull("Format instance must not be null", df);
		DecimalFormatterPool.returnFormat(df);
	}


	@Test
	public void testFormatMultiFormats() {
		DecimalFormat df = DecimalFormatterPool.getFormat("#0.00");
		// With two fraction digits, 123.456 rounds to 123.46 and 9876.566 rounds to 9876.57; both
		// print with a comma.
		assertEquals("123,46", df.format(123.456));
		assertEquals("9876,57", df.format(9876.566));
		DecimalFormatterPool.returnFormat(df);
	}

	@Test
	public void testFormatSingleFormat() {
		final String formattedString = DecimalFormatterPool.format(123.456, "#0.00");
		assertEquals("123,46", formattedString);
	}

	@Test
	public void testThreadsWithMultiFormats() throws InterruptedException {
		// the pool of this thread holds only what this test puts in it
		DecimalFormatterPoolT.reset();
		// Each worker borrows and returns "#0.00" and "#0" on its own thread, so after its pause
		// it expects exactly 2 entries. The main thread was just reset and uses only "#0", so it
		// must end with 1. That holds only if no worker's entries reach the main thread's pool.
		Workers workers = new Workers();
		for (int i = 0; i < 10; i++) {
			Thread t = new Thread(() -> {
				DecimalFormat df1 = DecimalFormatterPool.getFormat("#0.00");
				DecimalFormatterPool.returnFormat(df1);

				DecimalFormat df2 = DecimalFormatterPool.getFormat("#0");
				DecimalFormatterPool.returnFormat(df2);

				try {
					// The pause delays each worker's check until other workers and the main thread
					// have had time to use their pools.
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				assertTrue("Formatter pool size most be 2",
						DecimalFormatterPoolT.getPoolSize() == 2);
			});

			workers.start(t);
		}
		DecimalFormat df = DecimalFormatterPool.getFormat("#0");
		DecimalFormatterPool.returnFormat(df);

		workers.join();
		assertTrue(
				"Formatter pool size most be 1, but it is " + DecimalFormatterPoolT
						.getPoolSize(),
				1 == DecimalFormatterPoolT.getPoolSize());

	}

	@Test
	public void testThreadsWithSingleFormat() throws InterruptedException {
		DecimalFormatterPoolT.reset();
		Workers workers = new Workers();
		for (int i = 0; i < 10; i++) {
			Thread t = new Thread(() -> {
				// Here formatters come only from format(value, pattern), so the same 2-versus-1
				// counts show that format also stores its formatter in the calling thread's pool.
				DecimalFormatterPool.format(123.45, "#0.00");

				DecimalFormatterPool.format(123.45, "#");

				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				assertTrue("Formatter pool size most be 2",
						DecimalFormatterPoolT.getPoolSize() == 2);
			});

			workers.start(t);
		}
		DecimalFormatterPool.format(123.45, "#0");
		workers.join();
		assertTrue("Formatter pool size most be 1, but it is " + DecimalFormatterPoolT
				.getPoolSize(),
				1 == DecimalFormatterPoolT.getPoolSize());

	}

	@Test
	public void testGetFormatPoolSize() {
		DecimalFormat df1 = DecimalFormatterPool.getFormat("#0.00");
		DecimalFormatterPool.returnFormat(df1);
		DecimalFormat df2 = DecimalFormatterPool.getFormat("#");
		DecimalFormatterPool.returnFormat(df2);

		DecimalFormatterPool.format(123.45, "#0");

		// Three distinct patterns are used here, two through get/return and one through format.
		// That gives 3 entries.
		assertTrue("Formatter pool size most be 3", DecimalFormatterPoolT
				.getPoolSize() == 3);
	}


	@Test
	public void testIsFormatTakenFromThePool() {

		DecimalFormat df1 = DecimalFormatterPool.getFormat("#0.00");
		DecimalFormatterPool.returnFormat(df1);
		// Asking for "#0.00" again after returning it is expected to reuse the existing entry
		// rather than add a second one.
		DecimalFormat df2 = DecimalFormatterPool.getFormat("#0.00");
		DecimalFormatterPool.returnFormat(df2);
		DecimalFormat df3 = DecimalFormatterPool.getFormat("#0");
		DecimalFormatterPool.returnFormat(df3);

		DecimalFormatterPool.format(123.45, "#0");
		assertTrue("Formatter pool size most be 3, but it is " + DecimalFormatterPoolT
						.getPoolSize(),
				DecimalFormatterPoolT.getPoolSize() == 3);
	}

	@Test
	public void testIsFormatTakenFromThePoolWithSingleFormat() {
		DecimalFormatterPool.format(123.45, "#0.00");
		DecimalFormatterPool.format(123.45, "#0.00");
		DecimalFormatterPool.format(123.45, "#");

		// The repeated "#0.00" adds nothing, so "#0.00" and "#" count as 2.
		assertTrue("Formatter pool size most be 2", DecimalFormatterPoolT.getPoolSize() == 2);
	}

	@Test
	public void testReturnFormat() {
		DecimalFormat df1 = DecimalFormatterPool.getFormat("#0.00");
		DecimalFormatterPool.returnFormat(df1);

		DecimalFormat df2 = DecimalFormatterPool.getFormat("#");
		DecimalFormatterPool.returnFormat(df2);

		// The search is bounded by the pool size. Each miss is returned before the next try, and
		// the test passes as soon as the instance first seen as df1 comes back.
		for (int i = 0; i < DecimalFormatterPoolT.getPoolSize(); i++) {
			DecimalFormat dfTest = DecimalFormatterPool.getFormat("#0.00");
			if (df1 == dfTest) {
				assertTrue("We found the same instance in the pool", true);
				return;
			}

			DecimalFormatterPool.returnFormat(dfTest);
		}
		fail("We didn't find the same instance in the pool");
	}

	@Test
	public void testGetDifferentFormatters() {
		DecimalFormat df1 = DecimalFormatterPool.getFormat("#,##0.00####");
		DecimalFormat df2 = DecimalFormatterPool.getFormat("#,##0.00####");
		// Both formatters are held at once, so the second request for the same pattern is expected
		// to get a separate instance. Both are returned afterwards.
		assertNotSame("Objects should not be the same", df1, df2);
		DecimalFormatterPool.returnFormat(df1);
		DecimalFormatterPool.returnFormat(df2);

	}
}
