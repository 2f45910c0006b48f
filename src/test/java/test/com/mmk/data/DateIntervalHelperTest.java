/*
 * Checks the static interval helpers on DateInterval (overlaps, getOverlapingInterval,
 * getNonOverlapingIntervals and compare). Each test compares a fixed main interval, 1 June to 1
 * July 2015, with one of six others: one touching it, one enclosing it, one overlapping its front,
 * one overlapping its back, one lying inside it, and one lying wholly after it. setUp borrows one
 * Calendar from CalendarPool and builds every Date from it, and tearDown hands it back. Test
 * bodies reuse the same Calendar to derive expected boundaries shifted by a day. The expectations
 * are that touching intervals count as overlapping, that the shared part comes back as a new
 * interval, and that leftover parts end one day clear of the other interval.
 */
package test.com.mmk.data;

import com.pellalix.data.DateInterval;
import com.pellalix.system.CalendarPool;

import java.util.Calendar;
import java.util.Date;

import org.hamcrest.CoreMatchers;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DateIntervalHelperTest {
	// ------ Tests for overlaps -----------
	// ----------- OBJECTS
	Date d20150601T10_00_00 = null;
	Date d20150701T10_00_00 = null;
	/**
	 * Starts at exactly the same instant as d20150701T10_00_00, so the touch interval shares only
	 * its first point with the main interval.
	 */
	Date d20150701T10_00_00touch = null;
	Date d20150720T10_00_00touch = null;

	Date d20150520T10_00_00contains = null;
	Date d20150720T10_00_00contains = null;

	Date d20150520T10_00_00overlaps = null;
	Date d20150615T10_00_00overlaps = null;

	Date d20150620T10_00_00overlapBack = null;
	Date d20150715T10_00_00overlapBack = null;

	Date d20150615T10_00_00contain = null;
	Date d20150620T10_00_00contain = null;

	/**
	 * Both dates lie after the main interval's end, making this the one case where the two
	 * intervals share no point at all.
	 */
	Date d20150820T10_00_00notContain = null;
	Date d20150915T10_00_00notContain = null;

	DateInterval mainDate = null;
	DateInterval touchDate = null;
	DateInterval containsDate = null;
	DateInterval overlapsFrontDate = null;
	DateInterval overlapsBacktDate = null;
	DateInterval isContainedDate = null;
	DateInterval notConteinsDate = null;

	Calendar cal;

	@Before
	public void setUp() {
		// Calendar.set below changes year through second but leaves the millisecond field as the
		// pooled Calendar has it, so every date here carries the same milliseconds and the exact
		// equality checks between them stay consistent.
		cal = CalendarPool.getCalendar();
		// The month argument is zero-based, which is why 5 produces the June date noted alongside
		// and 6 produces July.
		cal.set(2015, 5, 1, 10, 0, 0);// 1.6.2015 10:00   
		d20150601T10_00_00 = cal.getTime(); // (#)----############################
		cal.set(2015, 6, 1, 10, 0, 0); ////1.7.2015 10:00
		d20150701T10_00_00 = cal.getTime();// (#)----############################

		cal.set(2015, 6, 1, 10, 0, 0); // 1.7.2015 10:00   
		d20150701T10_00_00touch = cal.getTime(); // ############-(#)----#########
		cal.set(2015, 6, 20, 10, 0, 0); // 20.7.2015 10:00
		d20150720T10_00_00touch = cal.getTime();// ############-(#)----#########

		cal.set(2015, 4, 20, 10, 0, 0);// 20.5.2015 10:00   
		d20150520T10_00_00contains = cal.getTime(); // ####(#)----#########(#)###
		cal.set(2015, 6, 20, 10, 0, 0); // 20.7.2015 10:00
		d20150720T10_00_00contains = cal.getTime();// ####(#)----#########(#)###

		cal.set(2015, 4, 20, 10, 0, 0);// 20.5.2015 10:00   
		d20150520T10_00_00overlaps = cal.getTime(); // #############(#)-----#########
		cal.set(2015, 5, 15, 10, 0, 0); // 15.6.2015 10:00
		d20150615T10_00_00overlaps = cal.getTime();// ############-(#)----#########

		cal.set(2015, 5, 20, 10, 0, 0);// 20.6.2015 10:00   
		d20150620T10_00_00overlapBack = cal.getTime(); // ############-(#)----#########
		cal.set(2015, 6, 15, 10, 0, 0); // 15.7.2015 10:00
		d20150715T10_00_00overlapBack = cal.getTime();// #############(#)-----#########

		cal.set(2015, 5, 15, 10, 0, 0);// 15.6.2015 10:00   
		d20150615T10_00_00contain = cal.getTime(); // ######(#)----#########(#)######
		cal.set(2015, 5, 20, 10, 0, 0); // 20.6.2015 10:00
		d20150620T10_00_00contain = cal.getTime();// ####(#)----#########(#)##########

		cal.set(2015, 7, 20, 10, 0, 0);// 20.8.2015 10:00
		d20150820T10_00_00notContain = cal.getTime();// ###########(#)------
		cal.set(2015, 8, 15, 10, 0, 0); // 15.9.2015 10:00
		d20150915T10_00_00notContain = cal.getTime();// ---(#)###############

		// Each DateInterval is built from one pair of dates above; mainDate is the fixed first
		// argument in every test, and the others are named after how they relate to it.
		mainDate = new DateInterval(d20150601T10_00_00, d20150701T10_00_00);
		touchDate = new DateInterval(d20150701T10_00_00touch, d20150720T10_00_00touch);
		containsDate = new DateInterval(d20150520T10_00_00contains, d20150720T10_00_00contains);
		overlapsFrontDate = new DateInterval(d20150520T10_00_00overlaps, d20150615T10_00_00overlaps);
		overlapsBacktDate = new DateInterval(d20150620T10_00_00overlapBack, d20150715T10_00_00overlapBack);
		isContainedDate = new DateInterval(d20150615T10_00_00contain, d20150620T10_00_00contain);
		notConteinsDate = new DateInterval(d20150820T10_00_00notContain, d20150915T10_00_00notContain);
	}

	@After
	public void tearDown() {
		// Returned only after the test body has run, because several bodies call setTime and add
		// on this same Calendar to compute expected dates.
		CalendarPool.returnCalendar(cal);
	}

	// ------------------------------  Test Overlaps ------------------------------
	@Test
	public void testOverlaps_touch() {
		// touchDate begins at mainDate's end instant, yet overlaps still reports true, so a shared
		// endpoint counts as an overlap.
		Assert.assertTrue(DateInterval.overlaps(mainDate, touchDate));
	}

	@Test
	public void testOverlaps_contains() {
		Assert.assertTrue(DateInterval.overlaps(mainDate, containsDate));
	}

	@Test
	public void testOverlaps_overlapsFront() {
		Assert.assertTrue(DateInterval.overlaps(mainDate, overlapsFrontDate));
	}

	@Test
	public void testOverlaps_overlapsBack() {
		Assert.assertTrue(DateInterval.overlaps(mainDate, overlapsBacktDate));
	}

	@Test
	public void testOverlaps_isContained() {
		Assert.assertTrue(DateInterval.overlaps(mainDate, isContainedDate));
	}

	@Test
	public void testOverlaps_notContains() {
		Assert.assertFalse(DateInterval.overlaps(mainDate, notConteinsDate));
	}

	@Test
	public void testOverlaps_notContains_firstlatter() {
		// Same pair as the previous test with the arguments swapped, checking that the disjoint
		// result does not depend on which interval comes first.
		Assert.assertFalse(DateInterval.overlaps(notConteinsDate, mainDate));
	}

	

	// ---------------------- Test getOverlapingInterval --------------------------

	@Test
	public void testGetOverlapingInterval_touch() {
		// Touching intervals yield a zero-length interval whose start and end are both the shared
		// instant, 1 July 10:00.
		Assert.assertEquals(new DateInterval(d20150701T10_00_00, d20150701T10_00_00touch), DateInterval.getOverlapingInterval(mainDate, touchDate));
	}

	@Test
	public void testGetOverlapingInterval_contains() {
		// When the second interval encloses the first, the shared part is the whole of mainDate.
		Assert.assertEquals(mainDate, DateInterval.getOverlapingInterval(mainDate, containsDate));
	}

	@Test
	public void testGetOverlapingInterval_overlapsFront() {
		Assert.assertEquals(new DateInterval(d20150601T10_00_00, d20150615T10_00_00overlaps), DateInterval.getOverlapingInterval(mainDate, overlapsFrontDate));
	}

	@Test
	public void testGetOverlapingInterval_overlapsBack() {
		Assert.assertEquals(new DateInterval(d20150620T10_00_00overlapBack, d20150701T10_00_00), DateInterval.getOverlapingInterval(mainDate, overlapsBacktDate));
	}

	@Test
	public void testGetOverlapingInterval_isContained() {
		Assert.assertEquals(isContainedDate, DateInterval.getOverlapingInterval(mainDate, isContainedDate));
	}

	@Test
	public void testGetOverlapingInterval_notContains() {
		// Disjoint intervals are expected to give null rather than an empty interval.
		Assert.assertEquals(null, DateInterval.getOverlapingInterval(mainDate, notConteinsDate));
	}

	// ------------------------ Test getNons --------------------------------------

	@Test
	public void testGetNonOverlapingInterval_touch() {
		// The expected remainder of mainDate ends one day before touchDate starts: 1 July 10:00
		// minus one day is 30 June 10:00, so the leftover runs from 1 June to 30 June.
		cal.setTime(d20150701T10_00_00touch);
		cal.add(Calendar.DATE, -1);
		Assert.assertTrue("Collectio found more intervals than needed", DateInterval.getNonOverlapingIntervals(mainDate, touchDate).size() == 1);
		Assert.assertThat(DateInterval.getNonOverlapingIntervals(mainDate, touchDate), CoreMatchers.hasItem(new DateInterval(d20150601T10_00_00, cal.getTime())));
	}

	@Test
	public void testGetNonOverlapingInterval_contains() {
		// An enclosing interval leaves nothing of mainDate, so the returned collection is empty
		// rather than null.
		Assert.assertTrue(DateInterval.getNonOverlapingIntervals(mainDate, containsDate).isEmpty());
	}

	@Test
	public void testGetNonOverlapingInterval_overlapsFront() {
		// overlapsFront covers mainDate up to 15 June 10:00, so the remainder is expected to start
		// a day later, on 16 June 10:00, and run to 1 July.
		cal.setTime(d20150615T10_00_00overlaps);

		cal.add(Calendar.DATE, 1);
		Assert.assertTrue("Collectio found more intervals than needed", DateInterval.getNonOverlapingIntervals(mainDate, overlapsFrontDate).size() == 1);
		Assert.assertThat(DateInterval.getNonOverlapingIntervals(mainDate, overlapsFrontDate), CoreMatchers.hasItem(new DateInterval(cal.getTime(), d20150701T10_00_00)));
	}

	@Test
	public void testGetNonOverlapingInterval_overlapsBack() {
		// overlapsBack starts on 20 June, so the expected remainder runs from 1 June to 19 June
		// 10:00.
		cal.setTime(d20150620T10_00_00overlapBack);
		cal.add(Calendar.DATE, -1);
		Assert.assertTrue("Collectio found more intervals than needed", DateInterval.getNonOverlapingIntervals(mainDate, overlapsBacktDate).size() == 1);
		Assert.assertThat(DateInterval.getNonOverlapingIntervals(mainDate, overlapsBacktDate), CoreMatchers.hasItem(new DateInterval(d20150601T10_00_00, cal.getTime())));
	}

	@Test
	public void testGetNonOverlapingInterval_isContained() {
		// An interval lying inside mainDate splits it in two: 1 June to 14 June and 21 June to 1
		// July, each ending one day clear of the inner interval's ends.
		Assert.assertTrue("Collectio found more intervals than needed", DateInterval.getNonOverlapingIntervals(mainDate, isContainedDate).size() == 2);
		cal.setTime(d20150615T10_00_00contain);
		cal.add(Calendar.DATE, -1);
		Assert.assertThat(DateInterval.getNonOverlapingIntervals(mainDate, isContainedDate), CoreMatchers.hasItem(new DateInterval(d20150601T10_00_00, cal.getTime())));
		// setTime resets the shared Calendar, so the earlier minus-one-day shift does not carry
		// into this plus-one-day boundary.
		cal.setTime(d20150620T10_00_00contain);
		cal.add(Calendar.DATE, 1);
		Assert.assertThat(DateInterval.getNonOverlapingIntervals(mainDate, isContainedDate), CoreMatchers.hasItem(new DateInterval(cal.getTime(), d20150701T10_00_00)));
	}

	@Test
	public void testGetNonOverlapingInterval_notContains() {
		Assert.assertTrue("Collectio found more intervals than needed", DateInterval.getNonOverlapingIntervals(mainDate, notConteinsDate).size() == 1);
		// With no overlap, the single leftover equals mainDate unchanged.
		Assert.assertThat(DateInterval.getNonOverlapingIntervals(mainDate, notConteinsDate), CoreMatchers.hasItem(mainDate));
	}

	//----------------------- Test compare --------------
	@Test
	public void testCompare_touch() {
		// compare tells a shared endpoint (TOUCH) apart from a shared stretch (OVERLAP), whereas
		// overlaps returns true for both.
		Assert.assertEquals(DateInterval.TOUCH, DateInterval.compare(mainDate, touchDate));
	}

	@Test
	public void testCompare_contains() {
		Assert.assertEquals(DateInterval.OVERLAP, DateInterval.compare(mainDate, containsDate));
	}

	@Test
	public void testCompare_overlapsFront() {
		Assert.assertEquals(DateInterval.OVERLAP, DateInterval.compare(mainDate, overlapsFrontDate));
	}

	@Test
	public void testCompare_overlapsBack() {
		Assert.assertEquals(DateInterval.OVERLAP, DateInterval.compare(mainDate, overlapsBacktDate));
	}

	@Test
	public void testCompare_isContained() {
		Assert.assertEquals(DateInterval.OVERLAP, DateInterval.compare(mainDate, isContainedDate));
	}

	@Test
	public void testCompare_notContains() {
		Assert.assertEquals(DateInterval.NO_OVERLAP, DateInterval.compare(mainDate, notConteinsDate));
	}

	@Test
	public void compare_ifFirstAndSecondDateAreSameTheyShouldOverlap(){
		// The five-argument form takes the two intervals as separate from and to dates plus a
		// flag, passed as true in every test here; two identical intervals give OVERLAP.
		Assert.assertEquals(DateInterval.OVERLAP, DateInterval.compare(mainDate.getFrom(), mainDate.getTo(), mainDate.getFrom(), mainDate.getTo(),true));
	}
	
	@Test
	public void testCompare_touchWithDuration() {
		// With the flag set, touching intervals still give TOUCH, matching the two-argument
		// result.
		Assert.assertEquals(DateInterval.TOUCH, DateInterval.compare(mainDate.getFrom(), mainDate.getTo(), touchDate.getFrom(), touchDate.getTo(),true));
	}

	@Test
	public void testCompare_containsWithDuration() {
		Assert.assertEquals(DateInterval.OVERLAP, DateInterval.compare(mainDate.getFrom(), mainDate.getTo(), containsDate.getFrom(), containsDate.getTo(),true));
	}

	@Test
	public void testCompare_overlapsFrontWithDuration() {
		Assert.assertEquals(DateInterval.OVERLAP, DateInterval.compare(mainDate.getFrom(), mainDate.getTo(), overlapsFrontDate.getFrom(), overlapsFrontDate.getTo(),true));
	}

	@Test
	public void testCompare_overlapsBackWithDuration() {
		Assert.assertEquals(DateInterval.OVERLAP, DateInterval.compare(mainDate.getFrom(), mainDate.getTo(), overlapsBacktDate.getFrom(), overlapsBacktDate.getTo(),true));
	}

	@Test
	public void testCompare_isContainedWithDuration() {
		Assert.assertEquals(DateInterval.OVERLAP, DateInterval.compare(mainDate.getFrom(), mainDate.getTo(), isContainedDate.getFrom(), isContainedDate.getTo(),true));
	}

	@Test
	public void testCompare_notContainsWithDuration() {
		Assert.assertEquals(DateInterval.NO_OVERLAP, DateInterval.compare(mainDate.getFrom(), mainDate.getTo(), notConteinsDate.getFrom(), notConteinsDate.getTo(),true));
	}

}
