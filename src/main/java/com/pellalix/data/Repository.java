package com.pellalix.data;

import com.pellalix.core.ApplicationContext;
import com.pellalix.data.storage.DataChangedListener;
import com.pellalix.data.store.DataEvent;
import com.pellalix.data.store.DataListener;
import com.pellalix.system.Identifiable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Repository acts as a reference between provider of data and client
 *
 */
public abstract class Repository<T extends Identifiable> implements DataChangedListener, DataListener {

    protected static Logger logger = Logger.getLogger("com.pellalix.data");
    private ApplicationContext context = null;
    private Class<T> itemClass = null;

    /**
     * The lock is the repository itself, so synchronized methods and blocks on mutex exclude each
     * other.
     */
    protected final Object mutex = this;

    /**
     * Leaves context and item class null until init is called.
     */
    protected Repository() {
    }

    public Repository(Class<T> itemClass, ApplicationContext context) {
        init(itemClass, context);
    }

    protected void init(Class<T> itemClass, ApplicationContext context) {
        this.context = context;
        this.itemClass = itemClass;
    }

    protected abstract void doRefresh();

    protected void processInvalidRefreshItem(long itemId) {
    }

    /**
     * Override for caching to remove item from cache when changed
     *
     * @param item
     */
    protected void resetCachesForItem(T item) {
    }

    /**
     * Built with id -1. RepositoryS.get caches only items with ids above -1.
     */
    protected T newDummyItem() {
        return newItemInstance(-1);
    }

    /**
     * Get one item by it's key (long)id
     *
     * @param objectId
     */
    public abstract T get(long objectId);

    /**
     * A null id fails on unboxing.
     */
    public T get(Long itemId) {
        return get(itemId.longValue());
    }

    public abstract Collection<T> getAll();

    /**
     * Refreshes all items, objects are added and removed from items store
     */
    public final void refresh() {
        // doRefresh always runs holding the mutex.
        synchronized (mutex) {
            doRefresh();
        }
    }

    /**
     * The item class needs a public constructor taking a primitive long. Any failure is logged and
     * gives null.
     */
    private T newItemInstance(long itemMainId) {
        T item;
        try {
            item = getItemClass().getConstructor(long.class).newInstance(itemMainId);
        } catch (Exception e) {
            logger.log(Level.SEVERE, " Repository Couldn't make new instance of {0} ", getItemClass().getName());
            item = null;
            e.printStackTrace();
        }
        return item;
    }

    /**
     * @param filter
     * @return Filtered set of all items
     */
    public abstract Collection<T> getFiltered(Predicate<T> filter);

    /**
     * Filter by function and filter whether function returns filterValue
     *
     * @param function    Function accessing some field, property of item
     * @param filterValue Value to return
     * @param <E>         Type of object returned by getter
     * @return Filtered list with items where for item the function returns filter value
     */
    public <E> Collection<T> getFiltered(final Function<T, E> function, final E filterValue) {
        // The function must not return null. A null filterValue matches nothing.
        return getFiltered(t -> function.apply(t).equals(filterValue));
    }

    /**
     * Returns whichever item the filtered collection yields first, which is not fixed when that
     * collection is a set. Returns null when nothing passes.
     */
    public T getBy(Predicate<T> filter) {
        Collection<T> filteredItems = getFiltered(filter);

        if (!filteredItems.isEmpty()) {
            return filteredItems.iterator().next();
        } else {
            return null;
        }
    }

    public <E> T getBy(final Function<T, E> function, final E filterValue) {
        return getBy(t -> function.apply(t).equals(filterValue));
    }

    /**
     * The function must not return null.
     */
    public T getByIgnoreCase(final Function<T, String> function, final String filterValue) {
        return getBy(t -> function.apply(t).equalsIgnoreCase(filterValue));
    }

    private List<T> sort(Collection<T> objects, Comparator<T> comparator) {
        // Copies first, so the caller's collection is not reordered.
        List<T> sortedObjects = new ArrayList<>(objects);
        Collections.sort(sortedObjects, comparator);
        return sortedObjects;
    }

    public List<T> sortedAll(Comparator<T> comparator) {
        return sort(getAll(), comparator);
    }

    public List<T> sortedFilter(Comparator<T> comparator, Predicate<T> filter) {
        return sort(getFiltered(filter), comparator);
    }

    /**
     * Add an item to repository. Commits only to instance, not to database
     *
     * @param item new item
     */
    public abstract void add(T item);

    /**
     * Remove item by id from repository. Commits only to instance, not to database
     *
     * @param objectId id of item
     * @return true if removed
     */
    public abstract boolean remove(long objectId);

    /**
     * Reload one item after it was changed in the database
     *
     * @param objectId       id of item
     * @param onlyProperties true if only the item's properties changed
     * @return true if refreshed
     */
    public abstract boolean refreshItem(long objectId, boolean onlyProperties);

    public boolean remove(T item) {
        return remove(item.getId());
    }

    /**
     * @return True, if we contains exactly same T instance
     */
    public abstract boolean contains(T item);

    public final Class<T> getItemClass() {
        return itemClass;
    }

    /**
     * System application context
     *
     * @return
     */
    public ApplicationContext getApplicationContext() {
        return context;
    }

    public Object getMutex() {
        return mutex;
    }

    /**
     * Store provider registered in the application context for the item class
     *
     * @return
     */
    public StoreProvider<T> getStoreProvider() {
        // Needs a context set by the constructor or init.
        return getApplicationContext().findStoreProvider(getItemClass());
    }

    /**
     * Whether getFromStorage takes items from the store provider instead of creating new instances
     *
     * @return
     */
    protected boolean isStoreUsed() {
        return false;
    }

    /**
     * Create a new item instance (usually for adding to collection) or use instance from storage.
     *
     * @param itemId
     * @return Instance
     */
    protected final T getFromStorage(Long itemId) {
        // A null id gives null rather than a new instance.
        if (itemId == null) {
            return null;
        }

        T item;
        if (isStoreUsed()) {
            item = getStoreProvider().get(itemId, true);
        } else {
            item = newItemInstance(itemId);
        }

        return item;
    }

    @Override
    public void dataChanged(DataEvent[] events) {
    }
}
