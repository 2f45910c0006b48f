/*
 * When a week is selected, finds the date that week starts in the selected year and shows the
 * calendar at that date. Weeks start on Saturday and week 1 is the first week lying wholly in the
 * year.
 */
package com.pellalix.swing.datepicker;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Locale;

public class WeekListener implements ItemListener {

	private JCalendar jcalendar;

	WeekListener(JCalendar calendar) {
		jcalendar = calendar;
	}

	/**
	 * One static calendar is shared by every WeekListener; the locale only supplies defaults,
	 * since first day and minimal days are overridden.
	 */
	static private Calendar weeksCalendar = Calendar.getInstance(Locale.GERMANY);

	static {
		weeksCalendar.setFirstDayOfWeek(Calendar.SATURDAY);
		weeksCalendar.setMinimalDaysInFirstWeek(7); // the first week of the year must have at least 7 days, i.e. be complete
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// The lock covers clearing and reading the shared calendar across all listeners.
			synchronized(weeksCalendar) {
				weeksCalendar.clear();
				weeksCalendar.setFirstDayOfWeek(Calendar.SATURDAY);
				weeksCalendar.setMinimalDaysInFirstWeek(7);

				int year = ((Integer) jcalendar.yearCombo.getSelectedItem()).intValue();
				weeksCalendar.set(Calendar.YEAR, year);
				// The week combo index is zero-based; with only YEAR and WEEK_OF_YEAR set, the
				// date resolves to that week's first day, a Saturday.
				weeksCalendar.set(Calendar.WEEK_OF_YEAR, jcalendar.weekCombo.getSelectedIndex() + 1);

				// MONTH is zero-based, hence month + 1 below.
				int month = weeksCalendar.get(Calendar.MONTH);
				int day = weeksCalendar.get(Calendar.DAY_OF_MONTH);

				jcalendar.showCalendarForDate(year, month + 1, day);
			}
			jcalendar.initializeCalendar();
			jcalendar.updateUI();
		}
	}
	
}
