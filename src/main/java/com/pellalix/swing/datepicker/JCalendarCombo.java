package com.pellalix.swing.datepicker;

import com.pellalix.swing.SwingTools;
import com.pellalix.system.LocaleHelper;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Year;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A date field with a button that drops a {@link JCalendar} down. The date
 * chosen in the calendar, or typed into the field and confirmed with Enter,
 * is told to the {@link JCalendarComboListener}s.
 */
public class JCalendarCombo extends JPanel implements Observer {

	private static final long serialVersionUID = 1L;

	/** Lends its border to the dropped down calendar */
	static JComboBox<Object> comboBox = new JComboBox<>();

	private final JCalendar calendar;
	private final JTextField dateField = new JTextField();
	private final JButton calendarButton = new BasicArrowButton(SwingConstants.SOUTH);
	private final String pattern;
	private final List<JCalendarComboListener> listeners = new ArrayList<>();
	private Date date;
	private int forceYear;
	private JWindow window;

	public JCalendarCombo() {
		this(JCalendar.COMBO, true, 1900, 2100, true);
	}

	/**
	 * @param mode 1: year, month and time in combo boxes, 2: in spinners
	 * @param editable the date may be typed into the field
	 * @param yearFrom first year to choose
	 * @param yearTo last year to choose
	 * @param withButton show the button that drops the calendar down
	 */
	public JCalendarCombo(int mode, boolean editable, int yearFrom, int yearTo, boolean withButton) {
		this(mode, editable, yearFrom, yearTo, withButton, false, false, "", false);
	}

	/**
	 * @param mode 1: year, month and time in combo boxes, 2: in spinners
	 * @param editable the date may be typed into the field
	 * @param yearFrom first year to choose
	 * @param yearTo last year to choose
	 * @param withButton show the button that drops the calendar down
	 * @param showWeeks the calendar has a chooser of the week of the year
	 * @param showTime the date has hour and minute
	 * @param dateFormat SimpleDateFormat pattern of the field, "" for the locale's
	 * @param twelveHour 12 hour clock with AM/PM
	 */
	public JCalendarCombo(int mode, boolean editable, int yearFrom, int yearTo, boolean withButton,
			boolean showWeeks, boolean showTime, String dateFormat, boolean twelveHour) {
		super(null);
		calendar = new JCalendar(mode, yearFrom, yearTo, showWeeks, showTime, twelveHour);
		calendar.setBorder(comboBox.getBorder());
		calendar.buttonListener.addObserver(this);
		calendar.timeListener.addObserver(this);
		String time = showTime ? (twelveHour ? " hh:mm aa" : " HH:mm") : "";
		pattern = dateFormat.isEmpty() ? LocaleHelper.getDefaultDateFormat(Locale.getDefault()) + time : dateFormat;
		dateField.setEditable(editable);
		dateField.addActionListener(e -> {
			Date typed = getSelectedDate();
			if (!typed.equals(date)) {
				setSelectedDate(typed);
				fireDateChanged();
			}
		});
		calendarButton.setVisible(withButton);
		calendarButton.addActionListener(e -> showCalendar());
		add(dateField);
		add(calendarButton);
		setPreferredSize(new Dimension(125, 22));
		setSelectedDate(new Date());
	}

	@Override
	public void doLayout() {
		int buttonWidth = calendarButton.isVisible() ? 26 : 0;
		dateField.setBounds(0, 0, getWidth() - buttonWidth, getHeight());
		calendarButton.setBounds(getWidth() - buttonWidth, 0, buttonWidth, getHeight());
	}

	/**
	 * Drops the calendar down, or takes it away when it is shown.
	 */
	private void showCalendar() {
		if (window == null) {
			window = new JWindow(SwingUtilities.getWindowAncestor(this));
			window.add(calendar);
			window.addWindowFocusListener(new WindowAdapter() {
				@Override
				public void windowLostFocus(WindowEvent e) {
					// a click on the button takes the calendar away itself
					if (calendarButton.getMousePosition() == null)
						window.setVisible(false);
				}
			});
		}
		if (window.isVisible()) {
			window.setVisible(false);
			return;
		}
		calendar.setDate(getSelectedDate());
		window.pack();
		SwingTools.alignWindowToComponent(this, window);
		window.setVisible(true);
		window.toFront();
	}

	/**
	 * Takes the date chosen in the calendar: a click on a day, or a new time.
	 */
	@Override
	public void update(Observable o, Object arg) {
		setSelectedDate(calendar.getDate());
		if (o == calendar.buttonListener && window != null)
			window.setVisible(false);
		if (!calendar.getDate().equals(calendar.getOldDate()))
			fireDateChanged();
	}

	private void fireDateChanged() {
		Event event = new Event(this, Event.ACTION_EVENT, getSelectedDate());
		for (JCalendarComboListener listener : listeners)
			listener.dateChanged(event);
	}

	public void addCalendarListener(JCalendarComboListener listener) {
		listeners.add(listener);
	}

	private Date parse(String text) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date parsed = format.parse(text, position);
		return position.getIndex() == text.length() ? parsed : null;
	}

	/**
	 * @return true when the field holds a date in the field's format
	 */
	public boolean istextFieldDateValid() {
		return parse(dateField.getText()) != null;
	}

	/**
	 * @return the date in the field, or when it holds none, the date set last;
	 *         in the forced year when one is set
	 */
	public Date getSelectedDate() {
		Date selected = parse(dateField.getText());
		if (selected == null)
			selected = date;
		if (forceYear == 0)
			return selected;
		Calendar c = Calendar.getInstance();
		c.setTime(selected);
		c.set(Calendar.YEAR, forceYear);
		return c.getTime();
	}

	public void setSelectedDate(Date date) {
		dateField.setText(new SimpleDateFormat(pattern).format(date));
		this.date = parse(dateField.getText());
	}

	/**
	 * @param month month, 0 for January
	 */
	public void setSelectedDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		setSelectedDate(c.getTime());
	}

	/**
	 * Keeps the selected date in the given year; 0 lets any year be selected.
	 */
	public void setForceYear(int year) {
		forceYear = year;
		setSelectedDate(getSelectedDate());
	}

	public int getForceYear() {
		return forceYear;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		dateField.setEnabled(enabled);
		calendarButton.setEnabled(enabled);
	}

	public JTextField getCalendarDateField() {
		return dateField;
	}

	public JButton getCalendarButton() {
		return calendarButton;
	}

	/**
	 * @param month month, 1 for January
	 * @return the number of days in the month of the year
	 */
	public static int daysInMonth(int month, int year) {
		return YearMonth.of(year, month).lengthOfMonth();
	}

	public static boolean isLeap(int year) {
		return Year.isLeap(year);
	}
}
