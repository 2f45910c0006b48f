/*
 * Verifies the date bounds a PeriodChooser reports for each DateInterval type, and how its
 * components react to type selection. Each date test builds its expected value from the current
 * time. It uses a Calendar borrowed from CalendarPool, which is handed back with returnCalendar
 * before the assertion against getDateFrom or getDateTo. End bounds are built as the next midnight
 * minus one millisecond.
 */
package test.com.mmk.swing.periodchooser;

import com.pellalix.data.DateInterval;
import com.pellalix.swing.periodchooser.PeriodChooser;
import com.pellalix.system.CalendarPool;
import com.pellalix.util.UtilDate;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * JUnit test for class PeriodChooser
 * 
 */
public class PeriodChooserTest {

	/**
	 * Built fresh by initialize before each test; most date tests replace it with a chooser fixed
	 * to one interval type.
	 */
	PeriodChooser periodChooser;

	@Before
	public void initialize() {
		periodChooser = new PeriodChooser();
	}

	@Test
	public void testGetDateFrom_periodTypeWeek() {
		periodChooser = new PeriodChooser(DateInterval.Type.WEEK);
		Calendar calendar = CalendarPool.getCalendar();
		calendar.setTime(new Date());
		// Walks back day by day to the most recent Saturday, staying put if today is Saturday; on
		// a Wednesday this steps back four days.
		while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
			calendar.add(Calendar.DATE, -1);
		}
		Date saturday = UtilDate.normalizeToDay(calendar.getTime());
		CalendarPool.returnCalendar(calendar);
		Assert.assertEquals(saturday, periodChooser.getDateFrom());
	}

	@Test
	public void testGetDateTo_periodTypeWeek() {
		periodChooser = new PeriodChooser(DateInterval.Type.WEEK);
		Calendar calendar = CalendarPool.getCalendar();
		calendar.setTime(new Date());
		while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
			calendar.add(Calendar.DATE, -1);
		}
		// Saturday plus six days is the Friday that closes the week; its end of day is the
		// expected upper bound.
		calendar.add(Calendar.DATE, 6);
		Date friday = UtilDate.adjustToEndOfDay(calendar.getTime());
		CalendarPool.returnCalendar(calendar);
		Assert.assertEquals(friday, periodChooser.getDateTo());
	}

	@Test
	public void testGetDateFrom_periodTypeOnDay() {
		periodChooser = new PeriodChooser(DateInterval.Type.ON_DAY);
		Calendar calendar = CalendarPool.getCalendar();
		calendar.setTime(new Date());
		// Rebuilds today from its year, zero-based Calendar.MONTH and day only, so no time-of-day
		// field is passed.
		Date today = UtilDate.newDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		CalendarPool.returnCalendar(calendar);
		Assert.assertEquals(today, periodChooser.getDateFrom());
	}

	@Test
	public void testGetDateTo_periodTypeOnDay() {
		periodChooser = new PeriodChooser(DateInterval.Type.ON_DAY);
		Calendar calendar = CalendarPool.getCalendar();
		calendar.setTime(new Date());
		Date today = UtilDate.newDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		calendar.setTime(today);
		// Starting from today at midnight, adding a day and removing a millisecond gives
		// 23:59:59.999 of today.
		calendar.add(Calendar.DATE, 1);
		calendar.add(Calendar.MILLISECOND, -1);
		Date endOfDay = calendar.getTime();
		CalendarPool.returnCalendar(calendar);
		Assert.assertEquals(endOfDay, periodChooser.getDateTo());
	}

	@Test
	public void testGetDateTo_periodTypeUntilDay() {
		periodChooser = new PeriodChooser(DateInterval.Type.UNTIL_DAY);
		Calendar calendar = CalendarPool.getCalendar();
		calendar.setTime(new Date());
		// For UNTIL_DAY the expected upper bound is the start of today from normalizeToDay, not
		// its end.
		Date today = UtilDate.normalizeToDay(calendar.getTime());
		CalendarPool.returnCalendar(calendar);
		Assert.assertEquals(today, periodChooser.getDateTo());
	}

	@Test
	public void testGetDateFrom_periodTypeUntilDay() {
		periodChooser = new PeriodChooser(DateInterval.Type.UNTIL_DAY);
		// The lower bound is the fixed date newDate(1980, 0, 1), independent of the current time.
		Date expectedDate = UtilDate.newDate(1980, 0, 1);
		Assert.assertEquals(expectedDate, periodChooser.getDateFrom());
	}

	@Test
	public void testGetDateFrom_periodTypePeriod() {
		// PERIOD is expected to give the same bounds as ON_DAY: today's start and its last
		// millisecond.
		periodChooser = new PeriodChooser(DateInterval.Type.PERIOD);
		Calendar calendar = CalendarPool.getCalendar();
		calendar.setTime(new Date());
		Date today = UtilDate.newDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		CalendarPool.returnCalendar(calendar);
		Assert.assertEquals(today, periodChooser.getDateFrom());
	}

	@Test
	public void testGetDateTo_periodTypePeriod() {
		periodChooser = new PeriodChooser(DateInterval.Type.PERIOD);
		Calendar calendar = CalendarPool.getCalendar();
		calendar.setTime(new Date());
		Date today = UtilDate.newDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DATE));
		calendar.setTime(today);
		calendar.add(Calendar.DATE, 1);
		calendar.add(Calendar.MILLISECOND, -1);
		Date endOfPeriod = calendar.getTime();
		CalendarPool.returnCalendar(calendar);
		Assert.assertEquals(endOfPeriod, periodChooser.getDateTo());
	}

	@Test
	public void testGetDateFrom_periodTypeMonth() {
		periodChooser = new PeriodChooser(DateInterval.Type.MONTH);
		Calendar calendar = CalendarPool.getCalendar();
		calendar.setTime(new Date());
		// Day 1 of the current month is the expected start.
		Date firstDayInMonth = UtilDate.newDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		CalendarPool.returnCalendar(calendar);
		Assert.assertEquals(firstDayInMonth, periodChooser.getDateFrom());
	}

	@Test
	public void testGetDateFrom_periodTypeYear() {
		periodChooser = new PeriodChooser(DateInterval.Type.YEAR);
		Calendar calendar = CalendarPool.getCalendar();
		calendar.setTime(new Date());
		Date firstDayInYear = UtilDate.newDate(calendar.get(Calendar.YEAR), 0, 1);
		CalendarPool.returnCalendar(calendar);
		Assert.assertEquals(firstDayInYear, periodChooser.getDateFrom());
	}

	@Test
	public void testGetDateTo_periodTypeYear() {
		periodChooser = new PeriodChooser(DateInterval.Type.YEAR);
		Calendar calendar = CalendarPool.getCalendar();
		calendar.setTime(new Date());
		// Month index 11 with day 31 is the last day of the year; adding a day and taking off a
		// millisecond gives the year's final millisecond.
		Date lastDayInYear = UtilDate.newDate(calendar.get(Calendar.YEAR), 11, 31);
		calendar.setTime(lastDayInYear);
		calendar.add(Calendar.DATE, 1);
		calendar.add(Calendar.MILLISECOND, -1);
		lastDayInYear = calendar.getTime();
		CalendarPool.returnCalendar(calendar);
		Assert.assertEquals(lastDayInYear, periodChooser.getDateTo());

	}

	@Test
	public void testSetPeriodChooserTypes_isChooserPeriodHiddenWhenSetOnlyOnePeriodType() {
		periodChooser.setTypes(DateInterval.Type.MONTH);
		Component[] components = periodChooser.getComponents();
		// Only the first JPanel among the direct children is checked, and it must be hidden once a
		// single type is set; the loop breaks right after.
		for (Component component : components) {
			if (component instanceof JPanel) {
				JPanel panel = (JPanel) component;
				Assert.assertFalse(panel.isVisible());
				break;
			}
		}
	}

	@Test
	public void testPeriodChooser_isChooserPeriodHiddenWhenSetOnlyOnePeriodType() {
		periodChooser.setTypes(DateInterval.Type.MONTH);
		Component[] components = periodChooser.getComponents();
		for (Component component : components) {
			if (component instanceof JPanel) {
				JPanel panel = (JPanel) component;
				Assert.assertFalse(panel.isVisible());
				break;
			}
		}
	}

	@Test
	public void testGetSelectedPeriodType_periodTypeOnDay() {
		// A type selected in the chooser should be reported back by getSelectedPeriodType.
		periodChooser.setSelectedPeriodTypeInPeriodChooser(DateInterval.Type.ON_DAY);
		Assert.assertEquals(DateInterval.Type.ON_DAY, periodChooser.getSelectedPeriodType());
	}

	@Test
	public void testGetSelectedPeriodTypeKey_periodTypeMonthKey2() {
		periodChooser.setSelectedPeriodTypeInPeriodChooser(DateInterval.Type.MONTH);
		// MONTH is expected to map to the key 2 as a long.
		Assert.assertEquals(2L, periodChooser.getSelectedPeriodTypeKey());
	}

	@Test
	public void testGetDateTo_periodTypeAll() {
		// With every type enabled, the default chooser is expected to report no upper bound, so
		// getDateTo returns null.
		periodChooser.setTypes(DateInterval.Type.values());
		Assert.assertEquals(null, periodChooser.getDateTo());
	}

	@Test
	public void testGetDateFrom_periodTypeAll() {
		// Likewise no lower bound is expected with all types enabled.
		periodChooser.setTypes(DateInterval.Type.values());
		Assert.assertEquals(null, periodChooser.getDateFrom());
	}

}
