/*
 * Set of Identifiable elements stored in a Trove long-keyed map under each element's getId, so
 * adding an element whose id is already present replaces the earlier one. Membership tests search
 * the stored values, while removals look elements up by id.
 */
package com.pellalix.data.collections;

import com.pellalix.system.Identifiable;

import gnu.trove.map.hash.TLongObjectHashMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class TLongSet<V extends Identifiable> implements Set<V> {
    
    protected TLongObjectHashMap<V> store = null;
    
    public TLongSet(int capacity, float loadFactor) {
        store = new TLongObjectHashMap<>(capacity, loadFactor);
    }

    public V get(long key) {
        return store.get(key);
    }

    public void remove(long key) {
        store.remove(key);
    }

    public int size() {
        return store.size();
    }

    public boolean isEmpty() {
        return store.isEmpty();
    }

    public boolean contains(Object key) {
        // Compares against the stored values rather than looking up by id.
        return store.containsValue(key);
    }

    public Iterator<V> iterator() {
        return store.valueCollection().iterator();
    }

    public Object[] toArray() { 
        return store.values(); 
    }

    @SuppressWarnings("unchecked")
    public <T> T[] toArray(T[] a) {
        return (T[]) store.values((V[]) a);
    }

    /**
     * Returns true even when it replaced an element that had the same id.
     */
    public boolean add(V e) {
        store.put(e.getId(), e);
        return true;
    }
    
    public boolean remove(Object o) {
        // A non-Identifiable argument throws ClassCastException; the result is true whether or not
        // anything was removed.
        store.remove(((Identifiable) o).getId());
        return true;
    }

    public boolean containsAll(Collection<?> c) {
        for (Object o : c)
            if (!store.containsValue(o))
                return false;
        return true;
    }

    public boolean addAll(Collection<? extends V> c) {
        for (V e : c) {
            store.put(e.getId(), e);
        }
        return true;
    }

    public boolean retainAll(Collection<?> c) {
        // Keeps the entries whose value c reports as contained, using c's own contains.
        store.retainEntries((id,e)-> c.contains(e));
        return true;
    }

    public boolean removeAll(Collection<?> c) {
        for (Object o : c) {
            store.remove(((Identifiable) o).getId());
        }
        return true;
    }

    public void clear() { 
        store.clear(); 
    }


}
