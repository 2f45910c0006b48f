package com.pellalix.data.store;

/**
 *  DatabaseCachingStore
 *  
 *   A caching store whose backing store is a DatabaseStore
 */
public class DatabaseCachingStore<T extends Storeable> extends CachingStore<T> {

	/**
	 * a caching store whose backing store is a DatabaseStore
	 */
	public DatabaseCachingStore(Class<T> clazz){
		// The DatabaseStore is created here and not shared, so only this cache and its listeners
		// see it.
		super(new DatabaseStore<>(clazz));
	}
	
}
