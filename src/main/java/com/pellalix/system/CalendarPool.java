/*
 * Hands out Calendar objects from a pool kept per thread, so a thread reuses calendars it returned
 * earlier. Each static method looks up the calling thread's CalendarFactory through the
 * ThreadLocal.
 */
package com.pellalix.system;

import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Deque;

public class CalendarPool {
	private static CalendarPool INSTANCE = new CalendarPool();

	/**
	 * The guard passes only while INSTANCE is still null, which is during the static initializer,
	 * so any later construction throws.
	 */
	private CalendarPool() {
		// ensure the pool can't accidentally be instantiated
		if (INSTANCE != null) {
			throw new IllegalStateException("CalendarPool already instantiated");
		}
	}
	
	public static Calendar getCalendar() {
		return INSTANCE.factory.get().getCalendar();
	}
	
	public static int getSize() {
		return INSTANCE.factory.get().getSize();
	}
	
	public static void returnCalendar(Calendar calendar) {
		INSTANCE.factory.get().returnCalendar(calendar);
	}
	private ThreadLocal<CalendarFactory> factory = new ThreadLocal<CalendarFactory>() {
		protected CalendarFactory initialValue() {
			return new CalendarFactory();
		};
	};
	
	private static class CalendarFactory {
		private Deque<Calendar> calendars;

		protected CalendarFactory() { 
			calendars = new ArrayDeque<Calendar>(50);
		}
		
		public Calendar getCalendar() {
			// Takes from the back while returnCalendar adds at the front, so the oldest returned
			// calendar is served first; an empty pool yields a fresh Calendar.getInstance().
			Calendar c = calendars.pollLast();
			if (c==null)
				return  Calendar.getInstance();
			else
				return c;
		}

		public void returnCalendar(Calendar calendar) {
			calendars.addFirst(calendar);
		}

		public int getSize() {
			return calendars.size();
		}
	}
}
