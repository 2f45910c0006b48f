/*
 * Holds a time span as hours, minutes and seconds with an optional day part, parsed from and
 * printed as colon-separated fields. Every constructor fills the fields through assign and then
 * calls normalize, which carries overflow upward. The days field stays -1 unless the input had
 * four fields or a day count was given, and while it is -1 hours grow without limit. add and
 * normalizeWithDays can switch an instance into the day format.
 */
package com.pellalix.util;

import java.util.StringTokenizer;

/** Either days-hours-minutes-seconds or hours-minutes-seconds. */
public class TimeInterval
{
	/** -1 if format is hours:minutes:seconds */
	private int days = -1;
	private int hours;
	private int minutes;
	private int seconds;

	public TimeInterval()
	{
	}

	public TimeInterval(String str)
	{
		// intArray returns fields least significant first, so "1:02:03" gives [3, 2, 1]. With
		// fewer than three fields the missing high slots stay 0, so "5:30" means 5 minutes 30
		// seconds.
		int[] ints = intArray(str);

		if( ints.length == 4 )
			assign(ints[3], ints[2], ints[1], ints[0]);
		else
			assign(ints[2], ints[1], ints[0]);
		normalize();
	}

	public TimeInterval(int seconds)
	{
		// There is no day part to carry into, so 90061 seconds normalizes to 25:01:01.
		assign(0, 0, seconds);
		normalize();
	}

	public TimeInterval(int hours, int minutes, int seconds)
	{
		assign(hours, minutes, seconds);
		normalize();
	}

	public TimeInterval(int days, int hours, int minutes, int seconds)
	{
		assign(days, hours, minutes, seconds);
		normalize();
	}

	public static TimeInterval valueOf(String s)
	{
		return new TimeInterval(s);
	}

	public static TimeInterval valueOf(int seconds)
	{
		return new TimeInterval(seconds);
	}

	public int getDays()
	{
		// An instance without a day part throws here, so callers test hasDays first.
		if( days < 0 )
			throw new IllegalArgumentException("format does not include days");
		return days;
	}

	public int getHours()
	{
		return hours;
	}

	public int getMinutes()
	{
		return minutes;
	}

	public int getSeconds()
	{
		return seconds;
	}

	public boolean hasDays()
	{
		if( days >= 0 )
			return true;
		else
			return false;
	}

	public void add(TimeInterval t)
	{
		// The result has a day part if either operand has one; -1 counts as 0 in the sum, and
		// normalize then moves each full 24 hours into days.
		if( days >= 0 || t.days >= 0 )
			days = Math.max(0, days) + Math.max(0, t.days);
		hours += t.hours;
		minutes += t.minutes;
		seconds += t.seconds;
		normalize();
	}

	private void assign(int hours, int minutes, int seconds)
	{
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	private void assign(int days, int hours, int minutes, int seconds)
	{
		assign(hours, minutes, seconds);
		this.days = days;
	}

	private static String string(int[] ints)
	{
		StringBuffer sb = new StringBuffer();
		String delim = "";
		// Fields print from the last slot to the first, most significant first, and values under
		// 10 get a leading zero.
		for( int i = ints.length-1; i >= 0; --i )
		{
			int x = ints[i];
			sb.append(delim);
			if( x < 10 )
				sb.append("0");
			sb.append(x);
			delim = ":";
		}
		return sb.toString();
	}

	private static int[] intArray(String str)
	{
		int[] ints = null;
		StringTokenizer st = new StringTokenizer(str, ":");
		int i;
		// More than four fields are rejected; exactly four adds a day slot.
		int nt = st.countTokens();
		if( nt == 4 )
			ints = new int[4];
		else if( nt > 4 )
			throw new IllegalArgumentException("cannot parse: " + str);
		else // includes tokens < 3
			ints = new int[3];

		try
		{
			// Filling starts at the highest used index, so the first token lands in the most
			// significant filled slot.
			i = nt - 1;
			while( st.hasMoreTokens() )
				ints[i--] = Integer.parseInt(st.nextToken());
		}
		catch( NumberFormatException e )
		{
			throw new IllegalArgumentException("cannot parse: " + str);
		}

		return ints;
	}

	public void normalizeWithDays()
	{
		// Switching to the day format before carrying turns 50 hours into 2 days 2 hours.
		if( days < 0 )
			days = 0;
		normalize();
	}

	public void normalize()
	{
		// Whole minutes leave seconds and whole hours leave minutes; hours carry into days only in
		// the day format, so 3725 seconds becomes 1 hour 2 minutes 5 seconds.
		int x = seconds;
		seconds = seconds % 60;
		minutes += x / 60;

		x = minutes;
		minutes = minutes % 60;
		hours += x / 60;

		if( days >= 0 )
		{
			x = hours;
			hours = hours % 24;
			days += x / 24;
		}
	}

	public String toString()
	{
		int[] ints = null;
		if( days == -1 )
			ints = new int[3];
		else
		{
			ints = new int[4];
			ints[3] = days;
		}
		ints[2] = hours;
		ints[1] = minutes;
		ints[0] = seconds;
		return string(ints);
	}

	public int toSeconds()
	{
		// Days add 86400 seconds each, only when the day part is present.
		return seconds + minutes*60 + hours*3600 + (days < 0 ? 0 : days*86400);
	}
}
