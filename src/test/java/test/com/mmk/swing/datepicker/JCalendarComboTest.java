/*
 * Unit tests for JCalendarCombo: its default date, its date setters and getter, the static
 * month-length and leap-year helpers, the forced year, the enabled flag and the preferred size.
 * Each test builds its own combo, so no state passes between tests. Dates are built with
 * GregorianCalendar, whose month argument counts from 0.
 */
package test.com.mmk.swing.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.pellalix.swing.datepicker.JCalendarCombo;
import com.pellalix.swing.datepicker.JCalendarComboListener;
import com.pellalix.system.CalendarPool;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Test;

public class JCalendarComboTest {

    @Test
    public void testIsTextFieldValid_true() {
        JCalendarCombo jCalendar = new JCalendarCombo();
        assertTrue(jCalendar.istextFieldDateValid());
    }

    @Test
    public void testGetSelectedDate() {
        JCalendarCombo jCalendar = new JCalendarCombo();
        // A new combo is expected to hold today at midnight; DateUtils.truncate to DATE drops the
        // hours, minutes, seconds and milliseconds.
        assertEquals(DateUtils.truncate(new Date(), Calendar.DATE), jCalendar.getSelectedDate());
    }

    @Test
    public void testIstextFieldDateValid() {

        // Borrows a Calendar from the pool only to read the current year, and returns it right
        // after.
        Calendar cal = CalendarPool.getCalendar();
        int year = cal.get(Calendar.YEAR);
        CalendarPool.returnCalendar(cal);

        JCalendarCombo jCalendar = new JCalendarCombo(1, true, 2012, year, true,
                true, false, "", true);
        assertTrue(jCalendar.istextFieldDateValid());
    }

    @Test
    public void testSetSelectedDate() {
        JCalendarCombo jCalendar = new JCalendarCombo();
        // Month 4 counts from 0, so this is 15 May 1999 at midnight.
        Date setDate = new GregorianCalendar(1999, 4, 15).getTime();
        jCalendar.setSelectedDate(setDate);

        assertEquals(setDate, jCalendar.getSelectedDate());
    }

    @Test
    public void testSetSelectedDate_YearMonthDate() {
        JCalendarCombo jCalendar = new JCalendarCombo();
        Date expectedDate = new GregorianCalendar(2020, 4, 15).getTime();

        // The expected date uses the same numbers with GregorianCalendar, so this setter is
        // expected to take its month counting from 0 as well.
        jCalendar.setSelectedDate(2020, 4, 15);

        assertEquals(expectedDate, jCalendar.getSelectedDate());
    }

    @Test
    public void testDaysInMonth_February_2004() {
        // Unlike the setter, daysInMonth takes its month counting from 1: 2 is February, which has
        // 29 days in the leap year 2004.
        assertEquals(29, JCalendarCombo.daysInMonth(2, 2004));
    }

    @Test
    public void testDaysInMonth_February_2006() {
        assertEquals(28, JCalendarCombo.daysInMonth(2, 2006));
    }

    @Test
    public void testDaysInMonth_June() {
        assertEquals(30, JCalendarCombo.daysInMonth(6, 2006));
    }

    @Test
    public void testDaysInMonth_July() {
        assertEquals(31, JCalendarCombo.daysInMonth(7, 2006));
    }

    @Test
    public void testIsLeap_2000() {
        // 2000 is divisible by 400, so it is a leap year.
        assertTrue(JCalendarCombo.isLeap(2000));
    }

    @Test
    public void testIsLeap_2001() {
        assertFalse(JCalendarCombo.isLeap(2001));
    }

    @Test
    public void testIsLeap_1800() {
        // 1800 is divisible by 100 but not by 400, so it is not a leap year.
        assertFalse(JCalendarCombo.isLeap(1800));
    }

    @Test
    public void testAddCalendarListener() {
        JCalendarComboListener listener = mock(JCalendarComboListener.class);

        JCalendarCombo combo = new JCalendarCombo();
        // There is no assertion: the test passes as long as adding the listener does not throw.
        combo.addCalendarListener(listener);
    }

    @Test
    public void testSet_GetForceYear_2000() {
        JCalendarCombo jCalendar = new JCalendarCombo();
        jCalendar.setForceYear(2000);
        assertEquals(2000, jCalendar.getForceYear());
        // Date.getYear counts from 1900, so 100 plus 1900 gives 2000; the forced year is expected
        // to show in the selected date as well.
        assertEquals(2000, jCalendar.getSelectedDate().getYear() + 1900);
    }

    @Test
    public void testSetEnable_false() {
        JCalendarCombo jCalendar = new JCalendarCombo();
        jCalendar.setEnabled(false);

        assertFalse(jCalendar.isEnabled());
    }

    @Test
    public void testSetEnable_true() {
        JCalendarCombo jCalendar = new JCalendarCombo();
        jCalendar.setEnabled(true);

        assertTrue(jCalendar.isEnabled());
    }

    @Test
    public void testGetPreferredSize() {
        JCalendarCombo jCalendar = new JCalendarCombo();
        // A default combo is expected to ask for exactly 125 by 22 pixels.
        assertEquals(new Dimension(125, 22), jCalendar.getPreferredSize());
    }

}
