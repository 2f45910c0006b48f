/*
 * Redraws the calendar for the year and month chosen in the combo boxes.
 */
package com.pellalix.swing.datepicker;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * 
 * Listen to the year and month combo boxes of JCalendar
 * 
 */
public class ComboBoxItemListener implements ItemListener {

	JCalendar calendar;

	ComboBoxItemListener(JCalendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only SELECTED is handled, since a change of choice also fires DESELECTED for the old
		// item.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			int year = ((Integer) calendar.yearCombo.getSelectedItem()).intValue();
			// The month index is 0 for January, while showCalendarForDate takes 1 for January.
			calendar.showCalendarForDate(year, calendar.monthCombo.getSelectedIndex() + 1);
			calendar.initializeCalendar();
			calendar.updateUI();
		}
	}
}
