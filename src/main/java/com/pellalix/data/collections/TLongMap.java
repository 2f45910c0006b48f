/*
 * Map from long keys to Identifiable values, stored in a Trove primitive-long hash map so keys are
 * not boxed in storage. put(V) derives the key through getKey, which subclasses can override and
 * which returns getId by default. Map methods that take an Object key cast it to Long first.
 * keySet and entrySet build new sets from the store on each call.
 */
package com.pellalix.data.collections;

import com.pellalix.system.Identifiable;

import gnu.trove.iterator.TLongIterator;
import gnu.trove.map.hash.TLongObjectHashMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TLongMap<V extends Identifiable> implements Map<Long, V> {
    
    /**
     * Read-only entry used by entrySet; it has no equals or hashCode, so entries are compared by
     * identity.
     */
    private static class Entry<V extends Identifiable> implements Map.Entry<Long,V>{
        Long key; V value;
        public Entry(Long key,V value) {
            this.key = key;
            this.value = value;
        }
        @Override public Long getKey() {
            return key;
        }
        @Override public V getValue() {
            return value;
        }
        @Override public V setValue(V value) {
            throw new UnsupportedOperationException("This Map entry is read only");
        }        
    }
    
    protected TLongObjectHashMap<V> store = null;
    
    protected long getKey(V entry) {
        return entry.getId();
    }
    
    public TLongMap(int capacity, float loadFactor) {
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
    
    private long getTlong(Object key) {
        // A key that is not a Long throws ClassCastException, and a null key throws
        // NullPointerException on unboxing.
        return (Long)key;
    }

    public boolean containsKey(Object key) {
        return store.containsKey(getTlong(key));
    }

    public boolean containsValue(Object value) {
        return store.containsValue(value);
    }

    public V get(Object key) {
        return store.get(getTlong(key));
    }

    /**
     * Stores under the given key even when it differs from getKey(value).
     */
    public V put(Long key, V value) {
        return store.put(key, value);
    }
    
    public V put(V value) {
        return store.put(getKey(value), value);        
    }

    public V remove(Object key) {
        return store.remove(getTlong(key));
    }

    public void putAll(Map<? extends Long, ? extends V> m) {
        store.putAll(m);
    }

    public void clear() {
        store.clear();        
    }

    public Set<Long> keySet() {
        // Copies the keys into a fresh HashSet, so changing the returned set does not change the
        // map.
        final TLongIterator i= store.keySet().iterator();
        Set<Long> keys=new HashSet<Long>(size());
        while (i.hasNext()) {
            final long key = i.next();
            keys.add(key);
        }
        return keys;
    }

    public Collection<V> values() {
        return store.valueCollection();
    }

    @SuppressWarnings("unchecked")
    public V[] valuesArray() {
        // V[] erases to Identifiable[], so the unchecked cast succeeds at runtime; Trove fills
        // this array, which is sized to the current count.
        return store.values((V[]) new Identifiable[size()]);
    }

    @SuppressWarnings("unchecked")
    public Set<Map.Entry<Long, V>> entrySet() {
        Set<Map.Entry<Long,V>> set = new HashSet();
        for(V v : values()) {
            set.add(new Entry<V>(getKey(v), v));
        }
        return set;
    }

}
