/*
 * Exercises a Swing document filter that screens text as it is inserted, plus its static string
 * helpers. Each insertion test builds a filter, inserts a string at offset 0 and reads back the
 * whole document with getText(0, getLength()). The cases cover four behaviours. The default filter
 * keeps letters and digits. An accepted set that is all lower case or all upper case folds input
 * to that case, while a mixed-case set matches exactly. An all-or-nothing flag rejects an
 * insertion holding any unaccepted character. Accepted characters can be added after construction.
 */
package test.com.mmk.swing.datepicker;

import com.pellalix.swing.datepicker.JTextFieldFilter;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

public class JTextFieldFilterTest {

	/**
	 * Mockito mock passed as the attribute argument of every insertString call; nothing is stubbed
	 * on it.
	 */
	private AttributeSet att = Mockito.mock(AttributeSet.class);
	private JTextFieldFilter textFilter;
	private String testString;

	@Test
	public void testFilter_all_alfa_numeric() throws BadLocationException {
		textFilter = new JTextFieldFilter();
		// Period, comma and exclamation mark are dropped while the digit and both letter cases
		// survive, giving "5Slova".
		testString = ".5Sl,ova!";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("5Slova", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_only_accepted_chars_convert_to_lowercase() throws BadLocationException {
		textFilter = new JTextFieldFilter("abcd");
		// Trace: D folds to d, a and A both give a, b stays, each e is dropped, c and d stay,
		// giving "daabcda".
		testString = "DaAbeceda";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("daabcda", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_only_accepted_chars_convert_to_uppercase() throws BadLocationException {
		textFilter = new JTextFieldFilter("ABCD");
		testString = "DaAbeceda";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("DAABCDA", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_only_accepted_chars_exact_lower_upper_case() throws BadLocationException {
		// The set mixes cases, so no folding happens: D, every lowercase a and each e are dropped,
		// leaving A, b, c, d in input order.
		textFilter = new JTextFieldFilter("Abcd");
		testString = "DaAbeceda";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("Abcd", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_all_to_lowercase() throws BadLocationException {
		textFilter = new JTextFieldFilter("abcdefghijklmnopqrstuvwxyz");
		testString = "DaAbe.ceda";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("daabeceda", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_all_to_uppercase() throws BadLocationException {
		textFilter = new JTextFieldFilter("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		testString = "DaA5beceda";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("DAABECEDA", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_all_alphabet() throws BadLocationException {
		textFilter = new JTextFieldFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		testString = "D4aAbeceda";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("DaAbeceda", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_only_numbers() throws BadLocationException {
		textFilter = new JTextFieldFilter("0123456789");
		testString = "78tgx./d8";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("788", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_only_numbers_slash() throws BadLocationException {
		textFilter = new JTextFieldFilter("0123456789/");
		testString = "78tgx./d8";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("78/8", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_numbers_letters() throws BadLocationException {
		textFilter = new JTextFieldFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
		testString = "78tgx./d8";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("78tgxd8", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_allOrNothing_letters_suceed() throws BadLocationException {
		textFilter = new JTextFieldFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", true);
		testString = "aAbSR";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("aAbSR", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_allOrNothing_letters_empty() throws BadLocationException {
		textFilter = new JTextFieldFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", true);
		// The single digit 4 rejects the whole insertion, so not even the letters are kept.
		testString = "aA4bSR";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("", textFilter.getText(0, textFilter.getLength()));
	}

	@Test
	public void testFilter_addAcceptedCharacter() throws BadLocationException {
		textFilter = new JTextFieldFilter("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", true);
		testString = "aAbSR";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("aAbSR", textFilter.getText(0, textFilter.getLength()));
		// This string contains 5, so it is rejected in full and the document keeps its first
		// content.
		testString = "ud5sA";
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("aAbSR", textFilter.getText(0, textFilter.getLength()));
		textFilter.AddAcceptedCharacters("5");
		// Once 5 is accepted the same insertion succeeds and, being at offset 0, lands before the
		// earlier text.
		textFilter.insertString(0, testString, att);
		Assert.assertEquals("ud5sAaAbSR", textFilter.getText(0, textFilter.getLength()));
	}
	
	@Test
	public void testFilter_stringIntersection() throws BadLocationException {
		textFilter = new JTextFieldFilter();
		testString = "aAbcASR";
		// Keeps characters of the first string that occur in the second, in order and with
		// repeats: lowercase a and c drop out, both A's stay, giving "AbASR".
		String result=JTextFieldFilter.stringIntersection(testString, "RSbA");
		Assert.assertEquals("AbASR", result);
	}

	@Test
	public void testFilter_stringSubtraction() throws BadLocationException {
		textFilter = new JTextFieldFilter();
		testString = "aAbSR";
		// Every occurrence of any listed character is removed, so both A and a go, however often
		// they are listed.
		String result=JTextFieldFilter.stringSubtraction(testString, "AAa");
		Assert.assertEquals("bSR", result);
	}
	@Test
	public void stringContains_true() throws BadLocationException {
		textFilter = new JTextFieldFilter();
		testString = "aAbSR";
		// The text has a question mark and no digit; the expected result is true.
		Assert.assertTrue(JTextFieldFilter.stringContains("Ima li slova i bez brojeva?", "?", "0123456789"));
	}
	
	@Test
	public void stringContains_false() throws BadLocationException {
		textFilter = new JTextFieldFilter();
		testString = "aAbSR";
		// The text holds no digit and the third argument is empty; the expected result is false.
		Assert.assertFalse(JTextFieldFilter.stringContains("Ima li slova i bez brojeva?", "0123456789", ""));
	}
	@Test
	public void stringContains_contains_good_and_bad_chars() throws BadLocationException {
		textFilter = new JTextFieldFilter();
		testString = "aAbSR";
		// The text has letters but also the question mark given as the third argument, so false is
		// expected; together the three cases fit a check for some character of the second string
		// and none of the third.
		Assert.assertFalse(JTextFieldFilter.stringContains("Ima li slova i bez brojeva?", 
				"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ", "?"));
	}

}
