/*
 * The main thread hands window building to the Swing event thread and blocks on a one-count latch.
 * show builds the controls and stacks them vertically in left-aligned rows. OK and the window's
 * close button both dispose the frame, and its windowClosed event releases the latch so main
 * returns.
 */
package com.pellalix.swing.example;

import com.pellalix.data.DateInterval;
import com.pellalix.swing.datepicker.JCalendarCombo;
import com.pellalix.swing.datepicker.JTextFieldIntegerFilter;
import com.pellalix.swing.multiselectcombobox.MultiSelectComboBox;
import com.pellalix.swing.periodchooser.PeriodChooser;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.concurrent.CountDownLatch;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Example of the Swing controls: the date picker, the period chooser, the
 * multi-select combo box and a text field that takes whole numbers only, in one
 * window. OK prints what was chosen and closes the window.
 */
public class SwingControlsExample {

	public static void main(String[] args) throws InterruptedException {
		CountDownLatch closed = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> show(closed));
		// Blocks until windowClosed counts the latch down, which happens only once the frame is
		// disposed.
		closed.await();
	}

	private static void show(CountDownLatch closed) {
		JCalendarCombo date = new JCalendarCombo();
		// the chooser keeps the width of the type it shows first: Month, the widest
		PeriodChooser period = new PeriodChooser(DateInterval.Type.MONTH, DateInterval.Type.YEAR,
				DateInterval.Type.WEEK, DateInterval.Type.PERIOD, DateInterval.Type.ON_DAY,
				DateInterval.Type.UNTIL_DAY, DateInterval.Type.ALL);
		MultiSelectComboBox<String> colours = new MultiSelectComboBox<>();
		colours.setEmptyTitle("Choose colours");
		for (String colour : new String[] { "Red", "Green", "Blue", "Yellow" })
			colours.addCheckedItem(colour, false);
		// The filter is passed as the field's document, so each edit goes through it before
		// reaching the text; 8 sets the field's width in columns.
		JTextField amount = new JTextField(new JTextFieldIntegerFilter(JTextFieldIntegerFilter.NEGATIVE_ALLOWED), "", 8);
		JButton ok = new JButton("OK");

		JFrame frame = new JFrame("Swing controls");
		JPanel form = new JPanel();
		form.setLayout(new BoxLayout(form, BoxLayout.Y_AXIS));
		form.add(row(new JLabel("Date:"), date));
		form.add(row(period));
		form.add(row(new JLabel("Colours:"), colours));
		form.add(row(new JLabel("Amount (whole number):"), amount));
		form.add(row(ok));
		frame.add(form);
		// the chooser's height follows the type chosen
		period.addPropertyChangeListener("preferredSize", e -> frame.pack());
		// Disposing instead of exiting lets windowClosed fire, which is what wakes main.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				closed.countDown();
			}
		});
		ok.addActionListener(e -> {
			SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy");
			SimpleDateFormat time = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			DateInterval interval = period.getDateInterval();
			System.out.println("Date:    " + day.format(date.getSelectedDate()));
			// For type ALL only the display text is printed, with no from and to times.
			System.out.println("Period:  " + period.getSelectedPeriodTypeDisplayText()
					+ (interval.getType() == DateInterval.Type.ALL ? ""
							: ", " + time.format(interval.getFrom()) + " - " + time.format(interval.getTo())));
			System.out.println("Colours: " + colours.getCheckedItems());
			System.out.println("Amount:  " + amount.getText());
			frame.dispose();
		});
		// Packing after every row is added sizes the frame to their preferred sizes, and a null
		// reference centres it on screen before it is shown.
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	/**
	 * Adds the components in argument order, so each label sits left of its control.
	 */
	private static JPanel row(Component... components) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (Component component : components)
			row.add(component);
		return row;
	}
}
