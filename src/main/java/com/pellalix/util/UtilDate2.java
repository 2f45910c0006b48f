package com.pellalix.util;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.Year;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;

/** The java.time counterpart of UtilDate: months count from 1 and a period's end is exclusive. */
public class UtilDate2 {
	private static final long HOUR = 3600000L;

	public static int getDays(long period) {
		return (int) (period / (24 * HOUR));
	}

	public static int getHours(long period) {
		return (int) (period / HOUR);
	}

	public static int getMinutes(long period) {
		return (int) (period / 60000);
	}

	public static int getSeconds(long period) {
		return (int) (period / 1000);
	}

	/** Calendar days from one date to the other, negative when the second is earlier. */
	public static int getNumberOfDays(LocalDate from, LocalDate to) {
		return (int) ChronoUnit.DAYS.between(from, to);
	}

	/** Started days: the last day counts when more than 4 hours of it are used. */
	public static int getRealNumberOfDays(LocalDateTime from, LocalDateTime to) {
		Duration d = Duration.between(from, to);
		return (int) d.toDays() + (d.minusDays(d.toDays()).compareTo(Duration.ofHours(4)) > 0 ? 1 : 0);
	}

	public static int getNumberOfPayingDays(LocalDateTime from, LocalDateTime to) {
		return getRealNumberOfDays(from, to);
	}

	public static int getHoursBetween(LocalDateTime from, LocalDateTime to) {
		return (int) ChronoUnit.HOURS.between(from, to);
	}

	/** The time part: hours, minutes and seconds. */
	public static LocalTime setTimePart(LocalTime time) {
		return time.truncatedTo(ChronoUnit.SECONDS);
	}

	/** The time of day, or noon when a field is out of range. */
	public static LocalTime setTimePart(int hours, int minutes, int seconds) {
		if (hours < 0 || hours > 23 || minutes < 0 || minutes > 59 || seconds < 0 || seconds > 59)
			return LocalTime.NOON;
		return LocalTime.of(hours, minutes, seconds);
	}

	public static boolean isTimePartSet(LocalTime time) {
		return time.toSecondOfDay() != 0;
	}

	/** The current time of day, or the given time if it is set and onlyIfTimeNotSet. */
	public static LocalTime denormalizeToCurrentTime(LocalTime time, boolean onlyIfTimeNotSet) {
		return onlyIfTimeNotSet && isTimePartSet(time) ? time : setTimePart(LocalTime.now());
	}

	/** Midnight of the day; month from 1. */
	public static LocalDateTime newDate(int year, int month, int day) {
		return LocalDate.of(year, month, day).atStartOfDay();
	}

	public static LocalDateTime adjustToEndOfDay(LocalDate date) {
		return date.atTime(23, 59, 59, 999000000);
	}

	public static int getWeekNumberISO(LocalDate date) {
		return date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	public static String getHourMinute(LocalDateTime time) {
		return String.format("%02d:%02d", time.getHour(), time.getMinute());
	}

	/** Whether date lies in the period, both ends included. */
	public static boolean isDateBetween(LocalDate date, LocalDate periodStart, LocalDate periodEnd) {
		return !date.isBefore(periodStart) && !date.isAfter(periodEnd);
	}

	public static int daysInYear(int year) {
		return Year.of(year).length();
	}

	public static int daysInMonth(Month month, Year year) {
		return year.atMonth(month).lengthOfMonth();
	}

	public static boolean equalsWithoutHours(LocalDateTime a, LocalDateTime b) {
		return a.toLocalDate().equals(b.toLocalDate());
	}

	/** Parses "d/M/yyyy H:mm". */
	public static LocalDate getDate(String date) {
		return LocalDate.parse(date, DateTimeFormatter.ofPattern("d/M/yyyy H:mm"));
	}

	/** Parses "yyyyMMdd". */
	public static java.sql.Date getSQLDate(String date) {
		return java.sql.Date.valueOf(LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE));
	}

	/** Whether both are "dd-MM-yyyy" dates and the first is not after the second. */
	public static boolean areDatesOk(String dateFrom, String dateTo) {
		DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
		try {
			return !LocalDate.parse(dateFrom, format).isAfter(LocalDate.parse(dateTo, format));
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	/** Days of [startDate, endDate) that fall in [periodStart, periodEnd). */
	public static int getDaysInPeriod(LocalDate startDate, LocalDate endDate, LocalDate periodStart, LocalDate periodEnd) {
		LocalDate from = startDate.isAfter(periodStart) ? startDate : periodStart;
		LocalDate to = endDate.isBefore(periodEnd) ? endDate : periodEnd;
		return Math.max(0, getNumberOfDays(from, to));
	}

	/** Days of [startDate, endDate) whose day and month fall in [periodStart, periodEnd) of any year. */
	public static int getDaysInPeriodIgnoreYear(LocalDate startDate, LocalDate endDate, LocalDate periodStart, LocalDate periodEnd) {
		int days = 0;
		for (LocalDate d = startDate; d.isBefore(endDate); d = d.plusDays(1)) {
			LocalDate inPeriodYear = d.withYear(periodStart.getYear());
			if (inPeriodYear.isBefore(periodStart))
				inPeriodYear = inPeriodYear.plusYears(1);
			if (inPeriodYear.isBefore(periodEnd))
				days++;
		}
		return days;
	}

	public static LocalDate getTodayDateInstance() {
		return LocalDate.now();
	}
}
