package com.garrotra.lbm.system;

import java.util.regex.Pattern;

/**
 * 
 * All the property types derive from this class.
 * Used to manage property values in database, in and out custom types.
 * 
 */
public interface PropertyValue<T> {

	/**
	 * When a getInstance method receives this as its property id, it keeps the id decoded from the
	 * stored value.
	 */
	public static final int UNDEFINED = -1;

	// members are stored as Base64 encoded parts separated by :

	public static Pattern SPLIT_PATTERN_COLUMN = Pattern.compile(":");
	public static Pattern SPLIT_PATTERN_COMMA = Pattern.compile(",");

	// String value stored as a property value
	public String toString();

	/**
	 * The stored form, which the implementing class's getInstance parses back.
	 */
	public String toStringValue();


	public long getId();

	public void setId(long id);

}
