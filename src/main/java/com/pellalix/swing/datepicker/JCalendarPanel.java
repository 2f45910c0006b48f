package com.pellalix.swing.datepicker;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Date;

import javax.swing.JPanel;

/**
 * This class is an one line JCalendar.
 * 
 */
public class JCalendarPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	boolean showCalendarButton;
	/**
	 * Final, so getCalendar and getCombo always return the same combo.
	 */
	final JCalendarCombo jCalendarCombo;

	public class MyResizeListener extends ComponentAdapter {
		@Override
		public void componentResized(ComponentEvent e) {
			// With the button, it takes a fixed 26-pixel strip at the right and the field gets the
			// rest. A 150-wide panel leaves the field 124 pixels.
			if (showCalendarButton) {
				jCalendarCombo.getCalendarDateField().setBounds(0, 0, getWidth() - 26,
						getHeight());
				jCalendarCombo.getCalendarButton().setBounds(getWidth() - 26, 0, 26, getHeight());
			}
			else {
				jCalendarCombo.getCalendarDateField().setBounds(0, 0,
						getWidth(), getHeight());
			}
		}
		
		@Override
		public void componentShown(ComponentEvent e) {
			// On show, the combo fills the panel. Its children are placed on resize.
			jCalendarCombo.setBounds(0, 0,
					getWidth(), getHeight());
		}
	}

	/**
	 * Create JCalendarPanel object
	 */
	public JCalendarPanel() {
		// Default year range is 1900 to 2100.
		this(1900, 2100);
	}

	/**
	 * Create JCalendarPanel object and specifies the years between <code>yearFrom</code>
	 * and <code>yearTo</code>
	 * 
	 * @param yearFrom start year
	 * @param yearTo end year
	 */
	public JCalendarPanel(int yearFrom, int yearTo) {
		this(yearFrom, yearTo, true);
	}
	

	/**
	 * Create JCalendarPanel object with given range of years and specifies
	 * whether JCalendarPanel should display calendar button
	 * 
	 * @param yearFrom
	 *            start year
	 * @param yearTo
	 *            end year
	 * @param withButton
	 *            display button
	 */
	public JCalendarPanel(int yearFrom, int yearTo, boolean withButton) {
		// Read by the resize listener on every resize to decide the layout.
		showCalendarButton = withButton;
		setLayout(new BorderLayout());

    	jCalendarCombo = new JCalendarCombo(JCalendar.COMBO, true, yearFrom, yearTo, withButton);
		add(jCalendarCombo, BorderLayout.CENTER);
		
		addComponentListener(new MyResizeListener());
	}

	public JCalendarCombo getCalendar() {
		return jCalendarCombo;
	}

	public Date getSelectedDate() {
		return jCalendarCombo.getSelectedDate();
	}

	/** Returns a string representation of this JCalendarPanel. */
	@Override
	public String toString() {
		return getClass().getName() + "[" + paramString() + "]";
	}

	public JCalendarCombo getCombo() {
		return jCalendarCombo;
	}

	public void setCalendarDate(Date date) {
		jCalendarCombo.setSelectedDate(date);
	}
}
