package com.pellalix.swing.datepicker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemListener;
import java.text.DateFormatSymbols;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;

/**
 * A month of day buttons under year and month choosers, with an optional week chooser
 * and time. Year and month are chosen in combo boxes (mode {@link #COMBO}) or in spinners
 * (mode {@link #SPINNER}); both sets of widgets are kept in step, only one is shown.
 * A click on a day sets the chosen date, which the observers of {@link #buttonListener}
 * are told of; a change of the time in the combo boxes is told to the observers of
 * {@link #timeListener}.
 */
public class JCalendar extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Year, month and time in combo boxes */
	static final int COMBO = 1;
	/** Year, month and time in spinners */
	static final int SPINNER = 2;

	JComboBox<Integer> yearCombo = new JComboBox<>();
	JComboBox<String> monthCombo = new JComboBox<>();
	JComboBox<Integer> weekCombo = new JComboBox<>();
	JSpinner monthSpinner;
	JSpinner yearSpinner;
	JSpinner hourSpinner;
	JSpinner minuteSpinner;
	JSpinner amPmSpinner;
	boolean showTime;

	final ButtonItemListener buttonListener = new ButtonItemListener(this);
	final TimeListener timeListener = new TimeListener(this);
	private final ComboBoxItemListener comboListener = new ComboBoxItemListener(this);
	private final WeekListener weekListener = new WeekListener(this);
	private final JSpinnerChangeListener spinnerListener = new JSpinnerChangeListener(this);

	private final Locale locale = Locale.getDefault();
	private final String[] amPmStrings = DateFormatSymbols.getInstance(locale).getAmPmStrings();
	private final boolean twelveHour;
	private final int yearFrom;
	private final int yearTo;
	private final JComboBox<String> hourCombo = new JComboBox<>();
	private final JComboBox<String> minuteCombo = new JComboBox<>();
	private final JComboBox<String> amPmCombo = new JComboBox<>(amPmStrings);
	private final JPanel days = new JPanel(new GridLayout(0, 7));

	/** The year, month and time shown */
	private final Calendar shown = Calendar.getInstance(locale);

	/** The chosen date, in the parts that the listeners set */
	private String day, month, year, hour, minute, amPm;
	private Date oldDate;

	JCalendar() {
		this(COMBO, 1900, 2100, false, false, false);
	}

	/**
	 * @param mode {@link #COMBO} or {@link #SPINNER}
	 * @param yearFrom first year to choose
	 * @param yearTo last year to choose
	 * @param showWeeks show a chooser of the week of the year
	 * @param showTime show hour and minute
	 * @param twelveHour 12 hour clock with AM/PM
	 */
	JCalendar(int mode, int yearFrom, int yearTo, boolean showWeeks, boolean showTime, boolean twelveHour) {
		super(new BorderLayout());
		this.yearFrom = yearFrom;
		this.yearTo = yearTo;
		this.showTime = showTime;
		this.twelveHour = twelveHour;
		String[] months = new String[12];
		for (int i = 0; i < 12; i++) {
			months[i] = getMonthName(i);
			monthCombo.addItem(months[i]);
		}
		for (int i = yearFrom; i <= yearTo; i++)
			yearCombo.addItem(i);
		for (int i = 1; i <= 53; i++)
			weekCombo.addItem(i);
		for (int i = twelveHour ? 1 : 0; i <= (twelveHour ? 12 : 23); i++)
			hourCombo.addItem(String.format("%02d", i));
		for (int i = 0; i < 60; i++)
			minuteCombo.addItem(String.format("%02d", i));
		monthSpinner = new JSpinner(new SpinnerListModel(months));
		yearSpinner = new JSpinner(new SpinnerNumberModel(yearFrom, yearFrom, yearTo, 1));
		yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "#"));
		hourSpinner = new JSpinner(new SpinnerNumberModel(twelveHour ? 12 : 0, twelveHour ? 1 : 0, twelveHour ? 12 : 23, 1));
		minuteSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));
		amPmSpinner = new JSpinner(new SpinnerListModel(amPmStrings));

		yearCombo.addItemListener(comboListener);
		monthCombo.addItemListener(comboListener);
		weekCombo.addItemListener(weekListener);
		hourCombo.addItemListener(timeListener);
		minuteCombo.addItemListener(timeListener);
		amPmCombo.addItemListener(timeListener);
		for (JSpinner spinner : new JSpinner[] { monthSpinner, yearSpinner, hourSpinner, minuteSpinner, amPmSpinner })
			spinner.addChangeListener(spinnerListener);
		setDate(new Date());

		boolean combos = mode != SPINNER;
		JPanel top = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
		top.add(combos ? monthCombo : monthSpinner);
		top.add(combos ? yearCombo : yearSpinner);
		if (showWeeks)
			top.add(weekCombo);
		add(top, BorderLayout.NORTH);
		add(days, BorderLayout.CENTER);
		if (showTime) {
			JPanel time = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 2));
			time.add(combos ? hourCombo : hourSpinner);
			time.add(new JLabel(":"));
			time.add(combos ? minuteCombo : minuteSpinner);
			if (twelveHour)
				time.add(combos ? amPmCombo : amPmSpinner);
			add(time, BorderLayout.SOUTH);
		}
	}

	/**
	 * Shows the month of the date and chooses the date.
	 */
	void setDate(Date date) {
		shown.setTime(date);
		int h = shown.get(Calendar.HOUR_OF_DAY);
		setDay(String.valueOf(shown.get(Calendar.DATE)));
		setMonth(String.valueOf(shown.get(Calendar.MONTH) + 1));
		setYear(String.valueOf(shown.get(Calendar.YEAR)));
		setHour(String.valueOf(clockHour(h)));
		setMinute(String.valueOf(shown.get(Calendar.MINUTE)));
		setAmPM(amPmStrings[h / 12]);
		showCalendarForDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1, shown.get(Calendar.DATE));
		initializeCalendar();
	}

	/** @return the chosen date */
	Date getDate() {
		Calendar c = Calendar.getInstance(locale);
		c.clear();
		c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day),
				hourOfDay(Integer.parseInt(hour), amPm), Integer.parseInt(minute));
		return c.getTime();
	}

	/** @return the chosen date as it was before the last choice */
	Date getOldDate() {
		return oldDate;
	}

	void saveToOldDate() {
		oldDate = getDate();
	}

	void setDay(String day) {
		this.day = day;
	}

	void setMonth(String month) {
		this.month = month;
	}

	void setYear(String year) {
		this.year = year;
	}

	void setHour(String hour) {
		this.hour = hour;
	}

	void setMinute(String minute) {
		this.minute = minute;
	}

	void setAmPM(String amPm) {
		this.amPm = amPm;
	}

	boolean isTwelveHour() {
		return twelveHour;
	}

	JComboBox<String> getHourCombo() {
		return hourCombo;
	}

	JComboBox<String> getMinuteCombo() {
		return minuteCombo;
	}

	JComboBox<String> getAmPmCombo() {
		return amPmCombo;
	}

	/** @return the hour chosen in the hour combo box */
	Integer getHourFromCombo() {
		return hourCombo.getSelectedIndex() + (twelveHour ? 1 : 0);
	}

	/**
	 * @param monthName name of a month in the default locale, in any case
	 * @return number of the month, 0 for January, or -1 when no month has that name
	 */
	public int getMonthNumber(String monthName) {
		for (int i = 0; i < 12; i++) {
			if (getMonthName(i).equalsIgnoreCase(monthName))
				return i;
		}
		return -1;
	}

	/**
	 * @param month number of the month, 0 for January
	 * @return the name of the month in the default locale
	 */
	public String getMonthName(int month) {
		return Month.of(month + 1).getDisplayName(TextStyle.FULL_STANDALONE, locale);
	}

	void showCalendarForDate(int year, int month) {
		showCalendarForDate(year, month, shown.get(Calendar.DATE));
	}

	void showCalendarForDate(int year, int month, int hour, int minute, String amPm) {
		shown.set(Calendar.HOUR_OF_DAY, hourOfDay(hour, amPm));
		shown.set(Calendar.MINUTE, minute);
		showCalendarForDate(year, month);
	}

	/**
	 * Shows the month (1 for January) of the year and sets all choosers to it,
	 * without calling the listeners of the choosers.
	 */
	void showCalendarForDate(int year, int month, int day) {
		year = Math.max(yearFrom, Math.min(yearTo, year));
		shown.set(year, month - 1, 1);
		shown.set(Calendar.DATE, Math.min(day, JCalendarCombo.daysInMonth(month, year)));
		Calendar weeks = Calendar.getInstance(Locale.GERMANY);
		weeks.setFirstDayOfWeek(Calendar.SATURDAY);
		weeks.setMinimalDaysInFirstWeek(7);
		weeks.setTime(shown.getTime());
		int h = shown.get(Calendar.HOUR_OF_DAY);

		select(yearCombo, comboListener, year - yearFrom);
		select(monthCombo, comboListener, month - 1);
		select(weekCombo, weekListener, weeks.get(Calendar.WEEK_OF_YEAR) - 1);
		select(hourCombo, timeListener, clockHour(h) - (twelveHour ? 1 : 0));
		select(minuteCombo, timeListener, shown.get(Calendar.MINUTE));
		select(amPmCombo, timeListener, h / 12);
		set(yearSpinner, year);
		set(monthSpinner, getMonthName(month - 1));
		set(hourSpinner, clockHour(h));
		set(minuteSpinner, shown.get(Calendar.MINUTE));
		set(amPmSpinner, amPmStrings[h / 12]);
	}

	/** @return the hour of day as the clock shows it: 1 to 12 on a 12 hour clock */
	private int clockHour(int hourOfDay) {
		return twelveHour ? (hourOfDay + 11) % 12 + 1 : hourOfDay;
	}

	/** @return the hour of day of the hour shown on the clock */
	private int hourOfDay(int clockHour, String amPm) {
		return twelveHour ? clockHour % 12 + (amPmStrings[1].equals(amPm) ? 12 : 0) : clockHour;
	}

	private void select(JComboBox<?> combo, ItemListener listener, int index) {
		combo.removeItemListener(listener);
		combo.setSelectedIndex(index);
		combo.addItemListener(listener);
	}

	private void set(JSpinner spinner, Object value) {
		spinner.removeChangeListener(spinnerListener);
		spinner.setValue(value);
		spinner.addChangeListener(spinnerListener);
	}

	/**
	 * Lays out the day buttons of the month shown; the chosen day is in bold.
	 */
	void initializeCalendar() {
		days.removeAll();
		String[] names = DateFormatSymbols.getInstance(locale).getShortWeekdays();
		int first = shown.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++)
			days.add(new JDayLabel(names[(first - 1 + i) % 7 + 1]));
		Calendar c = (Calendar) shown.clone();
		c.set(Calendar.DATE, 1);
		int blanks = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
		int length = c.getActualMaximum(Calendar.DATE);
		boolean chosenMonth = String.valueOf(c.get(Calendar.YEAR)).equals(year)
				&& String.valueOf(c.get(Calendar.MONTH) + 1).equals(month);
		for (int i = 0; i < 42; i++) {
			int d = i - blanks + 1;
			if (d < 1 || d > length) {
				days.add(new JDayButton());
				continue;
			}
			JDayButton button = new JDayButton(String.valueOf(d));
			if (chosenMonth && button.getText().equals(day))
				button.setFont(button.getFont().deriveFont(Font.BOLD));
			button.addActionListener(buttonListener);
			days.add(button);
		}
		days.revalidate();
		days.repaint();
	}

	/**
	 * Lays out the day buttons and takes the time shown as the time of the chosen date.
	 */
	void initializeCalendarWhenTimeIsChanged() {
		setHour(String.valueOf(hourSpinner.getValue()));
		setMinute(String.valueOf(minuteSpinner.getValue()));
		setAmPM((String) amPmSpinner.getValue());
		initializeCalendar();
	}
}
