/*
 * Persists items of one class by having each item act on itself. An item is built reflectively
 * from an id, and insert, commit, delete or refreshStore is called on it with this store. Each
 * write then sends one event to the listeners, carrying the item id and the item's runtime class.
 */
package com.pellalix.data.store;

import com.pellalix.data.collections.TLongSet;
import com.pellalix.system.Identifiable;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DatabaseStore
 * 
 * A store that implements the data storage mechanism using the database
 *
 */
public class DatabaseStore<T extends Storeable> extends Store<T>{
	
	protected static Logger logger = Logger.getLogger("com.pellalix.data");
	
	private Class<T> itemClass;
	
	public DatabaseStore(Class<T> clazz) {
		itemClass = clazz;
	}

	@Override
	public T get(long itemId) {
		return newItemInstance(itemId);
	}
	
	@Override
	public Collection<T> getAll(){
		TLongSet<T> items = new TLongSet<>(100, 0.75f);
		// A throwaway instance built with id -1 fills the set with every stored item.
		newItemInstance(-1).refreshStore(items);
		return items;
	}
	
	private T newItemInstance(long objectId){
		try {
			// Needs a public constructor taking a primitive long. Any failure is logged and
			// rethrown as IllegalArgumentException carrying only the message.
			return getItemClass().getConstructor(Long.TYPE).newInstance(objectId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Store Couldn't make new instance of {0} ", getItemClass().getName());
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	private Class<T> getItemClass() {
		return itemClass;
	}

	@Override
	public void delete(long itemId) {
		T item = get(itemId);
		if(Identifiable.isValid(item))
			item.delete(this);
		notifyListeners(new DataEvent[]{DataEvent.event(DataEvent.DELETE, itemId, item.getClass())});
	}
	
	@Override
	public void add(T item) {
		if(Identifiable.isValid(item))
			throw new IllegalStateException("Existing items cannot be added to the store");
		item.insert(this);
		notifyListeners(new DataEvent[]{DataEvent.event(DataEvent.INSERT, item.getId(), item.getClass())});
	}
	
	@Override
	public void update(T item) {
		if(Identifiable.isValid(item))
			item.commit(this);
		notifyListeners(new DataEvent[]{DataEvent.event(DataEvent.UPDATE, item.getId(), item.getClass())});
	}

}
