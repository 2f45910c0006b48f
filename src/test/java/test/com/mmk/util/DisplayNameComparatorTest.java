/*
 * Sorts Displayable stubs from named() by display name. Ascending puts "apple" before "Banana",
 * unlike raw character codes where 'B' (66) precedes 'a' (97), and puts a null name before any
 * other. The descending direction reverses the order.
 */
package test.com.mmk.util;

import com.pellalix.system.Displayable;
import com.pellalix.util.DisplayNameComparator;
import com.pellalix.util.QuickSort;

import java.util.Locale;

import org.junit.Assert;
import org.junit.Test;

public class DisplayNameComparatorTest {

	private static Displayable named(String name) {
		return new Displayable() {
			public String getDisplayName() { return name; }
			public String getDisplayName(Locale locale) { return name; }
		};
	}

	@Test
	public void testCompare() {
		DisplayNameComparator<Displayable> asc = new DisplayNameComparator<>();
		Assert.assertTrue(asc.compare(named("apple"), named("Banana")) < 0);
		Assert.assertTrue(asc.compare(named(null), named("apple")) < 0);
		Assert.assertTrue(new DisplayNameComparator<>(QuickSort.SORT_DIRECTION_DESCENDING).compare(named("apple"), named("Banana")) > 0);
	}
}
