/*
 * Keeps an in-memory copy of every item of a backing store. Reads are served from the copy and
 * writes go to the backing store. The copy is kept current from the change events that store sends
 * back to this listener.
 */
package com.pellalix.data.store;

import com.pellalix.data.collections.TLongSet;

import java.util.Arrays;
import java.util.Collection;

/**
 * CachingStore
 * 
 * A store that will cache its entire store in memory
 *
 */
public class CachingStore<T extends Storeable> extends Store<T> implements DataListener{

	Store<T> backingStore = null;
	
	TLongSet<T> items = null;
	
	Object mutex = this;
	
	protected CachingStore(Store<T> s){
		backingStore = s;
		// Registering here is what updates the copy after add, update and delete, since those only
		// call the backing store.
		s.addDataListener(this);
	}
	
	public static <T extends Storeable> CachingStore<T> of(Store<T> s){
		return new CachingStore<>(s);
	}

	@Override
	public T get(long itemId) {
		return getItems().get(itemId);
	}

	@Override
	public Collection<T> getAll() {
		return getItems();
	}

	@Override
	public void delete(long itemId) {
		backingStore.delete(itemId);
	}
	
	private TLongSet<T> getItems(){
		// The copy is loaded on first use, either by a read or by the first incoming event.
		if(items == null) {
			items = new TLongSet<>(10, 0.8f);
			items.addAll(backingStore.getAll());
		}
		return items;
	}

	@Override
	public void add(T item) {
		backingStore.add(item);
	}

	@Override
	public void dataChanged(DataEvent[] events) {
		Arrays.stream(events).forEach(this::applyEvent);
		notifyListeners(events);
	}
	
	private void applyEvent(DataEvent event) {
		if(event.type == DataEvent.DELETE) {
			getItems().remove(event.itemId);
		} else {
			getItems().add(backingStore.get(event.itemId));
		}
	}

	@Override
	public void update(T item) {
		backingStore.update(item);
	}

}
