package com.pellalix.data;

import com.pellalix.system.CalendarPool;
import com.pellalix.system.LocaleHelper;
import com.pellalix.system.SimpleDateFormatterPool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * DateInterval is a simple class holding 2 Date objects
 * specifying the 'from' and the 'to' time of the interval.
 * If the given 'to' date is before the 'from' date, the two are swapped.
 */
public class DateInterval {

	/**
	 * Each type has its own key, which is not its ordinal: ALL is -1 and PERIOD is 0.
	 */
	public enum Type {
		ALL(-1, "All"),
		PERIOD(0, "Period"),
		ON_DAY(1, "On day"),
		/** Calendar refer the month */
		MONTH(2, "Month"),
		/** Calendar refer the year */
		YEAR(3, "Year"),
		UNTIL_DAY(4, "Until day"),
		/** Calendar refer the week */
		WEEK(5, "Week");

		private int key;
		private String displayText;

		private Type(final int key, final String displayText) {
			this.displayText = displayText;
			this.key = key;
		}

		public String getDisplayText() {
			return displayText;
		}

		public int getKey() {
			return this.key;
		}
	}

	/**
	 * MIN_DATE and MAX_DATE mark open ends. toString prints an arrow in place of such a date.
	 */
	public static final Date MIN_DATE = new Date(Long.MIN_VALUE);
	public static final Date MAX_DATE = new Date(Long.MAX_VALUE);

	/**
	 * Result codes of compare(). OVERLAP is negative, TOUCH is zero and NO_OVERLAP is positive.
	 */
	public static int OVERLAP = -1;
	public static int NO_OVERLAP = 1;
	public static int TOUCH = 0;

	/** The start date */
	private Date from;
	/** The end date */
	private Date to;
	private Type type;

	/**
	 * @param from A starting day of the interval
	 * @param days The duration of the interval
	 */
	public static DateInterval of(final Date from, final int days) {
		// Adds whole days, keeping the time of day. E.g. from 1 March 10:00 with 7 days ends 8
		// March 10:00. Negative days give an earlier end, which the constructor swaps into place.
		Calendar calToDate = CalendarPool.getCalendar();
		calToDate.setTime(from);
		calToDate.add(Calendar.DATE, days);
		final DateInterval i = new DateInterval(from, calToDate.getTime());
		CalendarPool.returnCalendar(calToDate);
		return i;
	}

	public static DateInterval of(final Date from, final Date to) {
		return new DateInterval(from, to);
	}

	public static DateInterval of(final Date dateFrom, final Date dateTo, final Type type) {
		return new DateInterval(dateFrom, dateTo, type);
	}

	public DateInterval(final Date from, final Date to) {
		// Intervals built without a type are PERIOD.
		this(from, to, Type.PERIOD);
	}

	/**
	 * Constructs a date interval.
	 *
	 * @param from The start time of the interval.
	 *             Swapped with {@code to} if it is after it.
	 * @param to   The end time of the interval.
	 */
	public DateInterval(final Date from, final Date to, final Type type) {
		if (from == null || to == null)
			throw new NullPointerException();

		// Swapping keeps from never after to. An equal pair is kept as given. setFrom and setTo
		// assign without this check.
		final boolean inverted = to.before(from);
		this.from = inverted ? to : from;
		this.to = inverted ? from : to;

		this.type = type;
	}

	/** Getter of the interval start. */
	public Date getFrom() {
		return from;
	}

	/** Getter of the interval end. */
	public Date getTo() {
		return to;
	}

	public void setFrom(final Date value) {
		from = value;
	}

	public void setTo(final Date value) {
		to = value;
	}

	public Type getType() {
		return type;
	}

	@Override
	public String toString() {
		return from.toString() + " - " + to.toString();
	}

	public String toString(final Locale locale) {
		return toString(locale, LocaleHelper.getDefaultDateFormatShortestWithoutYear(locale),
				LocaleHelper.getDefaultDateFormatShortest(locale));
	}

	public String toString(final Locale locale, final String patternFrom, final String patternTo) {
		// patternFrom formats the start only when both ends fall in the same year. Otherwise
		// patternTo formats both ends.
		final SimpleDateFormat simpleDateFormatShortest = SimpleDateFormatterPool.getFormat(patternTo);
		final StringBuilder stringBuilder = new StringBuilder();
		// An open start (MIN_DATE) is not printed at all.
		if (this.from.equals(MIN_DATE) == false) {
			if (isSameYear()) {
				final SimpleDateFormat simpleDateFormatShortestWithoutYear = SimpleDateFormatterPool.getFormat(patternFrom);
				stringBuilder.append(simpleDateFormatShortestWithoutYear.format(from));
				SimpleDateFormatterPool.returnFormat(simpleDateFormatShortestWithoutYear);
			} else {
				stringBuilder.append(simpleDateFormatShortest.format(from));
			}
		}
		// Output uses HTML entities: an open start gives "&larr; " plus the end, an open end gives
		// the start plus " &rarr;", otherwise "start-end".
		if (this.from.equals(MIN_DATE)) {
			stringBuilder.append("&larr; ");
		} else if (this.to.equals(MAX_DATE)) {
			stringBuilder.append(" &rarr;");
		} else {
			stringBuilder.append("-");
		}
		if (this.to.equals(MAX_DATE) == false) {
			stringBuilder.append(simpleDateFormatShortest.format(to));
		}
		SimpleDateFormatterPool.returnFormat(simpleDateFormatShortest);
		return stringBuilder.toString();
	}

	@Override
	public boolean equals(final Object obj) {
		// Only the millisecond times of from and to are compared. The type is ignored.
		if (obj == null || obj instanceof DateInterval == false)
			return false;
		if (this == obj)
			return true;
		if (((DateInterval) obj).from.getTime() == this.from.getTime()
				&& ((DateInterval) obj).to.getTime() == this.to.getTime())
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		// Built from the same two dates as equals, so equal intervals hash alike regardless of
		// type.
		return from.hashCode() + to.hashCode();
	}

	/**
	 * Checks if the given time is between the boundaries of this interval.
	 * The check is inclusive.
	 *
	 * @param date The time to check.
	 * @return {@code true} if the time has a value between from and to.
	 */
	public boolean isIn(final Date date) {
		// Inclusive: a date equal to from or to counts as inside.
		if (date.after(this.to) || date.before(this.from))
			return false;
		return true;
	}

	/** Opposite of {@link #isIn(Date)} */
	public boolean isNotIn(final Date when) {
		return !isIn(when);
	}

	/**
	 * @return true if from and to Date is in the same year
	 */
	public boolean isSameYear() {
		Calendar calendarFrom = CalendarPool.getCalendar();
		calendarFrom.setTime(from);
		Calendar calendarTo = CalendarPool.getCalendar();
		calendarTo.setTime(to);
		final boolean check = calendarFrom.get(Calendar.YEAR) == calendarTo.get(Calendar.YEAR);
		CalendarPool.returnCalendar(calendarTo);
		CalendarPool.returnCalendar(calendarFrom);
		return check;
	}

	/**
	 * Checks if 2 date intervals overlap. The boundaries are inclusive,
	 * so intervals that only touch each other are considered overlapping.
	 *
	 * @param first
	 * @param second
	 * @return {@code true} if intervals overlap
	 */
	public static boolean overlaps(final DateInterval first, final DateInterval second) {
		// Touching intervals, e.g. one ending exactly when the other starts, count as overlapping
		// here.
		if (first.getTo().getTime() < second.getFrom().getTime() || first.getFrom().getTime() > second.getTo().getTime())
			return false;
		return true;
	}

	/**
	 * Figure out if non-null Intervals overlap, if they do, find the intersection of them
	 *
	 * @param first first interval
	 * @param second second interval
	 * @return Interval representing their intersection, or null if they don't overlap
	 */
	public static DateInterval getOverlapingInterval(final DateInterval first, final DateInterval second) {
		if (!overlaps(first, second)) {
			return null;
		}

		Date start = first.getFrom();
		Date stop = first.getTo();

		// The intersection is the later start and the earlier end, e.g. 1–10 and 5–15 give 5–10.
		if (second.getFrom().getTime() > start.getTime())
			start = second.getFrom();
		if (second.getTo().getTime() < stop.getTime())
			stop = second.getTo();

		return new DateInterval(start, stop);
	}

	/**
	 * Figure out which parts of the 1st Interval are not overlapping the second Interval, if any.
	 * - if second is within first, the result will have 2 parts: the days of first before second
	 *   and the days of first after second
	 * - if second overlaps first by 1 side, the result will have only one interval
	 * - if first is within second, the result will be empty
	 * - if they don't overlap the result will simply be the whole 1st interval
	 *
	 * @return List of Intervals representing the part/s of the 1st interval which is/are not overlapped
	 * by the 2nd Interval
	 *
	 */
	public static Collection<DateInterval> getNonOverlapingIntervals(final DateInterval first, final DateInterval second) {
		final Collection<DateInterval> intervals = new ArrayList<DateInterval>();
		// guard 1
		if (!overlaps(first, second)) {
			intervals.add(first);
			return intervals;
		}
		// guard 2
		if (second.getFrom().compareTo(first.getFrom()) <= 0 && second.getTo().compareTo(first.getTo()) >= 0) {
			return intervals; // return empty list
		}

		// Leftover pieces stop one day short of second's bounds, e.g. first 1–10 minus second 4–6
		// gives 1–3 and 7–10. Time of day is kept, so the gap is a whole day.
		if (first.getFrom().before(second.getFrom())) {
			Calendar cal = CalendarPool.getCalendar();
			cal.setTime(second.getFrom());
			cal.add(Calendar.DATE, -1);
			intervals.add(new DateInterval(first.getFrom(), cal.getTime()));
			CalendarPool.returnCalendar(cal);
		}
		if (first.getTo().after(second.getTo())) {
			Calendar cal = CalendarPool.getCalendar();
			cal.setTime(second.getTo());
			cal.add(Calendar.DATE, 1);
			intervals.add(new DateInterval(cal.getTime(), first.getTo()));
			CalendarPool.returnCalendar(cal);
		}
		return intervals;
	}

	public static int compare(final DateInterval firstInterval, final DateInterval secondInterval) {
		return compare(firstInterval.getFrom(), firstInterval.getTo(), secondInterval.getFrom(), secondInterval.getTo());
	}

	/**
	 * If the first date interval has the same from/to dates as the second date interval and includeTermsWithNoDuration is true, returns {@link DateInterval#OVERLAP} value.
	 * Otherwise compares the date interval from/to dates to check if the date intervals overlap, touch or don't overlap.
	 * @param firstIntervalFrom
	 * @param firstIntervalTo
	 * @param secondIntervalFrom
	 * @param secondIntervalTo
	 * @param includeTermsWithNoDuration flag if compare should check for date intervals with the same from/to dates
	 * @return <li>Value {@link DateInterval#OVERLAP} if (a,b) and (c,d) overlap </li>
	 *         <li>Value {@link DateInterval#TOUCH} if (a,b) and (c,d) touch </li>
	 *         <li>Value {@link DateInterval#NO_OVERLAP} if (a,b) and (c,d) don't overlap </li>
	 */
	public static int compare(final Date firstIntervalFrom,
			final Date firstIntervalTo,
			final Date secondIntervalFrom,
			final Date secondIntervalTo,
			final boolean includeTermsWithNoDuration) {
		// Without this flag, two identical zero-length intervals would be reported as TOUCH, since
		// secondTo minus firstFrom is zero.
		if (includeTermsWithNoDuration) {
			if (secondIntervalFrom.equals(firstIntervalFrom) && secondIntervalTo.equals(firstIntervalTo)) {
				return OVERLAP;
			}
		}
		return compare(firstIntervalFrom, firstIntervalTo, secondIntervalFrom, secondIntervalTo);
	}

	/**
	 * Compares the date interval from/to dates to check if the date intervals overlap, touch or don't overlap.
	 * @param firstIntervalFrom
	 * @param firstIntervalTo
	 * @param secondIntervalFrom
	 * @param secondIntervalTo
	 * @return <li>Value {@link DateInterval#OVERLAP} if (a,b) and (c,d) overlap </li>
	 *         <li>Value {@link DateInterval#TOUCH} if (a,b) and (c,d) touch </li>
	 *         <li>Value {@link DateInterval#NO_OVERLAP} if (a,b) and (c,d) don't overlap </li>
	 */
	public static int compare(final Date firstIntervalFrom,
			final Date firstIntervalTo,
			final Date secondIntervalFrom,
			final Date secondIntervalTo) {
		// length1 is second's end minus first's start. Negative means second ends before first
		// begins.
		final long length1 = secondIntervalTo.getTime() - firstIntervalFrom.getTime();
		if (length1 < 0) {
			return NO_OVERLAP;
		}
		if (length1 == 0) {
			return TOUCH;
		}

		// Here second ends after first starts. E.g. first 10–20 and second 15–25 give -5, so
		// OVERLAP. With second 20–30 the result is 0, so TOUCH.
		final long length2 = secondIntervalFrom.getTime() - firstIntervalTo.getTime();
		if (length2 < 0) {
			return OVERLAP;
		}
		if (length2 == 0) {
			return TOUCH;
		}

		return NO_OVERLAP;
	}

}
