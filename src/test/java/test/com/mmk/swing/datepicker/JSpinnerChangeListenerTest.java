/*
 * Checks that JSpinnerChangeListener's stateChanged completes without an exception. Before each
 * test, a JCalendar is built through its declared no-argument constructor and passed to the
 * listener's constructor that takes a JCalendar, with both made accessible by reflection. After
 * each test the flags are cleared.
 */
package test.com.mmk.swing.datepicker;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;

import com.pellalix.swing.datepicker.JCalendar;
import com.pellalix.swing.datepicker.JSpinnerChangeListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.event.ChangeEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JSpinnerChangeListenerTest {

	private JSpinnerChangeListener spinner;
	private Constructor<JSpinnerChangeListener> spinnerConstructor;
	private JCalendar calendar;
	private Constructor<JCalendar> calendarConstructor;

	@Before
	public void initialize() throws InterruptedException,
			NoSuchMethodException, SecurityException, InstantiationException,
			IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		calendarConstructor = JCalendar.class.getDeclaredConstructor();
		calendarConstructor.setAccessible(true);
		calendar = calendarConstructor.newInstance();

		spinnerConstructor = JSpinnerChangeListener.class
				.getDeclaredConstructor(JCalendar.class);
		spinnerConstructor.setAccessible(true);

		spinner = spinnerConstructor.newInstance(calendar);
	}

	@After
	public void tearDown() {
		spinnerConstructor.setAccessible(false);
		calendarConstructor.setAccessible(false);
	}

	@Test
	public void testStateChanged() {
		// The mocked ChangeEvent is not stubbed, so getSource returns null.
		ChangeEvent event = mock(ChangeEvent.class);
		try {
			spinner.stateChanged(event);
			assertTrue(true);
		} catch (Exception e) {
			// Any Exception becomes a failure carrying its text; an Error is not caught here and
			// fails the test directly.
			fail("stateChange method returned error:" + e);
		}
	}

}
