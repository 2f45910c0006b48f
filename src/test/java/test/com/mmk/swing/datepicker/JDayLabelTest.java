/*
 * Builds a JDayLabel through its String constructor by reflection, made accessible for the call
 * and reset afterwards, and checks that the string becomes the label's text.
 */
package test.com.mmk.swing.datepicker;

import static org.junit.Assert.assertEquals;

import com.pellalix.swing.datepicker.JDayLabel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

public class JDayLabelTest {

	private JDayLabel label;
	private Constructor<JDayLabel> constructor;

	@Test
	public void test() throws InterruptedException, NoSuchMethodException,
			SecurityException, InstantiationException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		constructor = JDayLabel.class.getDeclaredConstructor(String.class);
		constructor.setAccessible(true);
		label = constructor.newInstance("test_name");

		assertEquals("test_name", label.getText());
		// The flag is reset only when the assertion above has passed.
		constructor.setAccessible(false);
	}

}
