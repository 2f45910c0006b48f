/*
 * Pins down the behaviour of TimeInterval, a duration held as hours, minutes and seconds and,
 * optionally, days. The expected numbers show that a component beyond its range carries into the
 * next larger unit, so each getter returns only the remainder. Hours are not reduced modulo 24
 * until normalizeWithDays moves whole days out of them. getDays throws unless the interval has
 * days. Other tests cover the colon-separated string constructor, valueOf, padded toString output,
 * toSeconds, hasDays and add. Each test builds its own instance, so no state is shared between
 * tests.
 */
package test.com.mmk.util;

import com.pellalix.util.TimeInterval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TimeIntervalTest {

	@Test
	public void testTimeInterval_setSeconds_zero() {
		// The no-argument constructor starts at zero; only the seconds component is asserted.
		TimeInterval timeInterval = new TimeInterval();
		assertTrue(timeInterval.getSeconds() == 0);
	}

	@Test
	public void testTimeInterval_getSeconds_55() {
		TimeInterval timeInterval = new TimeInterval(55);
		assertTrue(timeInterval.getSeconds() == 55);
	}

	@Test
	public void testTimeInterval_getSeconds_120() {
		TimeInterval timeInterval = new TimeInterval(120);
		assertTrue(timeInterval.getSeconds() == 0);
	}

	@Test
	public void testTimeInterval_getSeconds_368() {
		TimeInterval timeInterval = new TimeInterval(368);
		assertTrue(timeInterval.getSeconds() == 8);
	}

	@Test
	public void testTimeInterval_getMinutes_55s() {
		TimeInterval timeInterval = new TimeInterval(55);
		assertTrue(timeInterval.getMinutes() == 0);
	}

	@Test
	public void testTimeInterval_getMinutes_120s() {
		TimeInterval timeInterval = new TimeInterval(120);
		assertTrue(timeInterval.getMinutes() == 2);
	}

	@Test
	public void testTimeInterval_getMinutes_368s() {
		TimeInterval timeInterval = new TimeInterval(368);
		assertTrue(timeInterval.getMinutes() == 6);
	}

	@Test
	public void testTimeInterval_getMinutes_55m() {
		TimeInterval timeInterval = new TimeInterval(0, 55, 0);
		// The three-argument constructor takes hours, minutes and seconds in that order; 55
		// minutes fit without carrying.
		assertTrue(timeInterval.getMinutes() == 55);
	}

	@Test
	public void testTimeInterval_getMinutes_120m() {
		TimeInterval timeInterval = new TimeInterval(0, 120, 0);
		assertTrue(timeInterval.getMinutes() == 0);
	}

	@Test
	public void testTimeInterval_getMinutes_368m() {
		TimeInterval timeInterval = new TimeInterval(0, 368, 0);
		// 368 min = 6 h 8 min, so getMinutes reports only the 8 left over.
		assertTrue(timeInterval.getMinutes() == 8);
	}

	// -------------hours

	@Test
	public void testTimeInterval_getGetHours_55m() {
		TimeInterval timeInterval = new TimeInterval(0, 55, 0);
		assertTrue(timeInterval.getHours() == 0);
	}

	@Test
	public void testTimeInterval_getHours_48h() {
		TimeInterval timeInterval = new TimeInterval(48, 0, 0);
		// Without normalizeWithDays hours are not reduced modulo 24, so 48 h stays 48.
		assertTrue(timeInterval.getHours() == 48);
	}

	@Test
	public void testTimeInterval_getHours_56hNormalizedWithDays() {
		TimeInterval timeInterval = new TimeInterval(56, 0, 0);
		// normalizeWithDays moves whole days out of the hours: 56 h becomes 2 days 8 hours.
		timeInterval.normalizeWithDays();
		assertTrue(timeInterval.getHours() == 8);
	}

	@Test
	public void testTimeInterval_getHours_1d56h() {
		// The four-argument form takes days first; 1 d 56 h already reports 8 hours without a call
		// to normalizeWithDays, unlike the three-argument case above.
		TimeInterval timeInterval = new TimeInterval(1, 56, 0, 0);
		assertTrue(timeInterval.getHours() == 8);
	}

	// -------------days

	@Test
	public void testTimeInterval_getDays_55h() {
		TimeInterval timeInterval = new TimeInterval(0, 55, 0);
		// An interval built without days rejects getDays with an IllegalArgumentException rather
		// than returning 0, and the message text is matched exactly.
		try {
			timeInterval.getDays();
			fail("should not show days");
		} catch (IllegalArgumentException e) {
			assertEquals(e.getMessage(), "format does not include days");
		}
	}

	@Test
	public void testTimeInterval_getDays_48h_withoutNormalizedWithDays() {
		TimeInterval timeInterval = new TimeInterval(48, 0, 0);
		timeInterval.normalizeWithDays();
		assertTrue(timeInterval.getDays() == 2);
	}

	@Test
	public void testTimeInterval_getDays_48h() {
		TimeInterval timeInterval = new TimeInterval(48, 0, 0);
		try {
			timeInterval.getDays();
			fail("should not show days");
		} catch (IllegalArgumentException e) {
			assertEquals(e.getMessage(), "format does not include days");
		}
	}

	@Test
	public void testTimeInterval_getDays_56h() {
		TimeInterval timeInterval = new TimeInterval(56, 0, 0);
		timeInterval.normalizeWithDays();
		assertTrue(timeInterval.getDays() == 2);
	}

	@Test
	public void testTimeInterval_getDays_1d56h() {
		TimeInterval timeInterval = new TimeInterval(1, 56, 0, 0);
		timeInterval.normalizeWithDays();
		// The 1 given day plus the 2 whole days carried out of 56 h gives 3.
		assertTrue(timeInterval.getDays() == 3);
	}

	@Test
	public void testToString_withoutDays() {
		TimeInterval timeInterval = new TimeInterval(56, 5, 12);
		// Fields are joined by colons and padded to two digits; hours above 23 are printed as they
		// are when there are no days.
		assertEquals("56:05:12", timeInterval.toString());
	}

	@Test
	public void testToString_withDays() {
		TimeInterval timeInterval = new TimeInterval(56, 5, 12);
		timeInterval.normalizeWithDays();
		// After normalizing, 56 h 5 min 12 s prints as days:hours:minutes:seconds, here
		// 02:08:05:12.
		assertEquals("02:08:05:12", timeInterval.toString());
	}

	@Test
	public void testToSeconds_fromSeconds() {
		TimeInterval timeInterval = new TimeInterval(5);
		assertTrue(timeInterval.toSeconds() == 5);
	}

	@Test
	public void testToSeconds_fromMinutes() {
		TimeInterval timeInterval = new TimeInterval(0, 55, 0);
		assertTrue(timeInterval.toSeconds() == 3300);
	}

	@Test
	public void testToSeconds_fromHours() {
		TimeInterval timeInterval = new TimeInterval(2, 55, 0);
		// 2 × 3600 + 55 × 60 = 7200 + 3300 = 10500.
		assertTrue(timeInterval.toSeconds() == 10500);
	}

	@Test
	public void testToSeconds_fromDays() {
		TimeInterval timeInterval = new TimeInterval(1, 3, 55, 0);
		// 86400 + 3 × 3600 + 55 × 60 = 86400 + 10800 + 3300 = 100500.
		assertTrue(timeInterval.toSeconds() == 100500);
	}

	@Test
	public void testTimeInterval_string() {
		// Three colon-separated fields are read as hours, minutes and seconds.
		TimeInterval timeInterval = new TimeInterval("1:2:3");

		assertTrue(timeInterval.getSeconds() == 3);
		assertTrue(timeInterval.getMinutes() == 2);
		assertTrue(timeInterval.getHours() == 1);
	}

	@Test
	public void testTimeInterval_stringWithDays() {
		// A fourth, leading field is read as days, so getDays succeeds without normalizing.
		TimeInterval timeInterval = new TimeInterval("5:1:2:3");

		assertTrue(timeInterval.getSeconds() == 3);
		assertTrue(timeInterval.getMinutes() == 2);
		assertTrue(timeInterval.getHours() == 1);
		assertTrue(timeInterval.getDays() == 5);
	}

	@Test
	public void testTimeInterval_stringTooManyDelims() {
		// Five fields are more than the parser accepts; the message repeats the whole input after
		// "cannot parse: ".
		String tiempo = "5:1:1:2:3";
		try {
			new TimeInterval(tiempo);
			fail("should not be able to parse this");
		} catch (IllegalArgumentException e) {
			assertEquals(e.getMessage(), "cannot parse: " + tiempo);
		}

	}

	@Test
	public void testTimeInterval_stringParseLetterFail() {
		// A non-numeric field fails with the same message as a wrong field count.
		String tiempo = "5:1:2:a";
		try {
			new TimeInterval(tiempo);
			fail("should not be able to parse this");
		} catch (IllegalArgumentException e) {
			assertEquals(e.getMessage(), "cannot parse: " + tiempo);
		}

	}

	@Test
	public void testHasDays_false() {
		TimeInterval timeInterval = new TimeInterval(1, 2, 3);
		assertFalse(timeInterval.hasDays());
	}

	@Test
	public void testHasDays_fromHoursNotNormalizedWithDays() {
		TimeInterval timeInterval = new TimeInterval(55, 2, 3);
		// 55 hours alone do not make hasDays true; only normalizeWithDays or a days argument does.
		assertFalse(timeInterval.hasDays());
	}

	@Test
	public void testHasDays_fromHoursNormalizedWithDays() {
		TimeInterval timeInterval = new TimeInterval(55, 2, 3);
		timeInterval.normalizeWithDays();

		assertTrue(timeInterval.hasDays());
	}

	@Test
	public void testHasDays_fromDaysAndHours() {
		TimeInterval timeInterval = new TimeInterval(2, 1, 2, 3);
		assertTrue(timeInterval.hasDays());
	}

	@Test
	public void testAdd_hhmmss_hhmmss() {
		TimeInterval timeInterval1 = new TimeInterval(55, 2, 3);
		// 3 + 7 = 10 s; 2 + 66 = 68 min, which carries 1 hour and leaves 8; 55 + 55 + 1 = 111 h,
		// with no days because neither operand has any.
		TimeInterval timeInterval2 = new TimeInterval(55, 66, 7);
		timeInterval1.add(timeInterval2);

		assertTrue(timeInterval1.getSeconds() == 10);
		assertTrue(timeInterval1.getMinutes() == 8);
		assertTrue(timeInterval1.getHours() == 111);

	}

	@Test
	public void testAdd_ddhhmmss_ddhhmmss() {
		TimeInterval timeInterval1 = new TimeInterval(1, 0, 2, 3);
		TimeInterval timeInterval2 = new TimeInterval(2, 1, 6, 7);
		// Summing each component, 1+2 d, 0+1 h, 2+6 min and 3+7 s, gives 3 d 1 h 8 min 10 s.
		timeInterval1.add(timeInterval2);

		assertTrue(timeInterval1.getSeconds() == 10);
		assertTrue(timeInterval1.getMinutes() == 8);
		assertTrue(timeInterval1.getHours() == 1);
		assertTrue(timeInterval1.getDays() == 3);

	}

	@Test
	public void testAdd_ddhhmmss_hhmmss() {
		TimeInterval timeInterval1 = new TimeInterval(1, 0, 2, 3);
		TimeInterval timeInterval2 = new TimeInterval(1, 6, 7);
		// Adding an interval without days keeps the receiver's single day.
		timeInterval1.add(timeInterval2);

		assertTrue(timeInterval1.getSeconds() == 10);
		assertTrue(timeInterval1.getMinutes() == 8);
		assertTrue(timeInterval1.getHours() == 1);
		assertTrue(timeInterval1.getDays() == 1);

	}

	@Test
	public void testAdd_hhmmss_ddhhmmss() {
		TimeInterval timeInterval1 = new TimeInterval(0, 2, 3);
		TimeInterval timeInterval2 = new TimeInterval(2, 1, 6, 7);
		// The receiver has no days, yet getDays returns 2 afterwards, so add carries the
		// argument's days into the result.
		timeInterval1.add(timeInterval2);

		assertTrue(timeInterval1.getSeconds() == 10);
		assertTrue(timeInterval1.getMinutes() == 8);
		assertTrue(timeInterval1.getHours() == 1);
		assertTrue(timeInterval1.getDays() == 2);

	}

	@Test
	public void testValueOf_seconds() {
		// valueOf(long) splits a total in seconds: 3000 s is exactly 50 min.
		TimeInterval timeInterval = TimeInterval.valueOf(3000);

		assertTrue(timeInterval.getSeconds() == 0);
		assertTrue(timeInterval.getMinutes() == 50);
		assertTrue(timeInterval.getHours() == 0);
	}

	@Test
	public void testValueOf_secondsOverDay() {
		// 100000 s = 27 × 3600 + 46 × 60 + 40; hours stay at 27 until normalized.
		TimeInterval timeInterval = TimeInterval.valueOf(100000);

		assertTrue(timeInterval.getSeconds() == 40);
		assertTrue(timeInterval.getMinutes() == 46);
		assertTrue(timeInterval.getHours() == 27);
	}

	@Test
	public void testValueOf_secondsOverDayWithDays() {
		TimeInterval timeInterval = TimeInterval.valueOf(100000);

		// Normalizing splits the 27 hours into 1 day and 3 hours.
		timeInterval.normalizeWithDays();

		assertTrue(timeInterval.getSeconds() == 40);
		assertTrue(timeInterval.getMinutes() == 46);
		assertTrue(timeInterval.getHours() == 3);
		assertTrue(timeInterval.getDays() == 1);
	}

	@Test
	public void testValueOf_String() {
		// With only two fields, the string is read as minutes and seconds, not as hours and
		// minutes.
		TimeInterval timeInterval = TimeInterval.valueOf("14:55");

		assertTrue(timeInterval.getSeconds() == 55);
		assertTrue(timeInterval.getMinutes() == 14);
		assertTrue(timeInterval.getHours() == 0);
	}

}
