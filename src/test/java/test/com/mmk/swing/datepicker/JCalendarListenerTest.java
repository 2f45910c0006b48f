/*
 * Runs JCalendarListener's real dateChanged on a mock built with CALLS_REAL_METHODS, passing a
 * mocked java.awt.Event, and fails with the exception's text if anything is thrown.
 */
package test.com.mmk.swing.datepicker;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;

import com.pellalix.swing.datepicker.JCalendarListener;

import java.awt.Event;

import org.junit.Test;

public class JCalendarListenerTest {

    /**
     * JUnit creates a new instance for each test method, so these fields are built fresh every
     * time.
     */
    JCalendarListener listener = mock(JCalendarListener.class,
            CALLS_REAL_METHODS);
    Event e = mock(Event.class);

    @Test
    public void testDateChange() {
        try {
            listener.dateChanged(e);
            assertTrue(true);
        } catch (Exception x) {
            fail("method dateChanged returned with error: " + x);
        }
    }
}
