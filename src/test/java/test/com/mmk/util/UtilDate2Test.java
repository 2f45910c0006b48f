/*
 * Unit tests for the UtilDate2 date helpers: each test builds fixed java.time values, or
 * millisecond spans measured with a Calendar taken from CalendarPool, calls one helper and asserts
 * the expected count, string or flag. The tests share no fields and need no order between them.
 * Several read the system clock through now() and compare against a value computed in the same
 * test. The span-counting tests pin down an end-exclusive rule, where the count is the number of
 * days from the later start to the earlier end.
 */
package test.com.mmk.util;

import com.pellalix.system.CalendarPool;
import com.pellalix.util.UtilDate2;

import java.sql.Date;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.Year;
import java.time.temporal.WeekFields;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Assert;
import org.junit.Test;

public class UtilDate2Test {
	
	
	@Test
	public void testGetRealNumberOfDays(){
		// Both expectations fit rounding the elapsed time up to whole days: 2 May 08:00 to 3 May
		// 18:00 is 1 day 10 h, giving 2, and the second pair spans 6 days 16 h, giving 7, whereas
		// counting the dates 2 to 9 May inclusively would give 8.
		LocalDateTime periodStart = LocalDateTime.of(2013, 5, 2, 8, 0, 0);
		LocalDateTime periodEnd = LocalDateTime.of(2013, 5, 3, 18, 0, 0);
		
		System.out.println(UtilDate2.getRealNumberOfDays(periodStart, periodEnd));
		Assert.assertEquals(2, UtilDate2.getRealNumberOfDays(periodStart, periodEnd));
		LocalDateTime date3 = LocalDateTime.of(2013, 5, 2, 18, 0, 0);
		LocalDateTime date4 = LocalDateTime.of(2013, 5, 9, 10, 0, 0);
		
		System.out.println(UtilDate2.getRealNumberOfDays(date3, date4));
		
		Assert.assertEquals(7, UtilDate2.getRealNumberOfDays(date3, date4));
	}
	
	
	@Test
	public void testHoursBetween(){
		// Same-day spans of whole hours, so the expected counts are plain differences of the hour
		// fields: 5 - 0 and 16 - 8.
		LocalDateTime periodStart = LocalDateTime.of(2013, 5, 2, 0, 0, 0);
		LocalDateTime periodEnd = LocalDateTime.of(2013, 5, 2, 5, 0, 0);
		
		System.out.println("Hours : " + UtilDate2.getHoursBetween(periodStart, periodEnd));
		
		Assert.assertEquals(UtilDate2.getHoursBetween(periodStart, periodEnd), 5);

		LocalDateTime date3 = LocalDateTime.of(2013, 5, 2, 8, 0, 0);
		LocalDateTime date4 = LocalDateTime.of(2013, 5, 2, 16, 0, 0);
		System.out.println("Hours : " + UtilDate2.getHoursBetween(date3, date4));
		Assert.assertEquals(UtilDate2.getHoursBetween(date3, date4), 8);
		
	}

	@Test
	public void testSetTimePartWithLocalTime(){
		// LocalTime.toString pads each field to two digits, so 8 seconds prints as 08 and zero
		// minutes as 00.
		LocalTime time = LocalTime.of(20, 15, 8);
		
		LocalTime time2 = LocalTime.of(13,00 ,23);
		
		LocalTime newTime  = UtilDate2.setTimePart(time);
		
		System.out.println(newTime);
		
		Assert.assertEquals(time.toString(),"20:15:08");
		
		newTime  = UtilDate2.setTimePart(time2);
		
		System.out.println(newTime);
		
		Assert.assertEquals(time2.toString(),"13:00:23");
	}
	
	@Test
	public void testSetTimePartWithHoursAndMinutes() throws Exception{
		// LocalTime.toString omits a zero seconds field, so the expected text has only hours and
		// minutes.
		LocalTime newTime  = UtilDate2.setTimePart(0, 60, 0);
		
		System.out.println(newTime);
		
		Assert.assertEquals(newTime.toString(),"12:00");
	}
	
	@Test
	public void testTimePartIsSet(){
		
		LocalTime time = LocalTime.of(12, 15, 34);
		
		Assert.assertTrue(UtilDate2.isTimePartSet(time));
	}
	
	@Test
	public void testNewDate(){
		// Month 9 is September here, 1-based as in java.time, and the time part is midnight, which
		// LocalDateTime.toString prints as T00:00 with no seconds.
		LocalDateTime date = UtilDate2.newDate(2016, 9, 13);
		
		System.out.println(UtilDate2.newDate(2016, 9, 13));
		
		Assert.assertEquals(date.toString(),"2016-09-13T00:00");
	}
	
	@Test
	public void testAdjustToEndOfDay(){
		// The date is today's, so only the time text is checked; contains rather than equals
		// leaves room for the date and for any fraction of a second after 23:59:59.
		LocalDate date = LocalDate.now();
		
		LocalDateTime newDate = UtilDate2.adjustToEndOfDay(date);
		
		System.out.println(UtilDate2.adjustToEndOfDay(date));
		
		Assert.assertTrue(newDate.toString().contains("23:59:59"));
	}
	
	@Test
	public void testGetWeekNumber(){
		
		// The reference value uses the German week rules, Monday as first day and at least four
		// days in the first week, which are the ISO-8601 rules, so both must name the same week
		// for today.
		int number = UtilDate2.getWeekNumberISO(LocalDate.now());
		
		System.out.println("\n"+ number + " week is now.");
		
		int result =  LocalDate.now().get(WeekFields.of(Locale.GERMANY).weekOfWeekBasedYear());
		
		Assert.assertTrue(number == result);
	}
	
	@Test
	public void testGetHourMinute(){
		
		// The second case checks that a single-digit minute is zero-padded: 5 minutes must print
		// as 20:05.
		String result = UtilDate2.getHourMinute(LocalDateTime.of(2016, 3, 4, 20, 15));
		
		System.out.println(result);
		Assert.assertEquals(result, "20:15");
		//---------------------------------------------
		result = UtilDate2.getHourMinute(LocalDateTime.of(2016, 3, 4, 20, 5));
		System.out.println(result);
		Assert.assertEquals(result, "20:05");
	}
	
	@Test
	public void testIsDateBetween(){
		// Both targets lie strictly inside their periods; neither case touches a boundary date.
		LocalDate period1 = LocalDate.of(2016, 7, 27);
		LocalDate period2 = LocalDate.of(2016, 9, 27);
		LocalDate target =  LocalDate.of(2016, 8, 9);
		
		Assert.assertTrue(UtilDate2.isDateBetween(target, period1, period2));
		//-----------------------------------------------
		period1 = LocalDate.of(2016, 8, 2);
		period2 = LocalDate.of(2016, 9, 15);
		target =  LocalDate.of(2016, 9, 2);
		
		Assert.assertTrue(UtilDate2.isDateBetween(target, period1, period2));
		
	}
	
	@Test
	public void testgetNumberOfPayingDays(){
		
		// The count is only printed, so this test checks that the call completes without throwing
		// for a span of two months with differing times of day.
		LocalDateTime periodStart = LocalDateTime.of(2016, 7, 27, 12, 15, 34);
		LocalDateTime periodEnd = LocalDateTime.of(2016, 9, 27, 16, 16, 12);
		
		int number = UtilDate2.getNumberOfPayingDays(periodStart, periodEnd);
		System.out.println(number +" paying days");
		
	}
	
	@Test
	public void testDaysInYear(){
		
		// 2016 is divisible by 4 and is not a century year, so it has 366 days; 2015 has 365.
		System.out.println(UtilDate2.daysInYear(2016) + " days in 2016");
		
		Assert.assertTrue(UtilDate2.daysInYear(2016) == 366);
		Assert.assertTrue(UtilDate2.daysInYear(2015) == 365);
	}
	
	@Test
	public void testDaysInMonth(){
		
		// February depends on the year passed in: 29 days in leap 2016, 28 in 2015; November is 30
		// either way.
		Assert.assertTrue(UtilDate2.daysInMonth(Month.FEBRUARY, Year.of(2016)) == 29);
		Assert.assertTrue(UtilDate2.daysInMonth(Month.FEBRUARY, Year.of(2015)) == 28);
		Assert.assertTrue(UtilDate2.daysInMonth(Month.NOVEMBER, Year.of(2016)) == 30);
	}
	
	@Test
	public void testGetNumberOfDays(){
		// The end date is excluded: 21 Dec 2012 to 21 Dec 2015 is 1095 days, plus 10 to the year
		// end and 215 more through 2 Aug 2016 (February 2016 has 29 days) gives 1320.
		LocalDate periodStart = LocalDate.of(2012, 12, 21);
		LocalDate periodEnd = LocalDate.of(2016, 8, 2);
		
		System.out.println(UtilDate2.getNumberOfDays(periodStart, periodEnd) + " days between these years.");
		int num1 = UtilDate2.getNumberOfDays(periodStart, periodEnd);
		// The int result widens to long, so the long overload of assertEquals compares it with
		// 1320L.
		Assert.assertEquals(num1,1320L);
		//------------------------------------------
		LocalDate date3 = LocalDate.of(2016, 8, 21);
		LocalDate date4 = LocalDate.of(2016, 12, 2);
		
		int num2 = UtilDate2.getNumberOfDays(date3, date4);
		System.out.println(UtilDate2.getNumberOfDays(date3, date4) + " days between these dates.");
		Assert.assertEquals(num2,103L);
	}
	
	@Test
	public void testEqualsWithoutHours(){
		// Fixing the hour at 12 keeps the six-hour step back on the same calendar day, whatever
		// the current time.
		LocalDateTime periodStart = LocalDateTime.now().withHour(12);
		LocalDateTime periodEnd = periodStart.minusHours(6);

		Assert.assertEquals(UtilDate2.equalsWithoutHours(periodStart, periodEnd),true);
	}
	
	//denormalizeToCurrentTime
	@Test
	public void testDenormalizeToCurrent(){
		// Midnight with the flag false is expected to come back as the current time of day,
		// compared at whole-second precision.
		LocalTime date = LocalTime.of(0, 0, 0);
		
		LocalTime newDate = UtilDate2.denormalizeToCurrentTime(date, false);
		
		Assert.assertEquals(newDate.toSecondOfDay(), LocalTime.now().toSecondOfDay());
	}

	@Test
	public void testParseStringtoDate(){

		// Day and month are both 12, so the expected date holds for either field order.
		String date = "12/12/2015 12:30";

		LocalDate newDate = UtilDate2.getDate(date);

		Assert.assertEquals(newDate.toString(),"2015-12-12");
	}

	@Test
	public void testgetSQLDate() throws ParseException{
		// Date here is java.sql.Date from the imports, built from an eight-digit year-month-day
		// string.
		String date = "20150305";
		Date sql = UtilDate2.getSQLDate(date);
		String end = sql.toString();
		Assert.assertTrue(sql.toString().endsWith(end));
	}

	@Test
	public void testAreDatesOk(){
		// Day-first strings with the from date before the to date are expected to pass.
		String dateFrom = "18-04-2016";
		String dateTo = "22-05-2016";
		Assert.assertTrue(UtilDate2.areDatesOk(dateFrom,dateTo));
	}
	
	@Test
	public void testGetDaysInPeriodIgnoreYear(){

		//-----------First example-------------
		LocalDate periodStart = LocalDate.of(2016, 7, 27);
		// Each expected value is the number of days from the later of the two starts to the
		// earlier of the two ends, end excluded: 30 Sep to 2 Oct is 2, 17 to 25 Jul is 8, 20 Jul
		// to 10 Aug is 21, and 15 Jul to 10 Aug is 26.
		LocalDate periodEnd = LocalDate.of(2016, 10, 2);
		
		LocalDate date3 = LocalDate.of(2016, 9, 30);
		LocalDate date4 = LocalDate.of(2016, 11, 15);
		
		Assert.assertEquals(2,UtilDate2.getDaysInPeriodIgnoreYear(periodStart, periodEnd, date3, date4));
		//------------Second example---------------------------------------
		
		periodStart = LocalDate.of(2016, 7, 17);
		periodEnd = LocalDate.of(2016, 7, 25);
		
		date3 = LocalDate.of(2016, 7, 16);
		date4 = LocalDate.of(2016, 7, 29);
		
		Assert.assertEquals(8, UtilDate2.getDaysInPeriodIgnoreYear(periodStart, periodEnd, date3, date4));
		//------------------------Third example----------------------------------
		
		periodStart = LocalDate.of(2016, 7, 20);
		periodEnd = LocalDate.of(2016, 8, 30);
		
		date3 = LocalDate.of(2016, 7, 15);
		date4 = LocalDate.of(2016, 8, 10);
		
		Assert.assertEquals(21, UtilDate2.getDaysInPeriodIgnoreYear(periodStart, periodEnd, date3, date4));
		//------------Fourth example--------------------------------------
		
		periodStart = LocalDate.of(2016, 7, 10);
		periodEnd = LocalDate.of(2016, 11, 30);
		
		date3 = LocalDate.of(2016, 7, 15);
		date4 = LocalDate.of(2016, 8, 10);
		
		Assert.assertEquals(26, UtilDate2.getDaysInPeriodIgnoreYear(periodStart, periodEnd, date3, date4));
	}

	//------------ 1st example---------------------------
	// períod start------- 7.10----------------------------------------------------------------11.30
	//											target period    7.15-----------8.10
	//----------------------------------------------------------------------------------------------
	//													Result is 26

	//------------2nd example ---------------------------
	//period	7.20-----------------------------------8.30
	// target							7.15----------------------8.10
	//----------------------------------------------------------------------------------------------
	//Result is 21

	//-----------3rd example -------------------------------
	//period           7.17--------------7.25
	//target          7.16-------------------7.29
	//----------------------------------------------------------------------------------------------
	//result is 8

	//-----------4th example ----------------------------------
	//period           7.27-------10.2
	//target                 9.30-------11.15
	//---------------------------------------------------------------------------------------------------
	//result is 2
	//---------------------------------------------------------------------------------------------------

	@Test
	public void testGetDaysInPeriod_insidePeriod(){
		//			start            end
		//period      15               22
		//		    -------------------
		//		   14                   28
		//---------------------------------------------
		//target period inside main period
		LocalDate startDate = LocalDate.of(2016, 7, 15);
		// Same end-exclusive overlap rule as above: the second pair encloses the first, so the
		// count is 22 - 15 = 7.
		LocalDate endDate = LocalDate.of(2016, 7, 22);
		LocalDate periodStart = LocalDate.of(2016, 7, 14);
		LocalDate periodEnd = LocalDate.of(2016, 7, 28);

		Assert.assertEquals(7,UtilDate2.getDaysInPeriod(startDate, endDate, periodStart, periodEnd));
	}
	@Test
	public void testGetDaysInPeriod_periodInsade(){
		//---------------start				end---------------------
		//period	10-----------------------------27
		//		 15-----20
		//
		//-----------------------------------------------
		//
		//target period is inside  main period
		LocalDate startDate = LocalDate.of(2016, 7, 10);
		LocalDate endDate = LocalDate.of(2016, 7, 27);

		// Here the second pair lies inside the first, so the overlap is 15 to 20 July, 5 days.
		LocalDate periodStart = LocalDate.of(2016, 7, 15);
		LocalDate periodEnd = LocalDate.of(2016, 7, 20);
		
		System.out.println(UtilDate2.getDaysInPeriod(startDate, endDate, periodStart, periodEnd));

		Assert.assertEquals(5,UtilDate2.getDaysInPeriod(startDate, endDate, periodStart, periodEnd));
	}
	@Test
	public void testGetDaysInPeriod_overlapsLeft(){
		//start	    end
		//15       30
		//-------------
		//			        ------------
		//			10             22
		//------------------------------------------------------------------
		//target period is inside main period, but overlaps from left side
		//(Beginning of the main period).
		LocalDate startDate = LocalDate.of(2016, 7, 15);
		LocalDate endDate = LocalDate.of(2016, 7, 30);
			
		// The second pair starts earlier, so the overlap runs from the first pair's start on the
		// 15th to the second pair's end on the 22nd, 7 days.
		LocalDate periodStart = LocalDate.of(2016, 7, 10);
		LocalDate periodEnd = LocalDate.of(2016, 7, 22);
		
		System.out.println(UtilDate2.getDaysInPeriod(startDate, endDate, periodStart, periodEnd));

		Assert.assertEquals(7,UtilDate2.getDaysInPeriod(startDate, endDate, periodStart, periodEnd));
	}
	@Test
	public void testGetDaysInPeriod_overlapsRight(){
		//				  start				 end
		//period	----------1   						 	20--------------
		//		13                                   22
		//------------------------------------------------------------------
		//target period is inside main period, but overlaps from RIGHT side
		//(end of the main period).
		LocalDate startDate = LocalDate.of(2016, 7, 1);
		LocalDate endDate = LocalDate.of(2016, 7, 20);
		
		// The overlap runs from the 13th to the first pair's end on the 20th, 7 days.
		LocalDate periodStart = LocalDate.of(2016, 7, 13);
		LocalDate periodEnd = LocalDate.of(2016, 7, 22);
		
		System.out.println(UtilDate2.getDaysInPeriod(startDate, endDate, periodStart, periodEnd));

		Assert.assertEquals(7,UtilDate2.getDaysInPeriod(startDate, endDate, periodStart, periodEnd));
	}
	@Test
	public void testGetTodayDateInstance(){
		
		// Compared with LocalDate.now(), so the helper must return today's date with no time part.
		LocalDate result = UtilDate2.getTodayDateInstance();
		Assert.assertEquals(LocalDate.now(), result);
		
	}
	
	@Test
	public void testGetDays(){
		// Calendar months are zero-based, so month 1 is February; 20 to 25 Feb is 432,000,000 ms
		// from getTimeInMillis, and getDays must turn that into 5.
		Calendar cal = CalendarPool.getCalendar();
		
		
		// Passing zero hour, minute and second puts both instants at midnight; the millisecond
		// field is not set, but both calls share it, so it cancels in the difference.
		cal.set(2016, 1, 20,0,0,0);
		long startDate = cal.getTimeInMillis();
		
		cal.set(2016, 1, 25,0,0,0);
		long endDate = cal.getTimeInMillis();
		
		long sec = endDate - startDate;
		
		// The calendar is handed back before the assertion, so it is returned even when the check
		// fails.
		CalendarPool.returnCalendar(cal);
		Assert.assertEquals(5,UtilDate2.getDays(sec));
	}
	@Test
	public void testGetDays_31d(){
		Calendar cal = CalendarPool.getCalendar();
		
		
		// Months 7 and 8 are August and September; August has 31 days.
		cal.set(2016, 7, 1,0,0,0);
		long startDate = cal.getTimeInMillis();
		
		cal.set(2016, 8, 1,0,0,0);
		long endDate = cal.getTimeInMillis();
		
		long sec = endDate - startDate;
		
		CalendarPool.returnCalendar(cal);
		Assert.assertEquals(31,UtilDate2.getDays(sec));
	}
	@Test
	public void testGetDays_365d(){
		Calendar cal = CalendarPool.getCalendar();
		
		
		// 1 Feb 1900 to 1 Feb 1901 is 365 days because 1900, a century year not divisible by 400,
		// is not a leap year.
		cal.set(1900, 1, 1,0,0,0);
		long startDate = cal.getTimeInMillis();
		
		cal.set(1901, 1, 1,0,0,0);
		long endDate = cal.getTimeInMillis();
		
		long sec = endDate - startDate;
		
		CalendarPool.returnCalendar(cal);
		Assert.assertEquals(365,UtilDate2.getDays(sec));
	}
	@Test
	public void testGetDays_68y(){
		Calendar cal = CalendarPool.getCalendar();
		
		//extra days because of leap years
		cal.set(1900, 0, 1,0,0,0);
		long startDate = cal.getTimeInMillis();
		
		// 68 years of 365 days is 24,820, plus 16 leap days for 1904 through 1964 gives 24,836.
		cal.set(1968, 0, 1,0,0,0);
		long endDate = cal.getTimeInMillis();
		
		long sec = endDate - startDate;
		
		CalendarPool.returnCalendar(cal);
		Assert.assertEquals(24836,UtilDate2.getDays(sec));
	}
	@Test
	public void testGetDays_69y(){
		Calendar cal = CalendarPool.getCalendar();
		
		//extra days because of leap years
		cal.set(1900, 0, 1,0,0,0);
		long startDate = cal.getTimeInMillis();
		
		// One more year adds the leap year 1968: 24,836 + 366 = 25,202.
		cal.set(1969, 0, 1,0,0,0);
		long endDate = cal.getTimeInMillis();
		
		long sec = endDate - startDate;
		
		CalendarPool.returnCalendar(cal);
		Assert.assertEquals(25202,UtilDate2.getDays(sec));
	}

	@Test
	public void testGetHours(){
		Calendar cal = CalendarPool.getCalendar();
		
		
		// The three-argument set leaves hour, minute and second as they were; both calls share
		// them, so the difference is still exactly five days.
		cal.set(2016, 1, 20);
		long startDate = cal.getTimeInMillis();
		
		cal.set(2016, 1, 25);
		long endDate = cal.getTimeInMillis();
		
		long sec = endDate - startDate;
		
		CalendarPool.returnCalendar(cal);
		// Five days of 24 hours is 120.
		Assert.assertEquals(120,UtilDate2.getHours(sec));
	}
	@Test
	public void testGetMinutes(){
		Calendar cal = CalendarPool.getCalendar();
		
		
		cal.set(2016, 1, 20);
		long startDate = cal.getTimeInMillis();
		
		cal.set(2016, 1, 25);
		long endDate = cal.getTimeInMillis();
		
		long sec = endDate - startDate;
		
		CalendarPool.returnCalendar(cal);
		// 120 hours of 60 minutes is 7200.
		Assert.assertEquals(7200,UtilDate2.getMinutes(sec));
	}
	@Test
	public void testGetSeconds(){
		Calendar cal = CalendarPool.getCalendar();
		
		cal.set(2016, 1, 20);
		long startDate = cal.getTimeInMillis();
		
		cal.set(2016, 1, 25);
		long endDate = cal.getTimeInMillis();
		
		long sec = endDate - startDate;
		
		CalendarPool.returnCalendar(cal);
		// Five days of 86,400 seconds is 432,000, the 432,000,000 ms difference divided by 1000.
		Assert.assertEquals(432000,UtilDate2.getSeconds(sec));
	}
	
	/**
	 * The input 2,147,483,647 is Integer.MAX_VALUE in milliseconds; the expected 2,147,483 shows
	 * the remaining 647 ms are dropped, not rounded.
	 */
	@Test
	public void testGetSeconds_bigInterval(){
		//till 68 years
		Assert.assertEquals("Won't work if period is longer than 2147483647 seconds!", 2147483, UtilDate2.getSeconds(2147483647L));
	}

}
