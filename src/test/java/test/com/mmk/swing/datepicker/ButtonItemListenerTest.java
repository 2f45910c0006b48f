/*
 * Checks that ButtonItemListener's actionPerformed runs without throwing when its event comes from
 * a plain JButton. initialize builds a JCalendar and the listener through their declared
 * constructors with reflection, setting them accessible so that non-public constructors can be
 * called, and passes the calendar to the listener. tearDown clears the accessible flags again.
 */
package test.com.mmk.swing.datepicker;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.pellalix.swing.datepicker.ButtonItemListener;
import com.pellalix.swing.datepicker.JCalendar;

import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ButtonItemListenerTest {

    private ButtonItemListener listener;
    private Constructor<ButtonItemListener> listenerConstructor;

    private JCalendar calendar;
    private Constructor<JCalendar> calendarConstructor;

    @Before
    public void initialize() throws InterruptedException,
            NoSuchMethodException, SecurityException, InstantiationException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        calendarConstructor = JCalendar.class.getDeclaredConstructor();
        calendarConstructor.setAccessible(true);
        calendar = calendarConstructor.newInstance();

        listenerConstructor = ButtonItemListener.class
                .getDeclaredConstructor(JCalendar.class);
        listenerConstructor.setAccessible(true);

        listener = listenerConstructor.newInstance(calendar);
    }

    @After
    public void tearDown() {
        listenerConstructor.setAccessible(false);
        calendarConstructor.setAccessible(false);
    }

    @Test
    public void testactionPerformed() {
        ActionEvent event = mock(ActionEvent.class);
        JButton button = new JButton();
        // A Mockito mock returns null from getSource unless it is stubbed, so this stub hands the
        // listener a real JButton as the source.
        when(event.getSource()).thenReturn(button);

        // The test passes when no Exception escapes; an Error is not caught here and fails the
        // test on its own.
        try {
            listener.actionPerformed(event);
            assertTrue(true);
        } catch (Exception e) {
            fail("actionPerformed was not sucessfully executed");
        }
    }
}
