package com.garrotra.lbm.system;

import com.pellalix.data.FieldProvider;

/**
 * Base class for property values; two values are equal when their string values are equal
 */
public abstract class DefaultPropertyValue<T>  extends FieldProvider implements PropertyValue<T>
{
	/**
	 * Equal to any PropertyValue with the same string value, even one of a different class.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj==null||!(obj instanceof PropertyValue)) return false;
		return (toStringValue().equals(((PropertyValue)obj).toStringValue()));
	}

	@Override
	public int hashCode() {
		return toStringValue().hashCode();
	}
}
