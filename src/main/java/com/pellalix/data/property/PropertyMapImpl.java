/*
 * TLongMap of properties keyed by property type id, so put(property) replaces any property of the
 * same type; lookup by property id and removeIf scan a snapshot of the values.
 */
package com.pellalix.data.property;

import com.pellalix.data.IProperty;
import com.pellalix.data.collections.TLongMap;

import java.util.function.Predicate;

public class PropertyMapImpl extends TLongMap<IProperty<?>> implements PropertyMap {
	/**
	 * Zero length, so it is never written and can be shared; Trove returns a new array of the
	 * right size.
	 */
	private static final IProperty[] EMPTY_PROPERTY_ARRAY = new IProperty<?>[0];

    public PropertyMapImpl(int capacity, float loadFactor) {
        super(capacity, loadFactor);
    }
    
    @Override
    public long getKey(IProperty entry) {
        return entry.getPropertyTypeId();
    }
    
    @Override
    public IProperty<?>[] valuesArray() {
        return store.values(EMPTY_PROPERTY_ARRAY);
    }

    @Override
    public IProperty<?> getByPropertyId(long propertyId) {
        for (IProperty<?> v : store.values(EMPTY_PROPERTY_ARRAY)) {
            if (v != null && v.getId() == propertyId)
                return v;
        }
        return null;
    }

    @Override
	public void removeIf(Predicate<IProperty<?>> filter) {
		IProperty[] vals=store.values(EMPTY_PROPERTY_ARRAY);
		// Walks the snapshot, so removing from store during the loop does not disturb iteration.
		for (int i=vals.length;i-->0; ) {
			if (vals[i]!=null && filter.test(vals[i])) {
				store.remove(vals[i].getPropertyTypeId());
			}
		}
	}

}
