package com.pellalix.swing.datepicker;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A JTextField document which lets only the accepted characters in.
 * When the accepted characters hold letters of one case only, the input is
 * turned to that case first.
 */
public class JTextFieldFilter extends PlainDocument {

	private static final long serialVersionUID = 1L;

	/** When set, an insertion holding any character that is not accepted is dropped whole */
	protected boolean allOrNothing;

	/** The characters that may be entered */
	protected String acceptedChars;

	/**
	 * Accepts letters and digits.
	 */
	public JTextFieldFilter() {
		this("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
	}

	/**
	 * @param acceptedChars the characters that may be entered
	 */
	public JTextFieldFilter(String acceptedChars) {
		this(acceptedChars, false);
	}

	/**
	 * @param acceptedChars the characters that may be entered
	 * @param allOrNothing drop an insertion whole when it holds a character that is not accepted
	 */
	public JTextFieldFilter(String acceptedChars, boolean allOrNothing) {
		this.acceptedChars = acceptedChars;
		this.allOrNothing = allOrNothing;
	}

	/**
	 * Adds characters to the accepted ones.
	 * @param characters characters to accept as well
	 */
	public void AddAcceptedCharacters(String characters) {
		acceptedChars += characters;
	}

	/**
	 * Turns the text to the case of the accepted characters, when they have one case only,
	 * and leaves out the characters that are not accepted.
	 * @param string text to filter
	 * @return the accepted part of the text
	 */
	protected String filterContents(String string) {
		boolean lower = !acceptedChars.equals(acceptedChars.toUpperCase());
		boolean upper = !acceptedChars.equals(acceptedChars.toLowerCase());
		if (lower && !upper)
			string = string.toLowerCase();
		else if (upper && !lower)
			string = string.toUpperCase();
		return stringIntersection(string, acceptedChars);
	}

	@Override
	public void insertString(int offset, String string, AttributeSet attributes) throws BadLocationException {
		if (string == null)
			return;
		String filtered = filterContents(string);
		if (allOrNothing && filtered.length() != string.length())
			return;
		super.insertString(offset, filtered, attributes);
	}

	/**
	 * @return the characters of <code>string</code> that are in <code>chars</code>, in their order
	 */
	public static String stringIntersection(String string, String chars) {
		return keep(string, chars, true);
	}

	/**
	 * @return the characters of <code>string</code> that are not in <code>chars</code>, in their order
	 */
	public static String stringSubtraction(String string, String chars) {
		return keep(string, chars, false);
	}

	/**
	 * @return the characters of <code>string</code> that are in <code>chars</code>, or with
	 *         <code>inChars</code> false that are not, in their order
	 */
	private static String keep(String string, String chars, boolean inChars) {
		StringBuilder result = new StringBuilder();
		for (char c : string.toCharArray()) {
			if ((chars.indexOf(c) >= 0) == inChars)
				result.append(c);
		}
		return result.toString();
	}

	/**
	 * @return true when <code>string</code> holds at least one of the characters in <code>some</code>
	 *         and none of those in <code>none</code>
	 */
	public static boolean stringContains(String string, String some, String none) {
		return !stringIntersection(string, some).isEmpty() && stringIntersection(string, none).isEmpty();
	}
}
