/*
 * Centers the text and shows it in a plain 9-point version of the label's font.
 */
package com.pellalix.swing.datepicker;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * 
 * Build a label for each day 
 * 
 */
public class JDayLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	JDayLabel(String text) {
		super(text, JLabel.CENTER);
		setFont(getFont().deriveFont(Font.PLAIN, 9.0F));
	}
}
