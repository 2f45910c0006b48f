package com.pellalix.data.store;

/**
 * DataEvent
 * 
 * An encapsulation of a data change that is fired by the {@code Store}
 * 
 * @see com.pellalix.data.store.Store#fireDataChangedEvent(DataEvent[]) 
 */	
public class DataEvent {
	/**
	 * Codes for type. CachingStore treats DELETE on its own and handles INSERT and UPDATE the same
	 * way.
	 */
	public static final int INSERT = 0;
	public static final int UPDATE = 1;
	public static final int DELETE = 2;
	public final int type;
	public final long itemId;
	public final Class<?> clazz;
	
	protected DataEvent(int type, long itemId, Class<?> clazz) {
		this.type = type;
		this.itemId = itemId;
		this.clazz = clazz;
	}

	public static DataEvent event(int type, long itemId, Class<?> clazz) {
		return new DataEvent(type, itemId, clazz);
	}
}
