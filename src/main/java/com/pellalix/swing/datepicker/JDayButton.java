package com.pellalix.swing.datepicker;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * 
 * JDayButton class to build a day button
 * 
 */
public class JDayButton extends JButton {

	private static final long serialVersionUID = 1L;

	JDayButton() {
		super();
		// The text-less button starts disabled.
		setEnabled(false);
	}

	JDayButton(String text) {
		super(text);
		// Narrow margins keep day numbers compact.
		setMargin(new Insets(1, 3, 1, 3));
	}
}
