/*
 * Checks JCalendar's conversion between month names and month numbers, with the default locale set
 * to English before the calendar is built through its declared constructor.
 */
package test.com.mmk.swing.datepicker;

import static org.junit.Assert.assertEquals;

import com.pellalix.swing.datepicker.JCalendar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JCalendarTest {
    private JCalendar calendar;
    private Constructor<JCalendar> constructor;

    @Before
    public void initialize() throws InterruptedException,
            NoSuchMethodException, SecurityException, InstantiationException,
            IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // This changes the JVM-wide default locale, and it stays set for any tests that run after
        // this one.
        Locale.setDefault(new Locale("en"));
        constructor = JCalendar.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        calendar = constructor.newInstance();
    }

    @After
    public void tearDown() {
        constructor.setAccessible(false);
    }

    @Test
    public void testGetMonthNumber() {
        // A lower-case name is expected to match, and January gives 0, so the numbers count from
        // 0.
        int noOfMonth = calendar.getMonthNumber("january");
        assertEquals(0, noOfMonth);
    }

    @Test
    public void testGetMonthName() {
        // 5 maps back to "June", capitalised, under the English locale.
        assertEquals("June", calendar.getMonthName(5));
    }
}
