package com.pellalix.util;

import java.util.Collections;
import java.util.List;

/**
 * In place quick sort of a list of comparable elements.
 */
public class QuickSort {

	public static final int SORT_DIRECTION_ASCENDING = 1;
	public static final int SORT_DIRECTION_DESCENDING = -1;

	public static <T extends Comparable<? super T>> void sort(List<T> list) {
		sort(list, 0, list.size() - 1);
	}

	private static <T extends Comparable<? super T>> void sort(List<T> list, int low, int high) {
		while (low < high) {
			T pivot = list.get((low + high) >>> 1);
			int i = low;
			int j = high;
			while (i <= j) {
				while (list.get(i).compareTo(pivot) < 0) i++;
				while (list.get(j).compareTo(pivot) > 0) j--;
				if (i <= j) {
					Collections.swap(list, i++, j--);
				}
			}
			// recurse into the smaller part, loop over the larger one
			if (j - low < high - i) {
				sort(list, low, j);
				low = i;
			} else {
				sort(list, i, high);
				high = j;
			}
		}
	}
}
