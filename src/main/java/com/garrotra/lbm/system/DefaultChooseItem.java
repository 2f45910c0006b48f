/*
 * Key/value pair used as a selectable item: it is stored as Base64(key):Base64(value), displayed
 * as its value, and compared and hashed by key alone.
 */
package com.garrotra.lbm.system;

import com.pellalix.system.Displayable;
import com.pellalix.util.Base64;

import java.util.Locale;

/**
 * Represented by two Base64 encoded elements separated by a colon
 *
 * @param <K>  Key item
 * @param <V>  Value item
 */
public class DefaultChooseItem<K,V> extends DefaultPropertyValue<DefaultChooseItem<K,V>> implements Displayable
{
	protected K key;
	protected V value;
	private long id;
	
	public DefaultChooseItem()
	{
		key = null;
		value = null;	
	}
	
	public DefaultChooseItem(K _key, V _value)
	{
		key = _key;
		value = _value;	
	}
	
	/**
	 * Compares the key's string form with the decimal form of the argument, ignoring case, so a
	 * String key "42" matches 42.
	 */
	public boolean keyEquals(long key) {return (this.key.toString().equalsIgnoreCase(key+""));}

	@Override
	public String toStringValue() {
		// Example: key 1 and value 2 are stored as the encodings of "1" and "2" joined by a colon.
		return Base64.encodeString(getKey().toString())+":"+Base64.encodeString(getValue().toString());
	}

	@Override
	public long getId() {return id;}

	@Override
	public void setId(long _id) {id = _id;}
	
	/**
	 * Gives an empty string when there is no value; getDisplayName returns the same text.
	 */
	@Override
	public String toString() {if(value!=null) return value.toString(); else return "";}

	public V getValue(){return value;}
	public K getKey(){return key;}

	@Override
	public String getDisplayName() {
		return toString();
	}

	@Override
	public String getDisplayName(Locale paramLocale) {
		return getDisplayName();
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof DefaultChooseItem)) return false;
		DefaultChooseItem<K,V> ci = (DefaultChooseItem<K, V>) obj;
		if (key != null) return key.equals(ci.key); else return false;
	}
}
