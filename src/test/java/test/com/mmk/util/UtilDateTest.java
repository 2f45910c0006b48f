/*
 * Exercises the date helpers of UtilDate with JUnit 4. Each test builds its dates from a Calendar
 * in the default time zone, calls one helper and asserts the value that helper is expected to
 * return. Calendar.set leaves the MILLISECOND field at whatever getInstance captured. So tests
 * either compare toString forms, which stop at seconds, or zero MILLISECOND before comparing Date
 * objects exactly. Two private helpers hold the shared arrange-and-assert steps for addHours and
 * addDays. timeAddChecker takes a calendar from CalendarPool.getCalendar and passes it back
 * through returnCalendar once both dates are read.
 */
package test.com.mmk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pellalix.system.CalendarPool;
import com.pellalix.util.UtilDate;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Assert;
import org.junit.Test;

/**
 * Every expectation here is reckoned in the JVM default time zone, so cases near midnight or a
 * clock change depend on that zone.
 */
public class UtilDateTest {

	@Test
	public void testFormat() {
		//Given
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based constants, and the pattern's quoted 'T' is a literal, so
		// the expected text is 2013-06-02T08:00:00.
		cal.set(2013, Calendar.JUNE, 2, 8, 0, 0);
		//When Then
		assertEquals ("2013-06-02T08:00:00", UtilDate.format (cal.getTime(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss") ));
	}
	
	@Test
	public void testParse() {
		//Given
		Calendar cal= Calendar.getInstance();
		// cal keeps the milliseconds captured by getInstance while the parsed date has none, so
		// both sides are compared as toString, which drops milliseconds.
		cal.set(2013, Calendar.JUNE, 2, 8, 0, 0);
		//When
		try {
			//Then
			assertEquals (cal.getTime().toString(), UtilDate.parse("2013-06-02T08:00:00", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")).toString());
		} catch (ParseException e) {
			// The checked ParseException becomes an AssertionError, so a parse failure fails the
			// test without a throws clause.
			throw new AssertionError(e);
		}
	}
	
	/**
	 * The cast binds to period before the division, so the expectation is the integer quotient
	 * 100000 / 86400000 = 0 whole days.
	 */
	@Test
	public void testGetDays() {
		//Given
		long period = 100000;
		//When Then
		assertEquals ((int)period/86400000, UtilDate.getDays(period));
	}
	
	/**
	 * 100000 ms over 3600000 ms per hour gives 0 whole hours.
	 */
	@Test
	public void testGetHours(){
		//Given
		long period = 100000;
		//When Then
		assertEquals ((int)period/3600000, UtilDate.getHours(period));
	}
	
	/**
	 * 100000 / 60000 = 1 minute; the remaining 40 seconds are dropped.
	 */
	@Test
	public void testGetMinutes(){
		//Given
		long period = 100000;
		//When Then
		assertEquals ((int)period/60000, UtilDate.getMinutes(period));
	}
	
	/**
	 * 100000 / 1000 = 100 whole seconds.
	 */
	@Test
	public void testGetSeconds(){
		//Given
		long period = 100000;
		//When Then
		assertEquals ((int)period/1000, UtilDate.getSeconds(period));
	}
	
	@Test
	public void testGetDaysBetween(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// From 2 June 08:00 to 12 June 18:00 is 10 days and 10 hours; the extra hours must not add
		// a day, so 10 is expected.
		cal.set(2013, Calendar.JUNE, 2, 8, 0, 0);
		cal2.set(2013, Calendar.JUNE, 12, 18, 0, 0);
		//When Then
		assertEquals (10, UtilDate.getDaysBetween(cal.getTime(), cal2.getTime()));
	}
	
	@Test
	public void testGetDaysBetweenLeapHour(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// Both instants are 10:00 on consecutive days; in a zone whose clocks move forward that
		// night the real span is only 23 hours, and one day is still expected.
		cal.set(2020, Calendar.MARCH, 28, 10, 0, 0);
		cal2.set(2020, Calendar.MARCH, 29, 10, 0, 0);
		//When Then
		assertEquals (1, UtilDate.getDaysBetween(cal.getTime(), cal2.getTime()));
	}
	
	@Test
	public void testGetDaysBetween2Days(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// Exactly 48 hours apart, giving 2.
		cal.set(2020, Calendar.APRIL, 28, 10, 0, 0);
		cal2.set(2020, Calendar.APRIL, 30, 10, 0, 0);
		//When Then
		assertEquals (2, UtilDate.getDaysBetween(cal.getTime(), cal2.getTime()));
	}
	
	
	@Test
	public void testGetDaysBetweenMinus2Days(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// getNumberOfDays receives the later date first here, and the expected -2 shows its result
		// is signed by argument order.
		cal.set(2020, Calendar.APRIL, 28, 10, 0, 0);
		cal2.set(2020, Calendar.APRIL, 30, 10, 0, 0);
		//When
		int difference = UtilDate.getNumberOfDays(cal2.getTime(), cal.getTime());
		//Then
		assertEquals (-2, difference);
	}
	
	@Test
	public void testGetNumberOfDays_sameYear(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// 10 days and 4 hours apart; the hours are dropped, giving 10.
		cal.set(2013, Calendar.JUNE, 2, 2, 0, 0);
		cal2.set(2013, Calendar.JUNE, 12, 6, 0, 0);
		//When Then
		assertEquals (10, UtilDate.getDaysBetween(cal.getTime(), cal2.getTime()));
	}
	
	@Test
	public void testGetNumberOfDays_datesAreInTheSameYearDates(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// 2000 is a leap year, but both dates come after February, so the span is still 10 days
		// and 4 hours, counted as 10.
		cal.set(2000, Calendar.JUNE, 10, 2, 0, 0);
		cal2.set(2000, Calendar.JUNE, 20, 6, 0, 0);
		//When Then
		assertEquals (10, UtilDate.getDaysBetween(cal.getTime(), cal2.getTime()));
	}
	
	@Test
	public void testGetNumberOfDays_datesAreNotInTheSameYearDates(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// June 2001 to June 2002 contains no 29 February, so the span is 365 days; the extra 4
		// hours again add nothing.
		cal.set(2001, Calendar.JUNE, 10, 2, 0, 0);
		cal2.set(2002, Calendar.JUNE, 10, 6, 0, 0);
		//When Then
		assertEquals (365, UtilDate.getDaysBetween(cal.getTime(), cal2.getTime()));
	}
	
	
	@Test
	public void testGetNumberOfDays_datesAreNotInYearsNextoToEachOtherDates(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// Two years with no leap day between them: 365 + 365 = 730.
		cal.set(2001, Calendar.JUNE, 10, 2, 0, 0);
		cal2.set(2003, Calendar.JUNE, 10, 6, 0, 0);
		//When Then
		assertEquals (365+365, UtilDate.getDaysBetween(cal.getTime(), cal2.getTime()));
	}
	
	/**
	 * Input is read as day/month/year with slashes: 14/12/2019 must equal the SQL date 2019-12-14.
	 */
	@Test
	public void testGetSQLDate(){
		//Given
		//When Then
		assertEquals (Date.valueOf("2019-12-14"), UtilDate.getSQLDate("14/12/2019"));
	}
	
	/**
	 * Dashes instead of slashes are expected to yield null rather than an exception.
	 */
	@Test
	public void testGetSQLDate_badFormat(){
		//Given
		//When Then
		assertEquals (null, UtilDate.getSQLDate("14-02-2019"));
	}
	
	/**
	 * Single-digit fields are accepted: 1/2/2019 is 1 February, not 2 January.
	 */
	@Test
	public void testGetSQLDate_singelDigitMonthAndDay(){
		//Given
		//When Then
		assertEquals (Date.valueOf("2019-02-01"), UtilDate.getSQLDate("1/2/2019"));
	}
	
	@Test
	public void testEqualsWithoutHours_differentDays(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// Only one minute apart but on different calendar days, so the result must be false.
		cal.set(2003, Calendar.JUNE, 11, 0, 0, 0);
		cal2.set(2003, Calendar.JUNE, 10, 23, 59, 0);
		//When Then
		assertFalse(UtilDate.equalsWithoutHours(cal.getTime(), cal2.getTime()));
	}
	
	@Test
	public void testEqualsWithoutHours_sameDays(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// Midnight and 23:59 of the same day must compare equal once the time is ignored.
		cal.set(2003, Calendar.JUNE, 11, 0, 0, 0);
		cal2.set(2003, Calendar.JUNE, 11, 23, 59, 0);
		//When Then
		assertTrue(UtilDate.equalsWithoutHours(cal.getTime(), cal2.getTime()));
	}
	
	@Test
	public void testEqualsWithoutHours_diffMonths(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal.set(2003, Calendar.JULY, 11, 0, 0, 0);
		cal2.set(2004, Calendar.JUNE, 11, 23, 59, 0);
		//When Then
		assertFalse(UtilDate.equalsWithoutHours(cal.getTime(), cal2.getTime()));
	}
	
	@Test
	public void testEqualsWithoutHours_diffYears(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// Same day and month in different years must not match.
		cal.set(2003, Calendar.JULY, 11, 0, 0, 0);
		cal2.set(2004, Calendar.JULY, 11, 23, 59, 0);
		//When Then
		assertFalse(UtilDate.equalsWithoutHours(cal.getTime(), cal2.getTime()));
	}
	
	@Test
	public void testNormalizeToDay(){
		//Given
		Calendar cal = Calendar.getInstance();
		cal.set(2003, Calendar.JULY, 11, 0, 0, 0);
		//When Then
		assertEquals (cal.getTime().toString(), UtilDate.normalizeToDay(cal.getTime()).toString());
	}
	
	@Test
	public void testIsDateBetween_true() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		cal.set(2003, Calendar.JULY, 11, 0, 0, 0);
		// The period runs from 5 July 23:59 to 15 July 23:59. 11 July lies inside it and gives
		// true, while 3 July and 30 July in the next two tests fall outside it.
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 15, 23, 59, 0);
		//When Then
		assertTrue(UtilDate.isDateBetween(cal.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testIsDateBetween_before() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		cal.set(2003, Calendar.JULY, 3, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 15, 23, 59, 0);
		//When Then
		assertFalse(UtilDate.isDateBetween(cal.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testIsDateBetween_after() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		cal.set(2003, Calendar.JULY, 30, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 15, 23, 59, 0);
		//When Then
		assertFalse(UtilDate.isDateBetween(cal.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testGetDaysInPeriod_inisde() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		// 25 to 30 July lies wholly inside the period, so the count is the pair's own 5 days.
		cal.set(2003, Calendar.JULY, 25, 0, 0, 0);
		cal2.set(2003, Calendar.JULY, 30, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (5l, UtilDate.getDaysInPeriod(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testGetDaysInPeriod_outsidePeriodBefore() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		// For 1 to 3 July, wholly before the period, this method is expected to return 2, the
		// length of the pair itself.
		cal.set(2003, Calendar.JULY, 1, 0, 0, 0);
		cal2.set(2003, Calendar.JULY, 3, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (2l, UtilDate.getDaysInPeriod(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testGetDaysInPeriod_outsidePeriodAfter() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		// Dates in August, after the period end of 31 July 23:59, give 0.
		cal.set(2003, Calendar.AUGUST, 1, 0, 0, 0);
		cal2.set(2003, Calendar.AUGUST, 3, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (0l, UtilDate.getDaysInPeriod(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testGetDaysInPeriod_overlapsBefore() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		// The overlap runs from the period start, 5 July 23:59, to 15 July 00:00: 9 days and 1
		// minute, expected as 9.
		cal.set(2003, Calendar.JULY, 1, 0, 0, 0);
		cal2.set(2003, Calendar.JULY, 15, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (9l, UtilDate.getDaysInPeriod(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testGetDaysInPeriod_overlapsAfter() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		// The overlap runs from 20 July 00:00 to the period end, 31 July 23:59: 11 days, 23 hours
		// and 59 minutes, expected as 11.
		cal.set(2003, Calendar.JULY, 20, 0, 0, 0);
		cal2.set(2003, Calendar.AUGUST, 3, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (11l, UtilDate.getDaysInPeriod(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testGetDaysInPeriodIgnoreYear_inisde() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		// These are the same inputs as the getDaysInPeriod tests above. The expected counts differ
		// for overlapping pairs: 10 instead of 9 and 12 instead of 11.
		cal.set(2003, Calendar.JULY, 25, 0, 0, 0);
		cal2.set(2003, Calendar.JULY, 30, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (5l, UtilDate.getDaysInPeriodIgnoreYear(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testGetDaysInPeriodIgnoreYear_outsideBefore() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		// Dates before the period give 0 in this variant.
		cal.set(2003, Calendar.JULY, 1, 0, 0, 0);
		cal2.set(2003, Calendar.JULY, 3, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (0l, UtilDate.getDaysInPeriodIgnoreYear(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testGetDaysInPeriodIgnoreYear_outsideAfter() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		cal.set(2003, Calendar.AUGUST, 1, 0, 0, 0);
		cal2.set(2003, Calendar.AUGUST, 3, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (0l, UtilDate.getDaysInPeriodIgnoreYear(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testGetDaysInPeriodIgnoreYear_overlapsBefore() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		// 1 to 15 July against a period that starts on 5 July: 10 is expected, one more than the 9
		// whole 24-hour spans from 5 July 23:59.
		cal.set(2003, Calendar.JULY, 1, 0, 0, 0);
		cal2.set(2003, Calendar.JULY, 15, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (10l, UtilDate.getDaysInPeriodIgnoreYear(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
		
	@Test
	public void testGetDaysInPeriodIgnoreYear_daysSurroundPeriod() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		// The pair covers the whole period, from 5 July 23:59 to 31 July 23:59, which is 26 days;
		// 27 is expected.
		cal.set(2003, Calendar.JULY, 1, 0, 0, 0);
		cal2.set(2003, Calendar.AUGUST, 3, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (27l, UtilDate.getDaysInPeriodIgnoreYear(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testGetDaysInPeriodIgnoreYear_overlapsAfter() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		// 20 July to 3 August, cut at the period end of 31 July: 12 is expected.
		cal.set(2003, Calendar.JULY, 20, 0, 0, 0);
		cal2.set(2003, Calendar.AUGUST, 3, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (12l, UtilDate.getDaysInPeriodIgnoreYear(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testGetDaysInPeriodIgnoreYear_day2BeforeDay1() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar periodStart = Calendar.getInstance();
		Calendar periodEnd = Calendar.getInstance();
		// The second date is earlier than the first, and 0 is expected rather than a negative
		// count.
		cal.set(2003, Calendar.JULY, 20, 0, 0, 0);
		cal2.set(2003, Calendar.JULY, 3, 0, 0, 0);
		periodStart.set(2003, Calendar.JULY, 5, 23, 59, 0);
		periodEnd.set(2003, Calendar.JULY, 31, 23, 59, 0);
		//When Then
		assertEquals (0l, UtilDate.getDaysInPeriodIgnoreYear(cal.getTime(), cal2.getTime(), periodStart.getTime(), periodEnd.getTime()));
	}
	
	@Test
	public void testDenormalizeToCurrentTime_timeNotSet(){
		//Given
		Calendar cal = Calendar.getInstance();
		// A midnight date with true must come back different from the input at second resolution,
		// which is why toString is compared.
		cal.set(2003, Calendar.JULY, 20, 0, 0, 0);
		//When Then
		assertNotEquals (cal.getTime().toString(), UtilDate.denormalizeToCurrentTime(cal.getTime(), true).toString());
	}
	
	@Test
	public void testDenormalizeToCurrentTime_falseIfTimeNotSet(){
		//Given
		Calendar cal = Calendar.getInstance();
		cal.set(2003, Calendar.JULY, 20, 0, 0, 0);
		//When Then
		assertNotEquals (cal.getTime().toString(), UtilDate.denormalizeToCurrentTime(cal.getTime(), true).toString());
	}
	
	
	@Test
	public void testDenormalizeToCurrentTime_timeSet(){
		//Given
		Calendar cal = Calendar.getInstance();
		// A date at 01:00 with false is also expected to come back different from the input.
		cal.set(2003, Calendar.JULY, 20, 1, 0, 0);
		//When Then
		assertNotEquals (cal.getTime().toString(), UtilDate.denormalizeToCurrentTime(cal.getTime(), false).toString());
	}
	
	@Test
	public void testIsTimePartSet_setH(){
		//Given
		Calendar cal = Calendar.getInstance();
		// One nonzero field among hour, minute and second is enough; these four tests set each
		// alone and then all three together.
		cal.set(2003, Calendar.JULY, 20, 1, 0, 0);
		//When Then
		assertTrue(UtilDate.isTimePartSet(cal.getTime()));
	}
	
	@Test
	public void testIsTimePartSet_setM(){
		//Given
		Calendar cal = Calendar.getInstance();
		cal.set(2003, Calendar.JULY, 20, 0, 1, 0);
		//When Then
		assertTrue(UtilDate.isTimePartSet(cal.getTime()));
	}
	
	@Test
	public void testIsTimePartSet_setS(){
		//Given
		Calendar cal = Calendar.getInstance();
		cal.set(2003, Calendar.JULY, 20, 0, 0, 1);
		//When Then
		assertTrue(UtilDate.isTimePartSet(cal.getTime()));
	}
	
	@Test
	public void testIsTimePartSet_setHMS(){
		//Given
		Calendar cal = Calendar.getInstance();
		cal.set(2003, Calendar.JULY, 20, 1, 1, 1);
		//When Then
		assertTrue(UtilDate.isTimePartSet(cal.getTime()));
	}
	
	@Test
	public void testGetRealNumberOfDays(){
	
		Calendar cal = Calendar.getInstance();
		// cal2 is a clone, so both share the millisecond value captured by getInstance, and every
		// difference below is a whole number of hours.
		Calendar cal2 = (Calendar) cal.clone();
		cal.set(2013, Calendar.JUNE, 2, 8, 0, 0);
		cal2.set(2013, Calendar.JUNE, 2, 18, 0, 0);
		// 10 hours on the same day count as 1 day.
		assertEquals (1, UtilDate.getRealNumberOfDays(cal.getTime(), cal2.getTime()));
		cal.set(2013, Calendar.JUNE, 2, 8, 0, 0);
		cal2.set(2013, Calendar.JUNE, 2, 12, 0, 0);
		// 4 hours on the same day count as 0.
		assertEquals (0, UtilDate.getRealNumberOfDays(cal.getTime(), cal2.getTime()));
		cal.set(2013, Calendar.JUNE, 2, 8, 0, 0);
		cal2.set(2013, Calendar.JUNE, 3, 12, 0, 0);
		// 1 day and 4 hours gives 1.
		assertEquals (1, UtilDate.getRealNumberOfDays(cal.getTime(), cal2.getTime()));
		cal.set(2013, Calendar.JUNE, 2, 8, 0, 0);
		cal2.set(2013, Calendar.JUNE, 3, 18, 0, 0);
		// 1 day and 10 hours gives 2.
		assertEquals (2, UtilDate.getRealNumberOfDays(cal.getTime(), cal2.getTime()));
		cal.set(2013, Calendar.JUNE, 2, 8, 0, 0);
		cal2.set(2013, Calendar.JUNE, 9, 18, 0, 0);
		// 7 days and 10 hours gives 8.
		assertEquals (8, UtilDate.getRealNumberOfDays(cal.getTime(), cal2.getTime()));
		cal.set(2013, Calendar.JUNE, 2, 18, 0, 0);
		// 6 days and 16 hours gives 7. Across these cases a remainder of 10 or 16 hours adds a day
		// and one of 4 does not.
		cal2.set(2013, Calendar.JUNE, 9, 10, 0, 0);
		assertEquals (7, UtilDate.getRealNumberOfDays(cal.getTime(), cal2.getTime()));
		

	}
	
	@Test
	public void testGetHoursBetween() {
		
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal.set(2013, Calendar.JUNE, 2, 0, 0, 0);
		cal2.set(2013, Calendar.JUNE, 2, 5, 0, 0);
		//When then
		assertEquals (5, UtilDate.getHoursBetween(cal.getTime(), cal2.getTime()));

		cal.set(2013, Calendar.JUNE, 2, 8, 0, 0);
		cal2.set(2013, Calendar.JUNE, 2, 16, 0, 0);
		//When then
		assertEquals (8, UtilDate.getHoursBetween(cal.getTime(), cal2.getTime()));
		
		cal.set(2013, Calendar.JUNE, 2, 8, 0, 0);
		// 3 days and 10 hours: 3 × 24 + 10 = 82.
		cal2.set(2013, Calendar.JUNE, 5, 18, 0, 0);
		//When then
		assertEquals (82, UtilDate.getHoursBetween(cal.getTime(), cal2.getTime()));
	}
		
	@Test
	public void testSetTimePart(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		// Milliseconds are zeroed first because set(y, m, d, h, min, s) leaves them alone, and
		// these tests compare Date objects exactly. Later blocks reuse the same calendars, so the
		// zero carries over.
		cal.set(Calendar.MILLISECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		cal.set(2013, Calendar.JUNE, 2, 0, 0, 0);
		cal2.set(2013, Calendar.JUNE, 2, 15, 0, 0);
		//When then
		assertEquals (cal2.getTime(), UtilDate.setTimePart(cal.getTime(), "15:00"));
		
		//Given
		cal.set(2013, Calendar.JUNE, 2, 0, 0, 0);
		cal2.set(2013, Calendar.JUNE, 2, 12, 20, 0);
		//When then
		assertEquals (cal2.getTime(), UtilDate.setTimePart(cal.getTime(), "12:20"));

		//Given
		cal.set(2013, Calendar.JUNE, 2, 0, 0, 0);
		// A missing minute part, as in 12:, is expected to give 12:00.
		cal2.set(2013, Calendar.JUNE, 2, 12, 0, 0);
		//When then
		assertEquals (cal2.getTime(), UtilDate.setTimePart(cal.getTime(), "12:"));
		
		//Given
		cal.set(2013, Calendar.JUNE, 2, 0, 0, 0);
		// A negative hour is expected to give 12:00 rather than an exception or a wrapped time.
		cal2.set(2013, Calendar.JUNE, 2, 12, 0, 0);
		//When then
		assertEquals (cal2.getTime(), UtilDate.setTimePart(cal.getTime(), "-1:10"));

		//Given
		cal.set(2013, Calendar.JUNE, 2, 0, 0, 0);
		cal2.set(2013, Calendar.JUNE, 2, 12, 0, 0);
		//When then
		assertEquals (cal2.getTime(), UtilDate.setTimePart(cal.getTime(), "-1:10"));
	}
	
	@Test
	public void testSetTimePart_negativHours() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		// -1:02 is another negative hour and is again expected to give 12:00.
		cal.set(2013, Calendar.JUNE, 2, 0, 0, 0);
		cal2.set(2013, Calendar.JUNE, 2, 12, 0, 0);
		//When Then
		assertEquals (cal2.getTime(), UtilDate.setTimePart(cal.getTime(), "-1:02"));
	}
	
	@Test
	public void testSetTimePart_hoursGreaterThan24() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		
		// An hour of 25 is out of range and is also expected to give 12:00. Here milliseconds are
		// zeroed after the date fields, which works the same because set leaves them alone.
		cal.set(2013, Calendar.JUNE, 2, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal2.set(2013, Calendar.JUNE, 2, 12, 0, 0); 
		cal2.set(Calendar.MILLISECOND, 0);
		//When Then
		assertEquals (cal2.getTime(), UtilDate.setTimePart(cal.getTime(), "25:02"));
	}

	@Test
	public void testSetTimePart_negativMinutes() {
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		//nullify miliseconds
		cal.set(Calendar.MILLISECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		// A negative minute is expected to give 12:00 as well.
		cal.set(2013, Calendar.JUNE, 2, 0, 0, 0);
		cal2.set(2013, Calendar.JUNE, 2, 12, 0, 0); 
		//When Then
		assertEquals ("Bug in UtilDate line 469, should be minutes instead of hours", cal2.getTime(), UtilDate.setTimePart(cal.getTime(), "1:-2"));
	}

	@Test
	public void testGetDaysInPeriodIgnoreYear() {
		//Given
		java.util.Date date1= Date.valueOf(LocalDate.of(2015, 7, 27));
		java.util.Date date2= Date.valueOf(LocalDate.of(2016, 10, 2));
		java.util.Date period1= Date.valueOf(LocalDate.of(2016, 9, 30));
		java.util.Date period2= Date.valueOf(LocalDate.of(2016, 11, 15));
		//When then
		System.out.println(UtilDate.getDaysInPeriodIgnoreYear(date1, date2, period1, period2));
	}

	
	@Test
	public void testSetTimePart_dateDate(){
		//Given
		Calendar cal = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar calRez = Calendar.getInstance();
		// The date part comes from the first argument and the time of day from the second: 11 July
		// 2003 with 16:45:24. The 2004 date held by cal2 does not appear in the result.
		cal.set(2003, Calendar.JULY, 11, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal2.set(2004, Calendar.SEPTEMBER, 12, 16, 45, 24);
		cal2.set(Calendar.MILLISECOND, 0);
		calRez.set(2003, Calendar.JULY, 11, 16, 45, 24);
		calRez.set(Calendar.MILLISECOND, 0);
		//When then
		assertEquals (calRez.getTime(), UtilDate.setTimePart(cal.getTime(), cal2.getTime()));
	}
	
	@Test
	public void testNewDate() {
		//Given
		Calendar cal = Calendar.getInstance();
		// Month 6 here is July, since Calendar months are zero-based, so newDate takes its month
		// the same way; toString hides the milliseconds that cal keeps.
		cal.set(2013, 6, 11, 0, 0, 0);
		//When Then
		assertEquals (cal.getTime().toString(), UtilDate.newDate(2013, 6, 11).toString());
	}
	
	@Test
	public void testGetHourMinute(){
		//Given
		Calendar cal = Calendar.getInstance();
		// The hour is in 24-hour form and the seconds are dropped: 15:23.
		cal.set(2013, 6, 11, 15, 23, 14);
		//When Then
		assertEquals ("15:23", UtilDate.getHourMinute(cal));
	}
	
	@Test
	public void testGetHourMinute_minuteOneChar(){
		//Given
		Calendar cal = Calendar.getInstance();
		// Minute 4 must be zero-padded to 04.
		cal.set(2013, 6, 11, 15, 4, 14);
		//When Then
		assertEquals ("15:04", UtilDate.getHourMinute(cal));
	}
	
	@Test
	public void testGetWeekNumberISO(){
		//Given
		Calendar cal = Calendar.getInstance();
		// 11 July 2013 falls in ISO week 28, which runs Monday 8 to Sunday 14 July.
		cal.set(2013, 6, 11, 15, 4, 14);
		//When Then
		assertEquals (28l, UtilDate.getWeekNumberISO(cal.getTime()));
	}

	/**
	 * Two successive calls must return equal values; equals is what is checked, not identity.
	 */
	@Test
	public void testTodayDateInstanceCache(){
		//Given
		//When Then
		assertEquals (UtilDate.getTodayDateInstance(), UtilDate.getTodayDateInstance());
	}
	
	@Test
	public void testAdjustToEndOfDay(){
		//Given
		Calendar cal = Calendar.getInstance();
		// Hour, minute and second move to 23:59:59 on the same day; toString keeps milliseconds
		// out of the comparison.
		cal.set(2013, 6, 11, 15, 4, 14);
		Calendar calRez = Calendar.getInstance();
		
		calRez.set(2013, 6, 11, 23, 59, 59);
		//When Then
		assertEquals (calRez.getTime().toString(), UtilDate.adjustToEndOfDay(cal.getTime()).toString());
	}
	
	@Test
	public void testGetCalOnFirstDayInYear() {
		// Only YEAR is changed, so each of the 150 years from 1900 to 2049 is checked starting
		// from today's month and day.
		for (int year=1900;year<2050;year++) {
		
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			
			Calendar calRez = UtilDate.getCalOnFirstDayInYear(cal.getTime());
			assertEquals (calRez.get(Calendar.DAY_OF_YEAR), 1);
			assertEquals (calRez.get(Calendar.YEAR), year);
		}
	}
	
	@Test
	public void testGetCalOnFirstSaturdayInYear() {
		// DAY_OF_YEAR below 8 means the Saturday lies in the first seven days, so it is the first
		// Saturday of that year.
		for (int year=1900;year<2050;year++) {
		
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			
			Calendar calRez = UtilDate.getCalOnFirstSaturdayInYear(cal.getTime());
			assertEquals (calRez.get(Calendar.DAY_OF_WEEK), Calendar.SATURDAY);
			assertTrue (calRez.get(Calendar.DAY_OF_YEAR) < 8);
			assertEquals (calRez.get(Calendar.YEAR), year);
		}
	}
	
	/**
	 * 15 July 15:12:12 plus 5 hours gives 20:12:12 on the same day.
	 */
	@Test
	public void testAddHoursToDate_SameDay(){
		//Given
		timeAddChecker(2020,2020,Calendar.JULY,Calendar.JULY,15,15,15,20,12,12,12,12,5);
	}
	
	/**
	 * 15:12:12 plus 10 hours crosses midnight to 16 July 01:12:12.
	 */
	@Test
	public void testAddHoursToDate_nextDay(){
		//Given
		timeAddChecker(2020,2020,Calendar.JULY,Calendar.JULY,15,16,15,1,12,12,12,12,10);
	}
	
	/**
	 * 29 June 14:12:12 plus 44 hours: 24 hours reach 30 June 14:12:12, and 20 more reach 1 July
	 * 10:12:12.
	 */
	@Test
	public void testAddHoursToDate_nextMonth(){
		//Given
		timeAddChecker(2020,2020,Calendar.JUNE,Calendar.JULY,29,1,14,10,12,12,12,12,44);
	}
	
	/**
	 * The expected end, 28 March 04:12:12, is resolved from wall-clock fields in the default zone.
	 * The test passes only if adding 4 hours to 27 March 23:12:12 lands there as that zone reckons
	 * time.
	 */
	@Test
	public void testAddHoursToDate_dailightSavingTime(){
		//Given
		timeAddChecker(2021,2021,Calendar.MARCH,Calendar.MARCH,27,28,23,4,12,12,12,12,4);
	}
	
	/**
	 * Parameters come in start/end pairs for year, month, day, hour, minute and second (y1/y2 and
	 * so on), followed by the number of hours to add.
	 */
	private void timeAddChecker (int y1,int y2,int m1,int m2,int d1,int d2,int h1,int h2,int mm1,int mm2,int s1,int s2,int addH) {
		Calendar cal = CalendarPool.getCalendar ();
		// set never touches MILLISECOND, so start and end share the pooled calendar's millisecond
		// value, and exact equality depends only on the fields set.
		cal.set(y1,	m1,	d1,h1, mm1, s1);
		java.util.Date start = cal.getTime();
		cal.set(y2,	m2,	d2,h2, mm2, s2);
		java.util.Date end = cal.getTime();
		// Both Date objects are already taken from getTime, so the calendar can be handed back
		// before the assertion runs.
		CalendarPool.returnCalendar (cal);
		//When Then
		assertEquals (end, UtilDate.addHours(start, addH));
	}

	@Test
	public void addDays_correctly_moves_back (){
		addDate_correctly_moves_by (-2);
	}
	
	@Test
	public void addDays_correctly_moves_forward (){
		addDate_correctly_moves_by (2);
	}

	@Test
	public void addDays_correctly_no_move (){
		addDate_correctly_moves_by (0);
	}
	
	/**
	 * set(2020, AUGUST, 1) changes only the date and keeps the time of day captured by
	 * getInstance, so that time is what must survive the move.
	 */
	private void addDate_correctly_moves_by (int moveDaysBy) {
		Calendar c1 = Calendar.getInstance();
		c1.set(2020, Calendar.AUGUST, 1); 
		Calendar c2 = Calendar.getInstance();
		// c2 is brought to the same instant so that the equality check on the next line holds
		// before addDays runs.
		c2.setTime(c1.getTime());
		Assert.assertEquals(c1, c2);
		c2.setTime (UtilDate.addDays(c1.getTime(), moveDaysBy));
		// signum maps any move to -1, 0 or 1, so exactly one branch runs: earlier, equal or later.
		switch (Integer.signum(moveDaysBy)) {
			case -1:
				Assert.assertTrue (c1.after (c2));
				break;
			case 0:
				Assert.assertEquals (c1, c2);
				break;
			case 1:
				Assert.assertTrue (c1.before (c2));
				break;
		}
		// HOUR is the 12-hour field. Together with MINUTE, SECOND and MILLISECOND it checks that
		// the wall-clock time did not change, though AM/PM is not compared.
		Assert.assertTrue (c1.get(Calendar.HOUR)==c2.get(Calendar.HOUR));
		Assert.assertTrue (c1.get(Calendar.MINUTE)==c2.get(Calendar.MINUTE));
		Assert.assertTrue (c1.get(Calendar.SECOND)==c2.get(Calendar.SECOND));
		Assert.assertTrue (c1.get(Calendar.MILLISECOND)==c2.get(Calendar.MILLISECOND));
	}
}
