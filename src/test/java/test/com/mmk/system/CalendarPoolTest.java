package test.com.mmk.system;

import com.pellalix.system.CalendarPool;

import java.util.Calendar;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The pool is static and shared by all tests, so each test returns what it borrows.
 * testGetPoolSize expects exactly one calendar after a single get and return.
 */
public class CalendarPoolTest {

	@Test
	public void testGetCalendar() {
		//		create calendar
		Calendar cal = CalendarPool.getCalendar();

		assertNotNull("Calendar instance must not be null", cal);

		CalendarPool.returnCalendar(cal);
	}

	@Test
	public void testGetDifferentCalendars() {
		//		call getCalendar twice
		Calendar firstCalendar = CalendarPool.getCalendar();
		Calendar secondCalendar = CalendarPool.getCalendar();

		// Two calendars held at the same time must be different instances.
		assertNotSame("Objects should not be the same", firstCalendar, secondCalendar);

		CalendarPool.returnCalendar(firstCalendar);
		CalendarPool.returnCalendar(secondCalendar);
	}

	/**
	 * A returned calendar must come back out of the pool within getSize() borrows.
	 */
	@Test
	public void testReturnCalendar() {

		//		get calendar
		Calendar firstCalendar = CalendarPool.getCalendar();

		//		return to pool
		CalendarPool.returnCalendar(firstCalendar);

		//		get all calendars for the size
		//		of the pool
		for (int i = 0; i < CalendarPool.getSize(); i++) {
			//			get next calendar from the pool
			Calendar testCalendar = CalendarPool.getCalendar();
			//			if same, test passes
			if (firstCalendar == testCalendar) {
				assertTrue("We found the Same instance in the Pool", true);
				return;
			}

			//			put test calendar back into pool
			CalendarPool.returnCalendar(testCalendar);
		}

		//		we should not be here
		fail("We didn't find the Same instance in the Pool");
	}

	/**
	 * While firstCalendar is held, no calendar borrowed in the loop may be the same instance.
	 * Those borrowed calendars are kept, not returned.
	 */
	@Test
	public void testIfCalendarTakenFromThePool() {

		//		get calendar
		Calendar firstCalendar = CalendarPool.getCalendar();

		//		get all calendars for the size
		//		of the pool. the calendars
		//		are not return to the pool.
		for (int i = 0; i < CalendarPool.getSize(); i++) {
			//			get next calendar from the pool
			Calendar testCalendar = CalendarPool.getCalendar();
			//			if same, test fails
			if (firstCalendar == testCalendar) {
				fail("We didn't find the Same instance in the Pool");
				return;
			}
		}

		//		if we are here, then test passed
		assertTrue("We found the Same instance in the Pool", true);
		CalendarPool.returnCalendar(firstCalendar);
	}

	@Test
	public void testGetPoolSize() {
		Calendar cal = CalendarPool.getCalendar();
		CalendarPool.returnCalendar(cal);
		// After one get and return the pool holds exactly one calendar.
		assertTrue(CalendarPool.getSize() == 1);
	}

	@Test
	public void testIfCalendarIsNull() {
		Calendar firstCalendar = CalendarPool.getCalendar();
		assertNotNull("Calendar can't be null", firstCalendar);
		CalendarPool.returnCalendar(firstCalendar);
	}

	@Test
	public void testWithThreads() throws InterruptedException {
		// The pool size is recorded first so it can be compared after all threads finish.
		int initNumOfCal = CalendarPool.getSize();
		System.out.println("number of initialized calendars = "
				+ initNumOfCal);

		Workers workers = new Workers();
		for (int i = 0; i < 10; i++) {
			// Each of the 10 threads borrows and returns one calendar.
			Thread t = new Thread(() -> {
				Calendar cal = CalendarPool.getCalendar();
				CalendarPool.returnCalendar(cal);
				assertTrue(CalendarPool.getSize() == 1);
			});

			workers.start(t);
		}
		workers.join();

		// After every thread has joined, the pool is back to its starting size.
		assertTrue(CalendarPool.getSize() == initNumOfCal);
	}
}
