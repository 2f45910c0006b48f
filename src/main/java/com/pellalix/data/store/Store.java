package com.pellalix.data.store;

import com.pellalix.system.Identifiable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Store
 * 
 * The store allows data models (ie. classes that represent data for one usable 
 * entity) to be stored in a datastore.
 * 
 * A datastore is the same as a Data Access Object
 *
 */
public abstract class Store<T extends Identifiable> {
	
	/**
	 * Item to be retrieved from the store
	 * @param itemId id of the item
	 * @return sought item
	 */
	public abstract T get(long itemId);
	
	/**
	 * Item to be added to the store
	 * @param item The item
	 */
	public abstract void add(T item);
	
	/**
	 * Item to be deleted from the store
	 * @param itemId id of the item
	 */
	public abstract void delete(long itemId);
	
	/**
	 * Writes the changes of an existing item back to the store.
	 */
	public abstract void update(T item);
	
	/**
	 * The entire data store, cached if necessary.
	 * @return Collection of all items in the data store, cached if necessary.
	 */
	public abstract Collection<T> getAll();
	
	/**
	 * Collection of listeners for data changes in this store
	 */
	private Collection<DataListener> dataListeners = new ArrayList<>();
	
	/**
	 * One lock guards both registering and notifying, so a listener cannot be added while another
	 * thread is notifying.
	 */
	private Object mutex = this;
	
	/**
	 * Store to keep track of as many data listeners as required
	 * @param d Reference to the listener object
	 */
	public void addDataListener(DataListener d){
		synchronized (mutex) {
			dataListeners.add(d);
		}
	}
	
	/**
	 * Method that fires off the event to all data listeners in this DatStore
	 * @param events Whole list of data events that have occurred and are waiting to be fired off 
	 * to the listeners
	 */
	protected void notifyListeners(DataEvent[] events) {
		// Listeners run on the caller's thread while this lock is held, each getting the same
		// array in registration order. A listener must not add listeners to this store from
		// dataChanged, because the list is being iterated.
		synchronized (mutex) {
			for(DataListener l: dataListeners)
				l.dataChanged(events);
		}
	}
	
	/**
	 * Method always accessible to users to fire data changed events.
	 * Adds usability so that not only stores need to fire the data changed event
	 */
	public void fireDataChangedEvent(DataEvent[] events) {
		// Lets code outside the store send events down the same path the store uses.
		notifyListeners(events);
	}
	
	/**
	 * The name of the store, its simple class name
	 */
	@Override
	public String toString() { return getClass().getSimpleName(); }
	
}
