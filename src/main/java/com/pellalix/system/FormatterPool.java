package com.pellalix.system;

import java.text.Format;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Keyed pool with one deque per pattern string. It is not synchronized; both callers keep one
 * instance per thread.
 */
public abstract class FormatterPool<T extends Format> {
	
	private Map<String, Deque<T>> formatters = new HashMap<String, Deque<T>>();
	
	abstract T newInstance(String pattern);
	abstract String getPattern(T format);
	
	/**
	 * Gets format from pool. For the same pattern you will always get a different instance. 
	 * 
	 * WARNING: You need to explicitly return formatter back to pool through returnFormat(T format). Multiple formatter instances with same pattern can be distinguished with
	 * reference and equality operator (==), NOT with equality method of instance. Returned formatters are pushed to the front of the pool
	 * and get() takes them from the back (FIFO). No exception is thrown on get(); if the pool holds no formatter for the pattern, a new instance is created.
	 * 
	 * @param pattern
	 * @return T Formatter
	 */
	protected T getFormatter(String pattern) {
		T format = patternFormatters(pattern).pollLast();
		return format != null ? format : newInstance(pattern);
	} 
	
	/**
	 * Returns format to pool so that it can be reused
	 * 
	 * WARNING: Above mentioned peculiarities of the pool apply. See getFormat description.
	 * @param format
	 */
    protected void returnFormatter(T format) {
		// The key is recomputed from the formatter. It must equal the string given to
		// getFormatter, or the formatter lands in a different deque.
		patternFormatters(getPattern(format)).addFirst(format);
    }
	
	/**
	 * Returns a pooled formatter for the pattern without removing it from the pool.
	 * If none exists, a new one is created and added to the pool.
	 * 
	 * WARNING: Above mentioned peculiarities of the pool apply. See getFormat description.
	 * @param pattern
	 */
	protected T peekFormatter(String pattern) {
		// The peeked instance stays pooled, so callers must not change its settings or hold on to
		// it.
		T format = patternFormatters(pattern).peekLast();
		if (format==null) {
			format = newInstance(pattern);
			// A newly created formatter is stored so the next peek for this pattern reuses it.
			returnFormatter(format);
		}
    	return format;
    }
	
	protected String format(Object objectToFormat, String pattern) {
		return peekFormatter(pattern).format(objectToFormat);
	}
	
	/**
	 * Each distinct pattern adds one map entry that stays until reset().
	 */
	private Deque<T> patternFormatters(String pattern) {
		Deque<T> patternFormatters = formatters.get(pattern);
		if (patternFormatters==null) {
			patternFormatters = new ArrayDeque<T>();
			formatters.put(pattern, patternFormatters);
		}
		return patternFormatters;
	}

	public int size() {
		// Counts only idle formatters. Ones handed out by getFormatter are not included.
		return formatters.values().stream().mapToInt(x -> x.size()).sum();
	}
	
	public void reset() {
		formatters.clear();
	}
}
