/*
 * Checks JCalendarPanel's access to its JCalendarCombo and to its selected date; the @Before
 * method gives each test a new panel.
 */
package test.com.mmk.swing.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pellalix.swing.datepicker.JCalendarCombo;
import com.pellalix.swing.datepicker.JCalendarPanel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.time.DateUtils;
import org.junit.Before;
import org.junit.Test;

public class JCalendarPanelTest {

    private JCalendarPanel panel;

    @Before
    public void initialize() {
        panel = new JCalendarPanel();
    }

    @Test
    public void testGetCalendar() {
        JCalendarCombo calendar = panel.getCalendar();
        assertNotNull(calendar);
    }

    @Test
    public void testGetCalendar2() {
        // getCombo, like getCalendar, is expected to return a JCalendarCombo that is not null.
        JCalendarCombo calendar = panel.getCombo();
        assertNotNull(calendar);
    }

    @Test
    public void testGetSelectedDate_today() {
        Date date = panel.getSelectedDate();
        // A new panel starts on today at midnight, since truncate to DATE drops the time of day.
        assertEquals(DateUtils.truncate(new Date(), Calendar.DATE), date);
    }

    @Test
    public void testsetCalendarDate() {
        // Month 2 counts from 0, so this is 11 March 1999 at midnight, which should be read back
        // unchanged through getSelectedDate.
        Date setDate = new GregorianCalendar(1999, 2, 11).getTime();
        panel.setCalendarDate(setDate);
        Date date = panel.getSelectedDate();
        assertEquals(setDate, date);
    }
}
