/*
 * Reacts to a new selection in the hour, minute or AM/PM combo: saves the old date, copies year,
 * month and all three time fields into the calendar, mirrors the time into the spinners and
 * notifies observers. The field from the changed combo is read from the event source, the others
 * from their combos.
 */
package com.pellalix.swing.datepicker;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;

import javax.swing.JComboBox;

/**
 * 
 * Time combo listeners
 * 
 */
public class TimeListener extends Observable implements ItemListener {

	JCalendar calendar;

	TimeListener(JCalendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// A combo change fires a DESELECTED and a SELECTED event; only SELECTED is handled, so
		// each change is processed once.
		if (e.getStateChange() == ItemEvent.SELECTED) {

			calendar.saveToOldDate();

			Integer year = (Integer) calendar.yearCombo.getSelectedItem();
			calendar.setYear(year.toString());
			
			Integer month = calendar.monthCombo.getSelectedIndex() + 1;
			calendar.setMonth(month.toString());

			// These stay null when the source is not one of the three time combos.
			Integer hour = null, minute = null; 
			String amPm = null;
			if (e.getSource() instanceof JComboBox<?>) {
			
				JComboBox<?> time = (JComboBox<?>) e.getSource();
	
				if (e.getSource() == calendar.getHourCombo()) {
					// In twelve-hour mode index 0 means hour 1, so index 11 gives 12; in
					// twenty-four-hour mode the index is the hour, 0 to 23.
					hour = (calendar.isTwelveHour()) ? time.getSelectedIndex() + 1
							: time.getSelectedIndex();
					calendar.setHour(hour.toString());
					minute = calendar.getMinuteCombo().getSelectedIndex();
					calendar.setMinute(minute.toString());
					if (calendar.isTwelveHour()) {
						amPm = (String) calendar.getAmPmCombo().getSelectedItem();
						calendar.setAmPM(amPm);
					}
	
				} else if (e.getSource() == calendar.getMinuteCombo()) {
					minute = time.getSelectedIndex();
					calendar.setMinute(minute.toString());
	
					hour = calendar.getHourFromCombo();
					calendar.setHour(hour.toString());
					if (calendar.isTwelveHour()) {
						amPm = (String) calendar.getAmPmCombo().getSelectedItem();
						calendar.setAmPM(amPm);
					}
	
				} else if (calendar.isTwelveHour() && e.getSource() == calendar.getAmPmCombo()) {
					amPm = (String) time.getSelectedItem();
					calendar.setAmPM(amPm);
	
					hour = calendar.getHourFromCombo();
					calendar.setHour(hour.toString());
					minute = calendar.getMinuteCombo().getSelectedIndex();
					calendar.setMinute(minute.toString());
				}
			}
			// Each spinner is written only when it holds a different value from the one just read.
			if (!calendar.hourSpinner.getValue().equals(hour))
				calendar.hourSpinner.setValue(hour);
			if (!calendar.minuteSpinner.getValue().equals(minute))
				calendar.minuteSpinner.setValue(minute);
			if (calendar.isTwelveHour() && !calendar.amPmSpinner.getValue().equals(amPm))
				calendar.amPmSpinner.setValue(amPm);
				
				// Observers are notified only after both the calendar and the spinners have been
				// updated.
				setChanged();
				notifyObservers();
		}
	}
}
