/*
 * Callback for an item being added to or removed from a store.
 */
package com.pellalix.system;

public interface StoreChangedListener<T> {
	void add(T item);
	boolean remove(T item);	
}
