/*
 * Pairs a raw value with display text, which toString returns.
 */
package com.pellalix.system;

public class Value implements Comparable<Object>{
	private String displayValue;
	private Object value;
	
	public String getDisplayValue() {
		return displayValue;
	}
	
	public static Value of(Object value, String displayValue) {
		Value v = new Value();
		v.displayValue = displayValue;
		v.value = value;
		return v;
	}
	
	@Override
	public String toString() {
		return displayValue;
	}
	
	public Class<?> getDataTypeClass() {
		return (value != null ? value.getClass() : Object.class);
	}
	
	@Override
	public int compareTo(Object o) {
		// Compares only the wrapped values and only when both are Comparable; any other case,
		// including null or a non-Value argument, counts as equal. Mismatched types such as
		// Integer and String throw ClassCastException.
		if (o != null && (o instanceof Value)) {
			Object otherValue = (((Value)o).value);	
			if (value != null && (value instanceof Comparable) && otherValue != null && (otherValue instanceof Comparable)) {
				return ((Comparable)value).compareTo(otherValue);
			}
		}
		return 0;
	}
	
	public Object getValue() {
		return value;
	}
}
