/*
 * Keeps every loaded item of one DatabaseItem class in memory, in a set indexed by long id, and
 * serves reads, filtering and changes from it under the shared mutex. The constructor fills the
 * set at once through refresh, which has a dummy item load the storage. get falls back to
 * getFromStorage for ids not yet held. dataChanged keeps the set in step with events for exactly
 * this item class, removing deleted objects and passing other changes to refreshItem.
 */
package com.pellalix.data;

import com.pellalix.core.ApplicationContext;
import com.pellalix.data.collections.TLongSet;
import com.pellalix.data.storage.DataChangedEvent;
import com.pellalix.data.storage.DataChangedEventItem;
import com.pellalix.system.StoreChangedListener;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public abstract class RepositoryS<E extends DatabaseItem> extends Repository<E> implements StoreChangedListener<E>, StoreProvider<E> {

    protected static Logger logger = Logger.getLogger("com.pellalix.BookingManager");
    protected TLongSet<E> items = new TLongSet<E>(100, 0.75f);

    public RepositoryS(Class<E> itemClass, ApplicationContext context) {
        super(itemClass, context);

        // Runs during construction, before subclass fields are set, so a doRefresh override must
        // not rely on them.
        refresh();
    }

    @Override
    protected void doRefresh() {
        // refresh already holds mutex; Java monitors are reentrant, so locking it again here does
        // not block.
        synchronized (mutex) {
            newDummyItem().refreshStorage(items, getApplicationContext());
        }
    }

    @Override
    public Collection<E> getFiltered(Predicate<E> filter) {
        Collection<E> result = null;

        synchronized (mutex) {
            // Returns a new set, so callers may iterate it after the lock is released; items that
            // are equal by equals collapse into one.
            result = items.stream().filter(filter).collect(Collectors.toSet());
        }

        return result;
    }

    @Override
    public E get(long objectId) {
        synchronized (mutex) {
            E ret = items.get(objectId);
            if (ret != null) {
                return ret;
            } else {
                ret = getFromStorage(Long.valueOf(objectId));
                // Only items with an id of 0 or more are kept, so an item with id -1 is not
                // cached.
                if (ret != null && ret.getId() > -1) {
                    items.add(ret);
                }
                return ret;
            }
        }
    }

    @Override
    public Collection<E> getAll() {
        synchronized (mutex) {
            if (items == null) {
                doRefresh();
            }
            return items.stream().collect(Collectors.toSet());
        }
    }

    @Override
    public boolean contains(E item) {
        return items.contains(item);
    }

    @Override
    public void add(E item) {
        synchronized (mutex) {
            if (items == null) {
                doRefresh();
            }

            if (items != null) {
                items.add(item);
            }
        }
    }

    @Override
    public boolean remove(long objectId) {
        synchronized (mutex) {
            items.remove(objectId);
        }
        // Reports true whether or not the id was held.
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dataChanged(DataChangedEvent[] events) {
        for (DataChangedEvent dataChangedEvent : events) {
            List<DataChangedEventItem> classes = dataChangedEvent.getChangedClasses();
            for (DataChangedEventItem dataChangedEventItem : classes) {
                // Uses an exact class match, so events for subclasses of the item class are
                // ignored.
                if (dataChangedEventItem.getClazz() == getItemClass()) {
                    if (dataChangedEvent.getType() == DataChangedEvent.EVENT_TYPE_OBJECT_DELETE) {
                        remove(dataChangedEventItem.getObjectId());
                    } else {
                        refreshItem(dataChangedEventItem.getObjectId(), dataChangedEventItem.getPropertiesChanged());
                    }
                }
            }
        }
    }

    @Override
    public boolean isDataChangedListenerAsynchronous() {
        return false;
    }

    @Override
    public boolean remove(E item) {
        return super.remove(item);
    }

}
