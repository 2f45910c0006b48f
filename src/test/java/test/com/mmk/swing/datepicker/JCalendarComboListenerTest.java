/*
 * Runs the real dateChanged of JCalendarComboListener with a mocked java.awt.Event and passes if
 * no Exception is thrown.
 */
package test.com.mmk.swing.datepicker;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;

import com.pellalix.swing.datepicker.JCalendarComboListener;

import java.awt.Event;

import org.junit.Test;

public class JCalendarComboListenerTest {

    /**
     * CALLS_REAL_METHODS makes the mock run JCalendarComboListener's own method bodies instead of
     * doing nothing.
     */
    JCalendarComboListener listener = mock(JCalendarComboListener.class,
            CALLS_REAL_METHODS);
    Event e = mock(Event.class);

    @Test
    public void dateChanged() {
        try {
            listener.dateChanged(e);
            assertTrue(true);
        } catch (Exception x) {
            assertTrue(false);
        }
    }
}
