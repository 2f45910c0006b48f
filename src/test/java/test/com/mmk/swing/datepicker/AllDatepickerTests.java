/*
 * Groups the twelve datepicker test classes into one JUnit 4 suite, so running this class runs all
 * of them; the class body stays empty.
 */
package test.com.mmk.swing.datepicker;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ ButtonItemListenerTest.class, ComboBoxItemListenerTest.class,
		JCalendarComboListenerTest.class, JCalendarComboTest.class,
		JCalendarListenerTest.class, JCalendarPanelTest.class,
		JCalendarTest.class, JDayButtonTest.class, JDayLabelTest.class,
		JSpinnerChangeListenerTest.class, JTextFieldFilterTest.class,
		JTextFieldIntegerFilterTest.class })
public class AllDatepickerTests {

}
