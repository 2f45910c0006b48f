/*
 * TLongSet of properties keyed by property id, plus pTypeToKey, which maps each property type id
 * to the id of the last property added with that type. Every add, remove and clear updates both
 * maps.
 */
package com.pellalix.data.property;

import com.pellalix.data.IProperty;
import com.pellalix.data.collections.TLongSet;

import gnu.trove.map.hash.TLongLongHashMap;

import java.util.Collection;
import java.util.stream.Collectors;

public class PropertySet<V extends IProperty<?>> extends TLongSet<V> {

	TLongLongHashMap pTypeToKey = new TLongLongHashMap();

	public PropertySet(int capacity, float loadFactor) {
		super(capacity, loadFactor);
	}

	@Override
	public void remove(long key) {
		// Reads the value first, because the type id needed for the index is only known from the
		// stored property.
		V val = store.get(key);
		if (val != null) {
			pTypeToKey.remove(val.getPropertyTypeId());
			store.remove(key);
		}
	}

	@Override
	public boolean add(V e) {
		store.put(e.getId(), e);
		pTypeToKey.put(e.getPropertyTypeId(), e.getId());
		return true;
	}

	@Override
	public boolean remove(Object o) {
		pTypeToKey.remove(((IProperty<?>) o).getPropertyTypeId());
		store.remove(((IProperty<?>) o).getId());
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends V> c) {
		for (V e : c) {
			pTypeToKey.put(e.getPropertyTypeId(), e.getId());
			store.put(e.getId(), e);
		}
		return true;
	}

	public boolean retainAll(Collection<?> c) {
		// Every element of c must be an IProperty, or the cast throws ClassCastException; index
		// entries are kept when their property id appears in this list.
		Collection<Long> ids = c.stream().map(o->((IProperty<?>)o).getId()).collect(Collectors.toList());
		pTypeToKey.retainEntries((id,e)->ids.contains(e));
		store.retainEntries((id,e)-> c.contains(e));
		return true;
	}
	
	@Override
    public boolean removeAll(Collection<?> c) {
        for (Object o : c) {
            pTypeToKey.remove(((IProperty<?>) o).getPropertyTypeId());
            store.remove(((IProperty<?>) o).getId());
        }
        return true;
    }

	@Override
    public void clear() { 
		pTypeToKey.clear();
		store.clear(); 
    }
}
