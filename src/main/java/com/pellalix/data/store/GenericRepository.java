package com.pellalix.data.store;

import com.pellalix.core.ApplicationContext;
import com.pellalix.data.Repository;
import com.pellalix.data.collections.TLongSet;
import com.pellalix.data.storage.ActionObject;
import com.pellalix.data.storage.DataChangedEvent;
import com.pellalix.data.storage.DataChangedEventItem;
import com.pellalix.system.Identifiable;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * GenericRepository
 * 
 * A way to deal with model objects from the database and making a distinction between dealing with 
 * them at the memory level and at the database level. 
 * Items are kept in memory and updated from the store's data events; direct adding, removing and
 * refreshing through the repository is not supported.
 */
public class GenericRepository<T extends Storeable> extends Repository<T> {

	Store<T> store = null;
	
	/**
	 * Null means not loaded yet; getItems calls refresh on first read.
	 */
	TLongSet<T> items = null;

	public GenericRepository(Class<T> itemClass, ApplicationContext app) {
		super(itemClass, app);
		store = app.findStore(itemClass);
		store.addDataListener(this);
	}
	
	@Override
	protected void doRefresh() {
		// A new set replaces the old one, so readers holding the previous set are unaffected.
		items = new TLongSet<>(10, 0.8f);
		items.addAll(store.getAll());
	}

	@Override
	public T get(long itemId) {
		synchronized (mutex) {
			return getItems().get(itemId);
		}
	}

	@Override
	public Collection<T> getAll() {
		synchronized (mutex) {
			// Returns a copy taken under the lock, so callers can iterate without holding mutex.
			return getItems().stream().collect(Collectors.toSet());
		}
	}

	private TLongSet<T> getItems() {
		if (items == null)
			refresh();
		return items;
	}

	@Override
	public Collection<T> getFiltered(Predicate<T> filter) {
		synchronized(mutex) {
			return getItems().stream()
						.filter(filter)
						.collect(Collectors.toSet());
		}
	}

	@Override
	public void dataChanged(DataEvent[] events) {
		// Compares Class objects with ==, so events for subclasses of the item class are ignored.
		Arrays.stream(events)
			.filter(e -> e.clazz == getItemClass())
			.forEach(this::applyEvent);
	}

	/**
	 * Replaces the cached item with the store's current version, dropping it if no longer valid
	 * @param event
	 */
	private void applyEvent(DataEvent event) {
		// The store is read outside the lock. Removal and re-adding then happen together under it,
		// so readers never see the item missing halfway.
		T storeItem = store.get(event.itemId);
		synchronized (mutex) {
			getItems().remove(event.itemId);
			// An item that is no longer valid stays removed, so this one path serves insert,
			// update and delete.
			if(Identifiable.isValid(storeItem))
				getItems().add(storeItem);
		}
	}

	@Override
	public boolean contains(T item) {
		synchronized(mutex) {
			return getItems().contains(item);
		}
	}
	
	/**
	 * Remove an item from the collection
	 * @param item
	 */
	private void removeItem(long item) {
		synchronized (mutex) {
			getItems().remove(item);
		}
	}

	@Override
	public void add(T item) {
		// Changes must go through the store; the repository follows them only through data events.
		throw new IllegalAccessError("Repository does not support direct adding of data");		
	}

	@Override
	public boolean refreshItem(long _objectId, boolean _onlyProperties) {
		throw new IllegalAccessError("Repository does not support direct refreshing of data");
	}

	@Override
	public boolean remove(long item) {
		throw new IllegalAccessError("Repository does not support direct removing of data");
	}

	@Override
	public void dataChanged(DataChangedEvent[] events) {
		for (int i = 0; i < events.length; i++) {
			for (DataChangedEventItem ei : events[i].getChangedClasses()) {
				if (ei.getClazz() != getItemClass())
					continue;
				// Deletes are removed without reading the store. Every other action is replayed as
				// an UPDATE, which re-reads the item.
				if (ei.getAction().actionType == ActionObject.DELETE) {
					removeItem(ei.getObjectId());
					continue;
				}
				applyEvent(DataEvent.event(DataEvent.UPDATE, ei.getObjectId(), ei.getClazz()));
			}
		}
	}

	@Override
	public boolean isDataChangedListenerAsynchronous() {
		return false;
	}
	
}
