/*
 * Static helpers for sorting collections and maps, pulling numbers out of ids and strings, and
 * comparing values. quickSort and sortMapKeys both hand a Vector to QuickSortEntries, which
 * partitions it in place and compares through compareObjects, so strings are ordered by a
 * default-locale collator and other values by compareTo. The direction constants act as
 * multipliers there: 1 keeps the comparison sign and -1 flips it. The display-name sorts return a
 * new list instead of reordering their input.
 */
package com.pellalix.util;

import com.pellalix.system.Displayable;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class Tools
{
	private static Logger logger = Logger.getLogger("com.pellalix.BookingManager.core");

	public static int SORT_DIRECTION_ASCENDING = 1;
	public static int SORT_DIRECTION_DESCENDING = -1;

	/**
	 * Sort Collection objects based on respective display name
	 */
	public static <T extends Displayable> List<T> sortByAlphalbet(Collection<T> col)	{
		return sortByAlphalbet(col, SORT_DIRECTION_ASCENDING);
	}
	
	/**
	 * Sorting by collation keys of each display name makes case and accents follow the given
	 * locale's rules rather than raw char codes.
	 */
	public static <T extends Displayable> List<T> sortByAlphalbet(Collection<T> items, Locale l) {
		Collator col = Collator.getInstance(l);
		return items
				.stream()
				.sorted(Comparator.comparing(i -> col.getCollationKey(i.getDisplayName(l))))
		        .collect(Collectors.toList());
    }

	public static <T extends Displayable> List<T> sortByAlphalbet(Collection<T> col, final int sortDirection)
	{
		List<T> _column = new ArrayList<T>();
		// The copy is made while holding the collection's monitor, so a caller that synchronizes
		// on the same collection cannot change it mid-copy.
		synchronized (col) {
			_column.addAll(col);
		}
		
		Collections.sort(_column,
				new Comparator<T>()	{
					public int compare(T o1, T o2) {
						// Ascending puts null items and null display names first and compares
						// names ignoring case; the descending branch mirrors this and puts them
						// last.
						if (SORT_DIRECTION_ASCENDING == sortDirection) {
							if (o2 == null || o2.getDisplayName() == null)
								return 1;
							else if (o1 == null || o1.getDisplayName() == null)
								return -1;
							else
								return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
						}
						else {
							if (o1 == null || o1.getDisplayName() == null)
								return 1;
							else if (o2 == null || o2.getDisplayName() == null)
								return -1;
							else
								return o2.getDisplayName().compareToIgnoreCase(o1.getDisplayName());
						}
					}
				});

		return _column;
	}

	public static <T extends Comparable<T>> Vector<T> sortMapKeys(Map<T, ?> _ht) {
		Vector<T> _sortedElements = new Vector<T>();
		_sortedElements.addAll(_ht.keySet());
		
		// Keys always sort ascending; an empty map gives hi0 = -1 and the sort does nothing.
		QuickSortEntries(0, _sortedElements.size() - 1, 1, _sortedElements);

		return _sortedElements;
	}

	public static <K, V extends Comparable<V>> Map<K, V> sortMapByValues(final Map<K, V> map, final int sortDirection) {
		List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(map.entrySet());

		// Sort list with comparator, to compare the Map.Entry values
		Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
			public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
				// Any direction other than SORT_DIRECTION_ASCENDING sorts descending; the
				// LinkedHashMap below keeps that order on iteration.
				if( sortDirection == SORT_DIRECTION_ASCENDING)
					return (o1.getValue()).compareTo(o2.getValue());
				else
					return (o2.getValue()).compareTo(o1.getValue());
			}
		});

		// Convert sorted map back to a Map
		Map<K, V> sortedMap = new LinkedHashMap<K, V>();
		for (Iterator<Map.Entry<K, V>> it = list.iterator(); it.hasNext();) {
			Map.Entry<K, V> entry = it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}

	public static int extractApplicationIdFromDbId(long _dbId) {
		// The result is the five digits that end five places before the end of the decimal form,
		// so 123456789012345 gives 67890. Fewer than ten characters make substring throw, and the
		// method returns -1.
		String _dbIdStr = "" + _dbId;

		try {
			return Integer.parseInt(_dbIdStr.substring(_dbIdStr.length() - 10, _dbIdStr.length() - 5));
		}
		catch (Exception _e) {
			return -1;
		}
	}

	public static char[] numbers = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	/**
	 * Only leading decimal digits are read, stopping at the first other char, so "42ab" gives 42
	 * and "x1" or "" give 0. binarySearch on the sorted digit table returns the digit value
	 * itself, and the exact arithmetic throws ArithmeticException past int range.
	 */
	public static int extractInt(String value) {
        int result = 0;
        for (int i = 0; i < value.length(); ++i) {
            char c = value.charAt(i);
			int n = Arrays.binarySearch(numbers, c);
			if (n > -1)
                result = Math.addExact(Math.multiplyExact(result, 10), n);
            else
                break;
        }
        return result;
    }
	
	public static <T extends Comparable<T>> void quickSort(Vector<T> _data, int _direction) {
		if (_data.size() > 1) {
			QuickSortEntries(0, _data.size() - 1, _direction, _data);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> void QuickSortEntries(int lo0, int hi0, int _direction, Vector<T> _data) {
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0) {
			// The pivot is the middle element. lo and hi scan inward past elements already on the
			// correct side for the direction, then swap and step, and each remaining side is
			// sorted recursively.
			T mid = _data.get((lo0 + hi0) / 2);

			while (lo <= hi) {
				while ((lo < hi0) && (compareObjects(_data.get(lo), mid) * _direction < 0)) {
					++lo;
				}

				while ((hi > lo0) && (compareObjects(_data.get(hi), mid) * _direction > 0)) {
					--hi;
				}

				if (lo <= hi) {
					T _rowLo = _data.get(lo);
					T _rowHi = _data.get(hi);
					_data.set(lo, _rowHi);
					_data.set(hi, _rowLo);

					++lo;
					--hi;
				}
			}

			if (lo0 < hi)
				QuickSortEntries(lo0, hi, _direction, _data);

			if (lo < hi0)
				QuickSortEntries(lo, hi0, _direction, _data);
		}
	}

	private static volatile Collator collator;

    /**
     * The collator is built lazily with English rules and primary strength, which ignores case and
     * accent differences, then cached in the volatile field.
     */
    public static Collator getCollator() {
        if (Tools.collator == null) {
            Collator c = Collator.getInstance(Locale.ENGLISH);
            c.setStrength(Collator.PRIMARY);
            collator = c;
        }
        return collator;
    }
	
	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> int compareObjects(T _o1, T _o2) {
		return compareObjects(Locale.getDefault(), _o1, _o2);
	}
	
	public static <T extends Comparable<T>> int compareObjects(Locale locale, T _o1, T _o2) {
		// Two strings are compared with a Collator for the locale; any other pair falls back to
		// compareTo.
		if (_o1 instanceof String && _o2 instanceof String) {
			return Collator.getInstance(locale).compare((String) _o1, (String) _o2);
		}
		else {
			return _o1.compareTo(_o2);
		}
	}
}
