/*
 * On any spinner change, reads month and year (and hour, minute and AM/PM when time is shown) from
 * the calendar's spinners, redraws the calendar for that date, reinitializes it, refreshes the UI
 * and reapplies the combo box border.
 */
package com.pellalix.swing.datepicker;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * Listen to JSpinner change events
 * 
 */
public class JSpinnerChangeListener implements ChangeListener {

	JCalendar calendar;

	JSpinnerChangeListener(JCalendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public void stateChanged(ChangeEvent e) {

		// The month number is treated as zero-based, hence the +1 when the calendar is redrawn.
		int month = calendar.getMonthNumber((String) calendar.monthSpinner
				.getValue());
		Integer year = (Integer) calendar.yearSpinner.getValue();

		if (calendar.showTime) {
			Integer minute = (Integer) calendar.minuteSpinner.getValue();
			Integer hour = (Integer) calendar.hourSpinner.getValue();
			String amPm = "";
			// In twenty-four-hour mode amPm stays empty.
			if (calendar.isTwelveHour())
				amPm = (String) calendar.amPmSpinner.getValue();

			calendar.showCalendarForDate(year.intValue(), month + 1, hour.intValue(), minute.intValue(), amPm);
			// If time changed than do not reset calendar creation time but set the new one
			if (e.getSource() == calendar.hourSpinner || e.getSource() == calendar.minuteSpinner || e.getSource() == calendar.amPmSpinner)
				calendar.initializeCalendarWhenTimeIsChanged();
			else
				calendar.initializeCalendar();
		}
		else {
			calendar.showCalendarForDate(year.intValue(), month + 1);
			calendar.initializeCalendar();
		}
		calendar.updateUI();
		// The border comes from the static comboBox shared through JCalendarCombo.
		calendar.setBorder(JCalendarCombo.comboBox.getBorder());
	}
}
