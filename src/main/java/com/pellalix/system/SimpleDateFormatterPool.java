/*
 * Gives each thread its own FormatterPool of SimpleDateFormat instances keyed by pattern, so each
 * thread creates and reuses its own formatters. getFormat and returnFormat borrow and hand one
 * back, while parse and format use a formatter that stays in the pool.
 */
package com.pellalix.system;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Pool for SimpleDateFormat usage! It's thread save!
 */
public class SimpleDateFormatterPool 	{

	protected static ThreadLocal<FormatterPool<SimpleDateFormat>> thread = new ThreadLocal<FormatterPool<SimpleDateFormat>>() {
		protected FormatterPool<SimpleDateFormat> initialValue() {
			return new FormatterPool<SimpleDateFormat>() {

				SimpleDateFormat newInstance(String pattern) {
					return new SimpleDateFormat(pattern);
				}

				@Override
				String getPattern(SimpleDateFormat format) {
					return format.toPattern();
				}
			};
		};
	};
	
	public static SimpleDateFormat getFormat(String pattern) {
		return thread.get().getFormatter(pattern);
	} 
	
	public static void returnFormat(SimpleDateFormat format) {
		thread.get().returnFormatter(format);
	}
	
	public static Date parse(String stringToParse, String pattern) {		
		try {
			return thread.get().peekFormatter(pattern).parse(stringToParse);
		} catch (ParseException | NullPointerException e) {
			// Unparsable or null input yields null rather than an exception.
			return null;
		}
	}
	
	public static String format(Date date, String pattern) {		
		return thread.get().format(date, pattern);
	}
}
