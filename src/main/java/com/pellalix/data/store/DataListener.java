package com.pellalix.data.store;

/**
 * DataListener
 * 
 * A way to receive events that relate to the changing of stored items, by way of the {@code DataEvent} objects that
 * are passed to all the DataListeners in this Store
 * 
 * @see com.pellalix.data.store.Store#addDataListener(DataListener)
 */
public interface DataListener {
	
	/**
	 * Receives one whole batch per call, on the notifying thread, while the store holds its
	 * listener lock.
	 */
	public void dataChanged(DataEvent[] events);
	
}
