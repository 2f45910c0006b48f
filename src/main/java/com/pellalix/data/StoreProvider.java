package com.pellalix.data;

import com.pellalix.system.Identifiable;

import java.util.Collection;

/**
 * Store of Identifiable objects looked up by their long id.
 */
public interface StoreProvider<T extends Identifiable> {

	/**
	 * 
	 * @param id
	 * @return the object with the given id. returns null if the object can't be found!
	 */
	public T get(long id);
	
	/**
	 * 
	 * @param id
	 * @param failIfNotFound if an object can't be found for the given id - then either throw an ObjectNotFoundException (yes) or just return null (no)  
	 * @return the object with the given id. returns null or throws exception if the object can't be found! 
	 */
	public T get(Long id, boolean failIfNotFound);

	public Collection<T> getAll();
	
	public void add(T obj);
	
	/**
	 * Lock object for this store; callers that combine getAll and add can synchronize on it.
	 */
	public Object getMutex();
}
