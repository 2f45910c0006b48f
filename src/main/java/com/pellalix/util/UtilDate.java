package com.pellalix.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Date;

/** Date arithmetic on java.util.Date in the default time zone (months from 0, as in Calendar); see UtilDate2. */
public class UtilDate {
	private static final long HOUR = 3600000L;

	public static String format(Date date, DateFormat format) {
		synchronized (format) {
			return format.format(date);
		}
	}

	public static Date parse(String date, DateFormat format) throws ParseException {
		synchronized (format) {
			return format.parse(date);
		}
	}

	public static int getDays(long period) {
		return UtilDate2.getDays(period);
	}

	public static int getHours(long period) {
		return UtilDate2.getHours(period);
	}

	public static int getMinutes(long period) {
		return UtilDate2.getMinutes(period);
	}

	public static int getSeconds(long period) {
		return UtilDate2.getSeconds(period);
	}

	/** Calendar days from one date to the other, negative when the second is earlier. */
	public static int getNumberOfDays(Date from, Date to) {
		return UtilDate2.getNumberOfDays(zoned(from).toLocalDate(), zoned(to).toLocalDate());
	}

	/** Calendar days between the two dates, in either order. */
	public static int getDaysBetween(Date date1, Date date2) {
		return Math.abs(getNumberOfDays(date1, date2));
	}

	/** Started days: the last day counts when more than 4 hours of it are used. */
	public static int getRealNumberOfDays(Date from, Date to) {
		return UtilDate2.getRealNumberOfDays(zoned(from).toLocalDateTime(), zoned(to).toLocalDateTime());
	}

	public static int getHoursBetween(Date from, Date to) {
		return UtilDate2.getHours(to.getTime() - from.getTime());
	}

	/** Parses "d/M/yyyy"; null if it is not such a date. */
	public static java.sql.Date getSQLDate(String date) {
		try {
			return java.sql.Date.valueOf(LocalDate.parse(date, DateTimeFormatter.ofPattern("d/M/yyyy")));
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	public static boolean equalsWithoutHours(Date date1, Date date2) {
		return zoned(date1).toLocalDate().equals(zoned(date2).toLocalDate());
	}

	/** Whether date lies in the period, both ends included. */
	public static boolean isDateBetween(Date date, Date periodStart, Date periodEnd) {
		return !date.before(periodStart) && !date.after(periodEnd);
	}

	/** Whole days of date1..date2 inside the period; when they lie before or after it, the whole days of the gap. */
	public static long getDaysInPeriod(Date date1, Date date2, Date periodStart, Date periodEnd) {
		Date from = date1.before(periodStart) ? periodStart : date1;
		Date to = date2.after(periodEnd) ? periodEnd : date2;
		return getDays(Math.abs(to.getTime() - from.getTime()));
	}

	/** Days of [date1, date2) whose day and month fall in the period, its end day included, of any year. */
	public static long getDaysInPeriodIgnoreYear(Date date1, Date date2, Date periodStart, Date periodEnd) {
		return UtilDate2.getDaysInPeriodIgnoreYear(zoned(date1).toLocalDate(), zoned(date2).toLocalDate(),
				zoned(periodStart).toLocalDate(), zoned(periodEnd).toLocalDate().plusDays(1));
	}

	/** The day of date at the current time, or date itself if its time is set and onlyIfTimeNotSet. */
	public static Date denormalizeToCurrentTime(Date date, boolean onlyIfTimeNotSet) {
		return onlyIfTimeNotSet && isTimePartSet(date) ? date : setTimePart(date, new Date());
	}

	public static boolean isTimePartSet(Date date) {
		return UtilDate2.isTimePartSet(zoned(date).toLocalTime());
	}

	/** The day of date at "H:mm", or at noon when the time is not valid. */
	public static Date setTimePart(Date date, String time) {
		String[] parts = time.split(":");
		LocalTime t;
		try {
			t = UtilDate2.setTimePart(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0, 0);
		} catch (NumberFormatException e) {
			t = LocalTime.NOON;
		}
		return toDate(zoned(date).with(t));
	}

	/** The day of date at the hours, minutes and seconds of time. */
	public static Date setTimePart(Date date, Date time) {
		return toDate(zoned(date).with(UtilDate2.setTimePart(zoned(time).toLocalTime())));
	}

	/** Midnight of the day; month from 0. */
	public static Date newDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, day);
		return cal.getTime();
	}

	public static Date normalizeToDay(Date date) {
		return toDate(zoned(date).toLocalDate().atStartOfDay(ZoneId.systemDefault()));
	}

	public static Date adjustToEndOfDay(Date date) {
		return toDate(zoned(date).with(LocalTime.of(23, 59, 59, 999000000)));
	}

	public static Date getTodayDateInstance() {
		return normalizeToDay(new Date());
	}

	public static String getHourMinute(Calendar cal) {
		return String.format("%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
	}

	public static int getWeekNumberISO(Date date) {
		return UtilDate2.getWeekNumberISO(zoned(date).toLocalDate());
	}

	/** A new calendar at midnight of 1 January of date's year. */
	public static Calendar getCalOnFirstDayInYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(normalizeToDay(date));
		cal.set(Calendar.DAY_OF_YEAR, 1);
		return cal;
	}

	public static Calendar getCalOnFirstSaturdayInYear(Date date) {
		Calendar cal = getCalOnFirstDayInYear(date);
		cal.add(Calendar.DAY_OF_YEAR, (Calendar.SATURDAY - cal.get(Calendar.DAY_OF_WEEK) + 7) % 7);
		return cal;
	}

	/** Adds elapsed hours, so across a clock change the hour of day moves by one more or less. */
	public static Date addHours(Date date, int hours) {
		return new Date(date.getTime() + hours * HOUR);
	}

	/** The same time of day, days later. */
	public static Date addDays(Date date, int days) {
		return toDate(zoned(date).plusDays(days));
	}

	// java.sql.Date does not support toInstant()
	private static ZonedDateTime zoned(Date date) {
		return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault());
	}

	private static Date toDate(ZonedDateTime time) {
		return Date.from(time.toInstant());
	}
}
