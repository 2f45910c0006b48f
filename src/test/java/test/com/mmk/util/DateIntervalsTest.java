/*
 * Tests that DateIntervalsBuilder breaks overlapping date intervals into consecutive pieces, cut
 * at every start and end date, and returns them in date order. testMerge calls the builder's
 * declared two-interval mergeIntervals method through reflection, so it works even when that
 * method is not public. testClassMechanics feeds whole lists through addInterval and reads the
 * outcome back with getIntervals. Both tests compare against expected lists with
 * Iterables.elementsEqual, so order and length must match exactly, and each pair of elements is
 * compared with DateInterval's equals. Every date comes from createDate, so two dates built for
 * the same day hold the same instant.
 */
package test.com.mmk.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Iterables;
import com.pellalix.data.DateInterval;
import com.pellalix.data.DateIntervalsBuilder;
import com.pellalix.data.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class DateIntervalsTest {
    
    @Test
    public void testMerge() {
        // One builder instance serves every case in this test, because mergeIntervals receives
        // both intervals as arguments and its result is checked directly.
        DateIntervalsBuilder diBuilder = new DateIntervalsBuilder();
        
        // Reflexive mechanics
        Method mergeIntervalsMethod = null;
        try {
            // getDeclaredMethod finds methods declared on DateIntervalsBuilder itself, private
            // ones included, and matches on the exact parameter types. If the name or signature
            // changes, the lookup throws and the method stays null.
            mergeIntervalsMethod = DateIntervalsBuilder.class.getDeclaredMethod("mergeIntervals", DateInterval.class, DateInterval.class);
            // Without this call, invoke would throw IllegalAccessException for a private method,
            // and the loop below would turn that into a failed test.
            mergeIntervalsMethod.setAccessible(true);
        } 
        catch(NoSuchMethodException | SecurityException e) {
            // The lookup failure is only printed here. The assertNotNull that follows is what
            // actually fails the test, with a readable message.
            e.printStackTrace();
        }
        assertNotNull("DateIntervalsBuilder.mergeIntervals method is not defined", mergeIntervalsMethod);
        
        // Test cases (input + expected equals)
        @SuppressWarnings("unchecked")
        Pair<DateInterval[], List<DateInterval>> [] testData = new Pair[] {            
            new Pair<DateInterval[], List<DateInterval>>(
                new DateInterval[] {
                    new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 20)),
                    new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 15))
                }, 
                new ArrayList<DateInterval>() {{
                    // Overlapping inputs [12,20] and [10,15], given latest first. The boundaries
                    // 10, 12, 15 and 20 cut them into three pieces in date order: [10,12], [12,15]
                    // and [15,20].
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 12)));
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                }}),
            // 2
            new Pair<DateInterval[], List<DateInterval>>(
                new DateInterval [] {
                    new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)),
                    new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15))
                }, 
                new ArrayList<DateInterval>() {{
                    // Intervals that only touch at day 15 are not split. They come back as the
                    // same two pieces, sorted by start even though the later one was passed first.
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                }}),
            new Pair<DateInterval[], List<DateInterval>>(
                new DateInterval [] {
                    new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)),
                    new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15))
                }, 
                new ArrayList<DateInterval>() {{
                    // The same input and expectation as the case above.
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                }}),
             new Pair<DateInterval[], List<DateInterval>>(
                 new DateInterval [] {
                     new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 20)),
                     new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 20))
                 }, 
                 new ArrayList<DateInterval>() {{
                     // Two identical intervals [10,20] give a single piece, not two equal pieces,
                     // so duplicates are collapsed.
                     add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 20)));
                 }}),
             new Pair<DateInterval[], List<DateInterval>>(
                 new DateInterval [] {
                     new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 20)),
                     new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 15))
                 }, 
                 new ArrayList<DateInterval>() {{
                     // A zero-length interval [15,15] inside [10,20] splits it at day 15. The
                     // empty interval is kept as its own element between the two halves, giving
                     // three results.
                     add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 15)));
                     add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 15)));
                     add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                 }})
        };
        
        // Each case has an array of exactly two intervals, and only index 0 and index 1 are
        // passed, matching the two-argument signature found above.
        for(Pair<DateInterval[], List<DateInterval>> pair : testData) {
            try {
                @SuppressWarnings("unchecked")
                List<DateInterval> result = (List<DateInterval>)mergeIntervalsMethod.
                    invoke(diBuilder, pair.getFirst()[0], pair.getFirst()[1]);
                // The message "OK" is shown only when the assertion fails. The check depends on
                // the returned list's order, not just on its contents.
                assertTrue("OK", Iterables.elementsEqual(pair.getSecond(), result));
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                // InvocationTargetException wraps whatever mergeIntervals itself threw, so
                // wrapping it in AssertionError reports that cause as a test failure rather than a
                // checked exception.
                throw new AssertionError(e);
            }
        }
    }
    
    /**
     * Checks the public path: each case adds its inputs one by one to a fresh builder, then
     * compares getIntervals with the expected split and sorted list.
     */
    @Test
    public void testClassMechanics() {
        // Test cases (input + expected equals)
        @SuppressWarnings("unchecked")
        Pair<List<DateInterval>, List<DateInterval>> [] testData = new Pair[] {
           
            // First test
            new Pair<List<DateInterval>, List<DateInterval>>(
                new ArrayList<DateInterval>() {{
                    // Three intervals [5,10], [10,15] and [8,12], where the last overlaps both
                    // earlier ones. The boundaries 5, 8, 10, 12 and 15 give four consecutive
                    // pieces.
                    add(new DateInterval(createDate(2015, 7, 5), createDate(2015, 7, 10)));
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 8), createDate(2015, 7, 12)));
                }}, 
                new ArrayList<DateInterval>() {{
                    add(new DateInterval(createDate(2015, 7,  5), createDate(2015, 7,  8)));
                    add(new DateInterval(createDate(2015, 7,  8), createDate(2015, 7, 10)));
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 12)));
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15)));
                }}),
            // 2
            new Pair<List<DateInterval>, List<DateInterval>>(
                new ArrayList<DateInterval>() {{
                    // The same overlap as the first reflective merge case, now through
                    // addInterval. The pieces come out identical to that case.
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 20)));
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 15)));
                }}, 
                new ArrayList<DateInterval>() {{
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 12)));
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                }}),
            // 3
            new Pair<List<DateInterval>, List<DateInterval>>(
                new ArrayList<DateInterval>() {{
                    // The same pair added in the opposite order must give the same result, so the
                    // output does not depend on insertion order.
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 20)));
                }}, 
                new ArrayList<DateInterval>() {{
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 12)));
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                }}), 
            // 4
            new Pair<List<DateInterval>, List<DateInterval>>(
                new ArrayList<DateInterval>() {{
                    // Disjoint intervals with a gap from day 15 to 17 stay as they are. Nothing is
                    // added to fill the gap.
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 17), createDate(2015, 7, 20)));
                }}, 
                new ArrayList<DateInterval>() {{
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 17), createDate(2015, 7, 20)));
                }}), 
            // 5
            new Pair<List<DateInterval>, List<DateInterval>>(
                new ArrayList<DateInterval>() {{
                    // The same disjoint pair added latest first comes back sorted by start.
                    add(new DateInterval(createDate(2015, 7, 17), createDate(2015, 7, 20)));
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15)));
                }}, 
                new ArrayList<DateInterval>() {{
                    add(new DateInterval(createDate(2015, 7, 12), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 17), createDate(2015, 7, 20)));
                }}), 
            // 6
            new Pair<List<DateInterval>, List<DateInterval>>(
                new ArrayList<DateInterval>() {{
                    // [13,19] overlaps [10,15] and ends inside [17,20]. The boundaries 10, 13, 15,
                    // 17, 19 and 20 give five pieces, and the gap 15 to 17 becomes a piece because
                    // the third interval covers it.
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 17), createDate(2015, 7, 20)));
                    add(new DateInterval(createDate(2015, 7, 13), createDate(2015, 7, 19)));
                }}, 
                new ArrayList<DateInterval>() {{
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 13)));
                    add(new DateInterval(createDate(2015, 7, 13), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 17)));
                    add(new DateInterval(createDate(2015, 7, 17), createDate(2015, 7, 19)));
                    add(new DateInterval(createDate(2015, 7, 19), createDate(2015, 7, 20)));
                }}),
            // 7
            new Pair<List<DateInterval>, List<DateInterval>>(
                new ArrayList<DateInterval>() {{
                    // [13,28] reaches past the end of [17,20], so the last piece [20,28] is the
                    // part covered only by the late interval.
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 17), createDate(2015, 7, 20)));
                    add(new DateInterval(createDate(2015, 7, 13), createDate(2015, 7, 28)));
                }}, 
                new ArrayList<DateInterval>() {{
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 13)));
                    add(new DateInterval(createDate(2015, 7, 13), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 17)));
                    add(new DateInterval(createDate(2015, 7, 17), createDate(2015, 7, 20)));
                    add(new DateInterval(createDate(2015, 7, 20), createDate(2015, 7, 28)));
                }}),
            // 8
            new Pair<List<DateInterval>, List<DateInterval>>(
                new ArrayList<DateInterval>() {{
                    // [20,22] lies inside [13,28]. It cuts that interval at 20 and 22 as well as
                    // at 15, where [10,15] ends, giving five pieces.
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 13), createDate(2015, 7, 28)));
                    add(new DateInterval(createDate(2015, 7, 20), createDate(2015, 7, 22)));
                }}, 
                new ArrayList<DateInterval>() {{
                    add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 13)));
                    add(new DateInterval(createDate(2015, 7, 13), createDate(2015, 7, 15)));
                    add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                    add(new DateInterval(createDate(2015, 7, 20), createDate(2015, 7, 22)));
                    add(new DateInterval(createDate(2015, 7, 22), createDate(2015, 7, 28)));
                }}),
             // 9
             new Pair<List<DateInterval>, List<DateInterval>>(
                 new ArrayList<DateInterval>() {{
                     // The same zero-length split at day 15 as in the reflective test, here built
                     // through addInterval.
                     add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 20)));
                     add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 15)));
                 }}, 
                 new ArrayList<DateInterval>() {{
                     add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 15)));
                     add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 15)));
                     add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                 }}),
             // 10
             new Pair<List<DateInterval>, List<DateInterval>>(
                 new ArrayList<DateInterval>() {{
                     // A zero-length interval at day 20, the end of [10,20], causes no cut. Both
                     // intervals are returned unchanged.
                     add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 20)));
                     add(new DateInterval(createDate(2015, 7, 20), createDate(2015, 7, 20)));
                 }}, 
                 new ArrayList<DateInterval>() {{
                     add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 20)));
                     add(new DateInterval(createDate(2015, 7, 20), createDate(2015, 7, 20)));
                 }}),
              // 11
              new Pair<List<DateInterval>, List<DateInterval>>(
                  new ArrayList<DateInterval>() {{
                      // A zero-length interval at the start day 10 is likewise kept as is, ahead
                      // of [10,20].
                      add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 10)));
                      add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 20)));
                  }}, 
                  new ArrayList<DateInterval>() {{
                      add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 10)));
                      add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 20)));
                  }}),
              // 12
              new Pair<List<DateInterval>, List<DateInterval>>(
                  new ArrayList<DateInterval>() {{
                      // A zero-length interval that does not touch the other interval is kept and
                      // sorted first.
                      add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 10)));
                      add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                  }}, 
                  new ArrayList<DateInterval>() {{
                      add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 10)));
                      add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                  }}),
              // 13
              new Pair<List<DateInterval>, List<DateInterval>>(
                  new ArrayList<DateInterval>() {{
                      // [7,30] spans all four earlier intervals, which touch end to end. It adds
                      // the cut at 7 and the tail [25,30], giving six pieces from 5 to 30.
                      add(new DateInterval(createDate(2015, 7, 5), createDate(2015, 7, 10)));
                      add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                      add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 15)));
                      add(new DateInterval(createDate(2015, 7, 20), createDate(2015, 7, 25)));
                      add(new DateInterval(createDate(2015, 7, 7), createDate(2015, 7, 30)));
                  }}, 
                  new ArrayList<DateInterval>() {{
                      add(new DateInterval(createDate(2015, 7, 5), createDate(2015, 7, 7)));
                      add(new DateInterval(createDate(2015, 7, 7), createDate(2015, 7, 10)));
                      add(new DateInterval(createDate(2015, 7, 10), createDate(2015, 7, 15)));
                      add(new DateInterval(createDate(2015, 7, 15), createDate(2015, 7, 20)));
                      add(new DateInterval(createDate(2015, 7, 20), createDate(2015, 7, 25)));
                      add(new DateInterval(createDate(2015, 7, 25), createDate(2015, 7, 30)));
                  }})
        };
        
        for(Pair<List<DateInterval>, List<DateInterval>> pair : testData) {
            // A new builder for each case keeps intervals from earlier cases out of the result.
            DateIntervalsBuilder diBuilder = new DateIntervalsBuilder();
            for(DateInterval interval : pair.getFirst()) {
                diBuilder.addInterval(interval);
            }
            List<DateInterval> result = diBuilder.getIntervals();
            // Prints each builder's state so a failing case can be identified from the console
            // output.
            System.out.println(diBuilder.toString()); 
            assertTrue("OK", Iterables.elementsEqual(pair.getSecond(), result));
        }
    }
    
    /**
     * Returns midnight of the given day in the default time zone. The month is passed straight to
     * Calendar.set, which counts months from zero.
     */
    private static Date createDate(int year, int month, int date) {
        Calendar cal = Calendar.getInstance();
        // This set call changes only the fields it names, leaving milliseconds from the current
        // time in the instance obtained just before.
        cal.set(year, month, date, 0, 0, 0);
        // Clearing milliseconds makes every call for the same day return an equal instant. Without
        // it, expected and actual intervals could differ by a few milliseconds and the comparisons
        // would fail.
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
