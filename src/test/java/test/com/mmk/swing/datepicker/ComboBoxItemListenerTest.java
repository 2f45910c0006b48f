/*
 * Checks that ComboBoxItemListener's itemStateChanged completes without an exception when it gets
 * a mocked ItemEvent. Before each test a JCalendar and the listener are built through their
 * declared constructors, made accessible by reflection, and the calendar is handed to the
 * listener; after each test the accessible flags are cleared.
 */
package test.com.mmk.swing.datepicker;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;

import com.pellalix.swing.datepicker.ComboBoxItemListener;
import com.pellalix.swing.datepicker.JCalendar;

import java.awt.event.ItemEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ComboBoxItemListenerTest {

    private ComboBoxItemListener listener;
    private Constructor<ComboBoxItemListener> listenerConstructor;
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

        listenerConstructor = ComboBoxItemListener.class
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
    public void itemStateChanged() {
        // Nothing is stubbed, so every getter on this event returns Mockito's default: null for
        // objects and 0 for numbers.
        ItemEvent event = mock(ItemEvent.class);
        try {
            listener.itemStateChanged(event);
            assertTrue(true);
        } catch (Exception e) {
            // Any Exception becomes a failure whose message includes the exception's text.
            fail("method itemStateChanged returned with error: " + e);
        }
    }
}
