package com.pellalix.system;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map backed by a list of items kept sorted by their id. Lookups use binary search on the id;
 * the key passed to put() is ignored and the value's id is used instead.
 * entrySet() and keySet() are not supported.
 */
public class SortedArrayMap<K, V extends Identifiable> implements Map<K, V> {
	
	/**
	 * Kept sorted ascending by getId() with at most one item per id. Every lookup depends on this
	 * order.
	 */
	private List<V> array = new ArrayList<V>();
	
	@Override
	public int size() {
		return array.size();
	}

	@Override
	public boolean isEmpty() {
		return array.isEmpty();
	}

	@Override
	public boolean containsKey(final Object key) {
		// Keys must be Long. Other key types throw ClassCastException, and a null key throws on
		// unboxing.
		if(this.findItem((Long)key) > -1) {
			return true;
		}
		return false;
	}

	/**
	 * Matches by id only, so a different object with the same id counts as contained.
	 */
	@Override
	public boolean containsValue(final Object value) {
		// We can base every containsValue call only on ID. That should suffice.
		return containsKey(((V) value).getId());
	}

	@Override
	public V get(final Object key) {
		int index = this.findItem((Long)key);
		if (index > -1) {
			return array.get(index);
		}
		return null;
	}

	@Override
	public V put(final K key, final V value) {
		if (array.size() > 0) {
			// The key argument is ignored; the value's own id picks the slot.
			final int index = this.findItem(value.getId());
			if (index > -1) {
				final V prevItem = array.get(index);
				array.set(index, value);
				return prevItem;
			} else {
				// findItem returned -(insertion point + 1). For example, -3 inserts at index 2,
				// keeping the list sorted.
				array.add((index + 1) * -1, value);
				return null;
			}
		} else {
			array.add(value);
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public V remove(Object key) {
		final int index = this.findItem((Long)key);
		if (index > -1) {
			final V prevItem = array.get(index);
			array.remove(index);
			return prevItem;
		} else {
			return null;
		}
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		for(Map.Entry<? extends K, ? extends V> entry : m.entrySet()) {
			this.put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public void clear() {
		array.clear();
	}

	@Override
	public Collection<V> values() {
		// This is the backing list itself. Changes made through it skip the sort order and the id
		// uniqueness.
		return array;
	}

	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		// EntrySet is not supported. Use values().
		return null;
	}

	@Override
	public Set<K> keySet() {
		// We don't support keySet(). Use values().
		return null;
	}

	/**
	 * Private function to search in memory array map.
	 * @param key
	 * @return Returns the index if the item is found, otherwise -(insertion point + 1)
	 */
	private int findItem(long key) {
		return find(0, array.size() -1, key);
	}

    private int find(int startIndex, int endIndex, long key) {
         int low = startIndex;
         int high = endIndex;
          
        while(low <= high) {
              // Unsigned shift keeps the midpoint right even if low + high overflows int.
              int mid = (low + high) >>> 1;
              if(array.get(mid).getId() < key) {
                 low = mid + 1;
              } else if(array.get(mid).getId() > key) {
                 high = mid - 1;
              } else {
                 return mid;
              }
        }
        // low is the insertion point, encoded negatively so that 0 stays distinct from a hit. For
        // example, low 0 gives -1.
        return -(low + 1);
    }
}
