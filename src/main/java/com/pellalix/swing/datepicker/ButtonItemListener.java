/*
 * On a day button click, keeps the previous date, then copies the clicked day, the year and month
 * combos and, when time is shown, the hour, minute and AM/PM combos into the calendar, and
 * notifies observers.
 */
package com.pellalix.swing.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.JButton;

/**
 * 
 * Listen to JCalendar buttons
 * 
 */
public class ButtonItemListener extends Observable implements ActionListener {

	JCalendar calendar;

	ButtonItemListener(JCalendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Must run before the setters below so the date before this click is kept.
		calendar.saveToOldDate();
		JButton button = (JButton) e.getSource();
		calendar.setDay(button.getText());
		Integer temp = (Integer) calendar.yearCombo.getSelectedItem();
		calendar.setYear(temp.toString());
		// The month combo index is zero-based, so index 0 becomes month "1".
		temp = calendar.monthCombo.getSelectedIndex() + 1;
		calendar.setMonth(temp.toString());

		if (calendar.showTime) {
			temp = calendar.getHourFromCombo();
			calendar.setHour(temp.toString());
			temp = calendar.getMinuteCombo().getSelectedIndex();
			calendar.setMinute(temp.toString());
			if (calendar.isTwelveHour()) {
				calendar.setAmPM((String) calendar.getAmPmCombo()
						.getSelectedItem());
			}
		}

		setChanged();
		notifyObservers();
	}
}
