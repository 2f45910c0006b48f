package com.garrotra.lbm.system;

import com.google.gson.annotations.Expose;
import com.pellalix.data.json.Serializable;

/**
 * This class is a base class for all persistent PropertyValues which are represented
 * as a (JSON) string. Such a value can be kept in a persistent environment and
 * be presented on an interface (program or user) as a string.
 * Requested persistent object should be equipped with an ID to find it quickly in database
 * or other 'single picking' storage.
 */
public abstract class AbstractPropertyValue<T> extends DefaultPropertyValue<T> implements com.pellalix.data.json.Serializable<T> {
	/**
	 * Database ID field (-1 for persistentless objects)
	 */
	@Expose
	protected long id = -1L;

	/**
	 * A special ID field identifying the stored property value
	 */
	@Override
	public final long getId(){return id;}
	
	/**
	 * Do not change ID yourself!
	 * @param id The ID to set!
	 */
	@Override
	public final void setId(long id){this.id = id;}

	
	/**
	 * Get simple String representation of property value
	 */
	@Override
	public String toString() {
		return toStringValue();
	}

	/**
	 * toString representation of property value
	 */
	@Override
	public String toStringValue(){
		// The string form is the JSON form, so equality and hashing inherited from
		// DefaultPropertyValue compare JSON text.
		return toJsonValue();
	}

	/**
	 * get common and safe instance of PropertyValue
	 * @param propertyId property ID
	 * @param JSONPropertyValue jsonized property value
	 * @param targetClass the target (extracted) property class
	 * @return desired property class instance
	 */
	public static <K extends AbstractPropertyValue<K>> K getInstance(long propertyId, String JSONPropertyValue, Class<K> targetClass) {
		// The stored property ID is set after parsing, so it overrides any id carried inside the
		// JSON text.
		K instance = Serializable.fromJson(JSONPropertyValue, targetClass);
		instance.setId(propertyId);
		return instance;
	}

	/**
	 * Get an identical copy of this object
	 */
	@Override
	public T clone(){
		// Copies by writing this object to JSON and parsing it back into its runtime class with
		// the same ID. Fields the JSON form omits are not carried over.
		return (T) getInstance(getId(), toStringValue(), (Class) this.getClass());
	}
	
	
}
