/*
 * Builds Swing controls without showing them and drives them as a user would. The calendar test
 * reads the combo's private calendar field by reflection, lists its combos and buttons depth-first
 * with components(), chooses February 2004 and clicks day 29. The other tests type into an integer
 * filter, read a multi-select combo's closed text through closedText(), check the popup's paste
 * key, and check that PeriodChooser leaves pooled calendars with the default first day of week.
 */
package test.com.mmk.swing;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.pellalix.data.DateInterval;
import com.pellalix.swing.PopupMenuActions;
import com.pellalix.swing.datepicker.JCalendarCombo;
import com.pellalix.swing.datepicker.JCalendarComboListener;
import com.pellalix.swing.datepicker.JTextFieldIntegerFilter;
import com.pellalix.swing.multiselectcombobox.MultiSelectCellRenderer;
import com.pellalix.swing.multiselectcombobox.MultiSelectComboBox;
import com.pellalix.swing.periodchooser.PeriodChooser;
import com.pellalix.system.CalendarPool;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.Test;

public class SwingControlsTest {

	@Test
	public void dayChosenInCalendarIsTheDateOfTheCombo() throws Exception {
		JCalendarCombo combo = new JCalendarCombo();
		JCalendarComboListener listener = mock(JCalendarComboListener.class);
		combo.addCalendarListener(listener);
		Field field = JCalendarCombo.class.getDeclaredField("calendar");
		field.setAccessible(true);
		Container calendar = (Container) field.get(combo);
		// The test takes the first combo found as the month list and the second as the year list,
		// and sets the year before the month.
		List<Component> widgets = components(calendar, new ArrayList<>());
		((JComboBox<?>) widgets.get(1)).setSelectedItem(2004);
		((JComboBox<?>) widgets.get(0)).setSelectedIndex(1);
		AbstractButton day29 = null;
		int days = 0;
		// The buttons are collected again after the change, so the count sees those shown for
		// February 2004; the enabled ones are the days, and 2004 is a leap year, hence 29.
		for (Component c : components(calendar, new ArrayList<>())) {
			if (c instanceof AbstractButton && c.isEnabled()) {
				days++;
				if (((AbstractButton) c).getText().equals("29"))
					day29 = (AbstractButton) c;
			}
		}
		assertEquals(29, days);
		day29.doClick();
		// GregorianCalendar months start at 0, so 1 is February.
		assertEquals(new GregorianCalendar(2004, 1, 29).getTime(), combo.getSelectedDate());
		verify(listener).dateChanged(any());
	}

	/**
	 * Combos and buttons are added without looking inside them, so a combo's own arrow button is
	 * never counted as a day; any other container is searched in order.
	 */
	private static List<Component> components(Container container, List<Component> found) {
		for (Component c : container.getComponents()) {
			if (c instanceof JComboBox || c instanceof AbstractButton)
				found.add(c);
			else if (c instanceof Container)
				components((Container) c, found);
		}
		return found;
	}

	@Test
	public void integerFilterTakesWholeNumbersOnly() throws Exception {
		// Each pair is what is typed and what the document keeps: with the flag true, a minus
		// stays only as the first character, so "5-3" keeps "53" and "--" keeps "-".
		for (String[] typedAndKept : new String[][] { { "5-3", "53" }, { "--", "-" }, { "-12", "-12" } }) {
			JTextFieldIntegerFilter filter = new JTextFieldIntegerFilter(true);
			for (char c : typedAndKept[0].toCharArray())
				filter.insertString(filter.getLength(), String.valueOf(c), null);
			assertEquals(typedAndKept[1], filter.getText(0, filter.getLength()));
		}
	}

	@Test
	public void closedMultiSelectShowsTickedItemsOrTitle() {
		MultiSelectComboBox<String> box = new MultiSelectComboBox<>();
		box.addCheckedItem("Red", false);
		box.addCheckedItem("Blue", false);
		box.setEmptyTitle("none");
		assertEquals("none", closedText(box));
		box.addCheckedItem("Green", true);
		box.addCheckedItem("Grey", true);
		assertEquals("Green, Grey", closedText(box));
		// Index 3 is removed before index 2 so the first removal doesn't shift the second, leaving
		// Red and Blue, neither ticked.
		box.removeItemAt(3);
		box.removeItemAt(2);
		box.setRenderer(new MultiSelectCellRenderer<String>("") {
		});
		box.setEmptyTitle("nothing");
		assertEquals("nothing", closedText(box));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static String closedText(MultiSelectComboBox<String> box) {
		// Index -1 asks the renderer for the text of the closed box rather than for a list row.
		return ((JLabel) box.getRenderer().getListCellRendererComponent(new JList(box.getModel()), null, -1, false,
				false)).getText();
	}

	@Test
	public void pasteIsCtrlV() {
		JMenuItem paste = (JMenuItem) new PopupMenuActions().getPopupMenu().getComponent(2);
		assertEquals(KeyStroke.getKeyStroke("ctrl V"), paste.getAccelerator());
	}

	@Test
	public void weekLeavesPoolCalendarsAsTheyWereAndAllIsOpen() {
		// The loop takes and returns a pool calendar as many times as the pool's size, checking
		// that computing the week start left no changed first day of week behind.
		new PeriodChooser(DateInterval.Type.WEEK).getDateFrom();
		for (int i = CalendarPool.getSize(); i > 0; i--) {
			Calendar calendar = CalendarPool.getCalendar();
			assertEquals(Calendar.getInstance().getFirstDayOfWeek(), calendar.getFirstDayOfWeek());
			CalendarPool.returnCalendar(calendar);
		}
		DateInterval all = new PeriodChooser(DateInterval.Type.ALL).getDateInterval();
		assertEquals(DateInterval.MIN_DATE, all.getFrom());
		assertEquals(DateInterval.MAX_DATE, all.getTo());
	}
}
