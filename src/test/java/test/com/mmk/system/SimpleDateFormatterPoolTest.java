/*
 * Tests a pool that hands out SimpleDateFormat instances by pattern string, either borrowed with
 * getFormat and given back with returnFormat, or used through the one-shot format and parse
 * helpers. A nested subclass reads the size of the pool the current thread sees and empties it,
 * and each test starts from an emptied pool. The size checks expect one pooled entry per distinct
 * pattern, reused on later requests. The threaded tests expect each thread to count only the
 * patterns it used itself.
 */
package test.com.mmk.system;

import com.pellalix.system.SimpleDateFormatterPool;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SimpleDateFormatterPoolTest {

    /**
     * Built with the deprecated Date(String) constructor, which reads the text in the default time
     * zone; the parse tests also read their text in that zone, so equal wall-clock times give
     * equal Date values.
     */
    private final static Date date = new Date("2019/11/11 19:34:01");

    /**
     * Subclass that reaches the pool's static thread field, so tests can read and clear the pool
     * state the calling thread sees.
     */
    static class SimpleDateFormatterPoolT extends SimpleDateFormatterPool {
        static int getPoolSize() {
            // Number of pooled entries for the calling thread, which the tests compare against the
            // count of distinct patterns that thread used.
            return thread.get().size();
        }

        static void reset() {
            // Empties the calling thread's pool; worker threads in the threaded tests are not
            // affected by this call.
            thread.get().reset();
        }
    }

    @BeforeClass
    public static void setLocale() {
        // Fixes the default locale once for the whole class, so formatting and parsing do not
        // depend on the machine running the tests.
        Locale.setDefault(new Locale("hr"));
    }

    @Before
    public void setup() {
        // Runs on the test thread before each test, so every size assertion counts only the
        // patterns used inside that test.
        SimpleDateFormatterPoolT.reset();
    }

    @Test
    public void testGetFormat() {
        SimpleDateFormat sdf = SimpleDateFormatterPool.getFormat("dd.MM.yyyy");
        assertNotNull("Format instance must not be null", sdf);
        SimpleDateFormatterPool.returnFormat(sdf);
    }

    @Test
    public void testFormatMultiFormats() {
        SimpleDateFormat sdf = SimpleDateFormatterPool.getFormat("dd.MM.yyyy");
        assertEquals("11.11.2019", sdf.format(date));
        // The second call on the same instance must give the same text, showing a borrowed
        // formatter can be used more than once.
        assertEquals("11.11.2019", sdf.format(date));
        SimpleDateFormatterPool.returnFormat(sdf);
    }

    @Test
    public void testParseMultiFormats() {
        SimpleDateFormat sdf = SimpleDateFormatterPool.getFormat("dd.MM.yyyy HH:mm:ss");
        try {
            // Parsing twice with one instance must yield the same instant both times; a
            // ParseException is turned into a test failure.
            assertEquals(date, sdf.parse("11.11.2019 19:34:01"));
            assertEquals(date, sdf.parse("11.11.2019 19:34:01"));
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
        SimpleDateFormatterPool.returnFormat(sdf);
    }

    @Test(expected = ParseException.class)
    public void testMalformedParse() throws ParseException {
        SimpleDateFormat sdf = SimpleDateFormatterPool.getFormat("dd.MM.yyyy HH:mm:ss");
        try {
            sdf.parse("Little Red Fox");
        } catch (ParseException e) {
            // Rethrown so the expected ParseException reaches JUnit; when parse throws, the
            // returnFormat call below is not reached.
            throw e;
        }
        SimpleDateFormatterPool.returnFormat(sdf);
    }

    @Test
    public void testFormatSingleFormat() {
        String formattedString = SimpleDateFormatterPool.format(date, "dd.MM.yyyy");
        assertEquals("11.11.2019", formattedString);
    }

    @Test
    public void testParseSingleFormat() {
        // Different separators and field order from the field's text, but the same wall-clock
        // time, so the two Dates are expected to be equal.
        Date parseDate = SimpleDateFormatterPool.parse("2019.11.11 19:34:01", "yyyy.MM.dd HH:mm:ss");
        assertEquals(date, parseDate);
    }

    @Test
    public void testThreadsWithMultiFormats() throws InterruptedException {
        Workers workers = new Workers();
        for (int i = 0; i < 10; i++) {
            // Each of the ten workers uses three patterns, one of which the main thread also uses.
            Thread t = new Thread(() -> {
                SimpleDateFormat sdf1 = SimpleDateFormatterPool.getFormat("dd.MM.yyyy");
                SimpleDateFormatterPool.returnFormat(sdf1);
                SimpleDateFormat sdf2 = SimpleDateFormatterPool.getFormat("dd.MM");
                SimpleDateFormatterPool.returnFormat(sdf2);
                DateFormat df1 = SimpleDateFormatterPool.getFormat("yyyy.MM.dd HH:mm:ss");
                SimpleDateFormatterPool.returnFormat((SimpleDateFormat) df1);
                try {
                    // Pauses so the other workers and the main thread make their own pool calls
                    // before this worker checks its count.
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // Three distinct patterns on this thread give three entries, whatever the other
                // threads did.
                assertTrue("Formatter pool size most be 3", SimpleDateFormatterPoolT.getPoolSize() == 3);
            });
            workers.start(t);
        }
        // The main thread uses only "dd" and the shared date-time pattern, two patterns in all.
        SimpleDateFormat sdf = SimpleDateFormatterPool.getFormat("dd");
        SimpleDateFormatterPool.returnFormat(sdf);
        DateFormat df = SimpleDateFormatterPool.getFormat("yyyy.MM.dd HH:mm:ss");
        SimpleDateFormatterPool.returnFormat((SimpleDateFormat) df);
        workers.join();
        // Two, not three or more: the workers' patterns, including the one shared with this
        // thread, must not add to the main thread's count.
        assertTrue("Formatter pool size most be 2, but it is " +
                        SimpleDateFormatterPoolT.getPoolSize(),
                SimpleDateFormatterPoolT.getPoolSize() == 2);
    }

    @Test
    public void testThreadsWithSingleFormats() throws InterruptedException {
        Workers workers = new Workers();
        for (int i = 0; i < 10; i++) {
            Thread t = new Thread(() -> {
                SimpleDateFormatterPool.format(date, "dd.MM.yyyy");
                SimpleDateFormatterPool.format(date, "dd.MM");
                SimpleDateFormatterPool.parse("2019.11.11 19:34:01", "yyyy.MM.dd HH:mm:ss");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                assertTrue("Formatter pool size most be 3", SimpleDateFormatterPoolT.getPoolSize() == 3);
            });
            workers.start(t);
        }
        SimpleDateFormatterPool.format(date, "dd");
        workers.join();
        // Only "dd" was used on the main thread, so one entry, even though ten workers each added
        // three patterns to their own pools.
        assertTrue("Formatter pool size most be 1, but it is " +
                        SimpleDateFormatterPoolT.getPoolSize(),
                SimpleDateFormatterPoolT.getPoolSize() == 1);
    }

    @Test
    public void testGetFormatPoolSize() {
        SimpleDateFormat sdf = SimpleDateFormatterPool.getFormat("dd.MM.yyyy");
        SimpleDateFormatterPool.returnFormat(sdf);
        SimpleDateFormatterPool.format(date, "dd.MM");
        // A pattern borrowed through getFormat and one used through format each add one entry,
        // giving two.
        assertTrue(SimpleDateFormatterPoolT.getPoolSize() == 2);
    }

    @Test
    public void testIsFormatTakenFromThePoolWithMultiFormat() {
        SimpleDateFormat sdf1 = SimpleDateFormatterPool.getFormat("dd.MM.yyyy");
        SimpleDateFormatterPool.returnFormat(sdf1);
        SimpleDateFormat sdf2 = SimpleDateFormatterPool.getFormat("dd.MM.yyyy");
        SimpleDateFormatterPool.returnFormat(sdf2);
        SimpleDateFormat sdf3 = SimpleDateFormatterPool.getFormat("dd.MM");
        SimpleDateFormatterPool.returnFormat(sdf3);
        SimpleDateFormatterPool.format(date, "dd.MM");
        // "dd.MM.yyyy" requested twice and "dd.MM" requested twice (once via format) leave two
        // entries, so repeated patterns reuse the pooled one.
        assertTrue("Formatter pool size most be 2, but it is " +
                        SimpleDateFormatterPoolT.getPoolSize(),
                SimpleDateFormatterPoolT.getPoolSize() == 2);
    }

    @Test
    public void testIsParseTakenFromThePoolWithMultiFormat() {
        SimpleDateFormat sdf1 = SimpleDateFormatterPool.getFormat("dd.MM.yyyy");
        SimpleDateFormatterPool.returnFormat(sdf1);
        SimpleDateFormat sdf2 = SimpleDateFormatterPool.getFormat("dd.MM");
        SimpleDateFormatterPool.returnFormat(sdf2);
        SimpleDateFormat sdf3 = SimpleDateFormatterPool.getFormat("dd.MM.yyyy");
        SimpleDateFormatterPool.returnFormat(sdf3);
        SimpleDateFormatterPool.parse("2019.11.11 19:34:01", "yyyy.MM.dd HH:mm:ss");
        // Two distinct borrowed patterns plus one new pattern used by parse give three; the
        // repeated "dd.MM.yyyy" adds nothing.
        assertTrue("Formatter pool size most be 3, but it is " +
                        SimpleDateFormatterPoolT.getPoolSize(),
                SimpleDateFormatterPoolT.getPoolSize() == 3);
    }

    @Test
    public void testIsFormatTakenFromThePoolWithSingleFormat() {
        SimpleDateFormatterPool.format(date, "dd.MM.yyyy");
        SimpleDateFormatterPool.format(date, "dd.MM.yyyy");
        SimpleDateFormatterPool.format(date, "dd.MM");
        assertTrue("Formatter pool size most be 2",
                SimpleDateFormatterPoolT.getPoolSize() == 2);
    }

    @Test
    public void testIsParseTakenFromThePoolWithSingleFormat() {
        SimpleDateFormatterPool.parse("2019.11.11 19:34:01", "yyyy.MM.dd HH:mm:ss");
        SimpleDateFormatterPool.parse("2019.11.11", "yyyy.dd.MM");
        SimpleDateFormatterPool.parse("2019.11.11", "yyyy.MM.dd");
        // "yyyy.dd.MM" and "yyyy.MM.dd" count as separate entries, so the pool tells patterns
        // apart by their exact text.
        assertTrue("Formatter pool size most be 3, but it is " +
                        SimpleDateFormatterPoolT.getPoolSize(),
                SimpleDateFormatterPoolT.getPoolSize() == 3);
    }

    @Test
    public void testReturnFormat() {
        SimpleDateFormat sdf1 = SimpleDateFormatterPool.getFormat("dd.MM.yyyy");
        SimpleDateFormatterPool.returnFormat(sdf1);
        SimpleDateFormat sdf2 = SimpleDateFormatterPool.getFormat("dd.MM");
        SimpleDateFormatterPool.returnFormat(sdf2);
        DateFormat df1 = SimpleDateFormatterPool.getFormat("yyyy.MM.dd HH:mm:ss");
        SimpleDateFormatterPool.returnFormat((SimpleDateFormat) df1);
        // The bound is read again on each pass; after the three patterns above it is 3, so at most
        // three borrow-and-return rounds are tried.
        for (int i = 0; i < SimpleDateFormatterPoolT.getPoolSize(); i++) { // Testing if the pool hands out the returned instances again
            SimpleDateFormat sdfTest = SimpleDateFormatterPool.getFormat("dd.MM.yyyy");
            DateFormat dfTest = SimpleDateFormatterPool.getFormat("yyyy.MM.dd HH:mm:ss");
            // Reference equality: the test passes only when both earlier returned instances are
            // handed out again in the same round.
            if (sdf1 == sdfTest &&
                    df1 == dfTest) {
                assertTrue("We found the same instance in the pool", true);
                SimpleDateFormatterPool.returnFormat(sdfTest);
                SimpleDateFormatterPool.returnFormat((SimpleDateFormat) dfTest);
                return;
            }
            SimpleDateFormatterPool.returnFormat(sdfTest);
            SimpleDateFormatterPool.returnFormat((SimpleDateFormat) dfTest);
        }
        fail("We didn't find the same instance in the pool");
    }

    @Test
    public void testGetDifferentFormatters() {
        SimpleDateFormat sdf1 = SimpleDateFormatterPool.getFormat("dd.MM.yyyy");
        SimpleDateFormatterPool.returnFormat(sdf1);
        SimpleDateFormat sdf2 = SimpleDateFormatterPool.getFormat("dd.MM");
        SimpleDateFormatterPool.returnFormat(sdf2);
        // Different patterns must give distinct instances even though both were borrowed and
        // returned in turn.
        assertNotSame("Objects should not be the same", sdf1, sdf2);
    }

}
