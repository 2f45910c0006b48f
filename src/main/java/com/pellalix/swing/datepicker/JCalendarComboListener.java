package com.pellalix.swing.datepicker;

import java.awt.Event;

/**
 * <code>JCalendarCombo</code> listener
 */
public interface JCalendarComboListener {

	/**
	 * Indicates that date changed
	 * @param evt
	 */
	void dateChanged(Event evt);
	
}
