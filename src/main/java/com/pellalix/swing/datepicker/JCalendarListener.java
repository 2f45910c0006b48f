package com.pellalix.swing.datepicker;

import java.awt.Event;

/**
 * 
 * A JCalendar listener
 * 
 */
public interface JCalendarListener {

	/**
	 * Indicate that the date changed
	 * @param evt
	 */
    void dateChanged(Event evt);

}
