/*
 * Checks an integer-only document filter by inserting a mixed string at offset 0 and reading back
 * the document. Where characters are kept, the expected text comes from replaceAll("\\D+", ""),
 * which strips every run of non-digits, so "4zruf435t" must give "4435".
 */
package test.com.mmk.swing.datepicker;

import com.pellalix.swing.datepicker.JTextFieldIntegerFilter;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

public class JTextFieldIntegerFilterTest {
	private String text = "4zruf435t";
	private AttributeSet att = Mockito.mock(AttributeSet.class);

	@Test
	public void test_negativeNotAllowed_supressIllegal() throws BadLocationException {
		JTextFieldIntegerFilter jText = new JTextFieldIntegerFilter();
		jText.insertString(0, text, att);
		String data = jText.getText(0, jText.getLength());
		Assert.assertEquals(text.replaceAll("\\D+", ""), data);
	}

	@Test
	public void test_negativeNotAllowed_supressAll() throws BadLocationException {
		// With true as the second argument the letters cause the whole insertion to be rejected,
		// leaving an empty document.
		JTextFieldIntegerFilter jText = new JTextFieldIntegerFilter(false, true);
		jText.insertString(0, text, att);
		String data = jText.getText(0, jText.getLength());
		Assert.assertEquals("", data);
	}

	@Test
	public void test_negativeAllowed_supressIllegal() throws BadLocationException {
		JTextFieldIntegerFilter jText = new JTextFieldIntegerFilter(true, false);
		// Here the leading minus sign must survive in front of the digits, giving "-4435".
		jText.insertString(0, new StringBuilder("-").append(text).toString(), att);
		String data = jText.getText(0, jText.getLength());
		Assert.assertEquals(new StringBuilder("-").append(text.replaceAll("\\D+", "")).toString(), data);
	}

	@Test
	public void test_negativeAllowed_supressAll() throws BadLocationException {
		JTextFieldIntegerFilter jText = new JTextFieldIntegerFilter(true,true);
		jText.insertString(0, new StringBuilder("-").append(text).toString(), att);
		String data = jText.getText(0, jText.getLength());
		Assert.assertEquals("", data);
	}
}
