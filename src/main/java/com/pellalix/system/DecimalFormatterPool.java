/*
 * Gives each thread its own FormatterPool of DecimalFormat instances keyed by pattern. getFormat
 * and returnFormat borrow and hand back a formatter, while format and parse use one that stays in
 * the pool. Formatters are built as DecimalFormatWithPattern so a returned formatter can find its
 * pattern key again.
 */
package com.pellalix.system;

import java.text.DecimalFormat;
import java.text.ParseException;

/*
 * Pool for DecimalFormat usage! It's thread save!
 */
public class DecimalFormatterPool 	{

	protected static ThreadLocal<FormatterPool<DecimalFormat>> thread = new ThreadLocal<FormatterPool<DecimalFormat>>() {
		protected FormatterPool<DecimalFormat> initialValue() {
			return new FormatterPool<DecimalFormat>() {

				DecimalFormat newInstance(String pattern) {
					return new DecimalFormatWithPattern(pattern);
				}

				@Override
				String getPattern(DecimalFormat format) {
					// The cast holds only for formatters made by newInstance; returning a plain
					// DecimalFormat throws ClassCastException.
					return ((DecimalFormatWithPattern) format).initialPattern();
				}
			};
		};
	};
	
	public static DecimalFormat getFormat(String pattern) {
		return thread.get().getFormatter(pattern);
	}

	public static void returnFormat(DecimalFormat format) {
		thread.get().returnFormatter(format);
	}

	public static String format(Number number, String pattern) {
		return thread.get().format(number, pattern);
	}
	
	public static Number parse(String stringToParse, String pattern) {		
		try {
			return thread.get().peekFormatter(pattern).parse(stringToParse);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}
	
	static class DecimalFormatWithPattern extends DecimalFormat {

		String pattern = "";
		
		public DecimalFormatWithPattern(String pattern) {
			super(pattern);
			this.pattern = pattern;
		}
		
		public String initialPattern() {
			return pattern;
		}
	}
}
