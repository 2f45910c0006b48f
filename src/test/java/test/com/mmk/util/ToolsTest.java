/*
 * Exercises static helpers in Tools. They parse a leading integer from text, sort vectors, compare
 * and collate strings by locale, and sort Displayable collections by display name. They also
 * extract an application id from a database id and sort map keys and values. Displayables are
 * either Mockito mocks stubbed with a name or anonymous instances from newDisplayable that return
 * a fixed name for every locale. The locale tests pass a shuffled array through sortByAlphalbet
 * and compare each position by identity, so they rest on each language's own alphabet rules.
 */
package test.com.mmk.util;

import com.pellalix.system.Displayable;
import com.pellalix.util.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.junit.Before;
import org.junit.Test;

public class ToolsTest {

	/**
	 * Shared names for the locale-ordering tests; each is its own anonymous instance, so
	 * assertSame can tell them apart.
	 */
	Displayable ANTONIO = newDisplayable("Antonio");

	Displayable UANTONIO = newDisplayable("Äntonio");

	Displayable MARKO = newDisplayable("Marko");

	Displayable SHIME = newDisplayable("Šime");

	Displayable CHIME = newDisplayable("Chime");
	
	Displayable ZVONE = newDisplayable("Zvonimir");
	
	Displayable DADO = newDisplayable("Dado");
	
	Displayable ISTANBUL = newDisplayable("ıstanbul");

	private Displayable NJEGOS;

	private Displayable NKGOS;

	@Before
	public void setUp() {
		NJEGOS = newDisplayable("Njegos");
		NKGOS = newDisplayable("Nkgos");
	}

	@Test
	public void testExtractInt_startsWithNumber() {
		// Only the leading run of digits is parsed, so "300ljudi" yields 300.
		assertEquals(Tools.extractInt("300ljudi"), 300);
	}

	@Test
	public void testExtractInt_startsWithLetter() {
		// Text that does not start with a digit yields 0, even when digits follow later.
		assertEquals(Tools.extractInt("ljudi300"), 0);
	}

	@Test
	public void testExtractInt_startsWithNumberButGotStringInBetween() {
		// Parsing stops at the first non-digit, so the second 100 is ignored.
		assertEquals(Tools.extractInt("100ljudi100cudi"), 100);
	}

	@Test
	public void testExtractInt_startsWithNumberEndsWithNumber() {
		assertEquals(Tools.extractInt("100ljudi100"), 100);
	}

	@Test
	public void testExtractInt_sentenceWithNumberButDoesNotStartWithNumber() {
		assertEquals(Tools.extractInt("U mome selu ima 300 cuda, jedna raca stoku cuva, stoku raca cuva"), 0);
	}

	@Test(expected = ArithmeticException.class)
	public void testExtractInt_tooBigInteger() {
		// A digit run too large for an int raises ArithmeticException instead of wrapping or
		// truncating.
		Tools.extractInt("1561615816158684165848585418484481546846aaa");
	}

	@Test
	public void testQuickSort() {
		Vector<Integer> data = new Vector<Integer>(Arrays.asList(30, 42, 13, 54, 58));
		// Only the first three positions are checked for ascending order.
		Tools.quickSort(data, 1);
		assertTrue(data.get(0) < data.get(1));
		assertTrue(data.get(1) < data.get(2));
	}

	@Test
	public void testCompareLocale() {
		Locale locale = Locale.ENGLISH;

		String str1 = "first string";
		String str2 = "second string";

		// "first" sorts before "second" in English, and the helper is expected to return exactly
		// -1 rather than any negative number.
		assertEquals(Tools.compareObjects(locale, str1, str2), -1);

		String str3 = "same string";
		String str4 = "same string";

		assertEquals(Tools.compareObjects(locale, str3, str4), 0);
	}

	@Test
	public void testSortByAlphabet() {
		Collection<Displayable> coll = new ArrayList<Displayable>();

		Displayable o1 = mock(Displayable.class);
		Displayable o2 = mock(Displayable.class);
		Displayable o3 = mock(Displayable.class);
		Displayable o4 = mock(Displayable.class);

		when(o1.getDisplayName()).thenReturn("Anesto");
		when(o2.getDisplayName()).thenReturn("Bnesto");
		when(o3.getDisplayName()).thenReturn("Dnesto");
		when(o4.getDisplayName()).thenReturn("Cnesto");

		coll.add(o1);
		coll.add(o4);
		coll.add(o3);
		coll.add(o2);

		List<Displayable> result = new ArrayList<Displayable>();

		// Sorting goes by getDisplayName, so the insertion order A, C, D, B becomes A, B, C, D.
		result = Tools.sortByAlphalbet(coll);

		assertEquals(0, result.indexOf(o1));
		assertEquals(1, result.indexOf(o2));
		assertEquals(3, result.indexOf(o3));
		assertEquals(2, result.indexOf(o4));
	}

	@Test
	public void testSortByAlphabet_descending() {
		Collection<Displayable> coll = new ArrayList<Displayable>();

		Displayable o1 = mock(Displayable.class);
		Displayable o2 = mock(Displayable.class);
		Displayable o3 = mock(Displayable.class);
		Displayable o4 = mock(Displayable.class);

		when(o1.getDisplayName()).thenReturn("Anesto");
		when(o2.getDisplayName()).thenReturn("Bnesto");
		when(o3.getDisplayName()).thenReturn("Dnesto");
		when(o4.getDisplayName()).thenReturn("Cnesto");

		coll.add(o1);
		coll.add(o4);
		coll.add(o3);
		coll.add(o2);

		List<Displayable> result = new ArrayList<Displayable>();

		// Descending order reverses the result to D, C, B, A.
		result = Tools.sortByAlphalbet(coll, Tools.SORT_DIRECTION_DESCENDING);

		assertEquals(3, result.indexOf(o1));
		assertEquals(2, result.indexOf(o2));
		assertEquals(0, result.indexOf(o3));
		assertEquals(1, result.indexOf(o4));
	}

	@Test
	public void testSortByAlphabet_nullNameObjects() {
		Collection<Displayable> coll = new ArrayList<Displayable>();

		Displayable o1 = mock(Displayable.class);
		Displayable o2 = mock(Displayable.class);
		Displayable o3 = mock(Displayable.class);
		Displayable o4 = mock(Displayable.class);

		coll.add(o1);
		coll.add(o4);
		coll.add(o3);
		coll.add(o2);

		List<Displayable> result = new ArrayList<Displayable>();

		// Unstubbed mocks return null from getDisplayName; the sort must keep all four elements
		// rather than throw or drop them.
		result = Tools.sortByAlphalbet(coll);
		assertTrue(4 == result.size());

		result = new ArrayList<Displayable>();

		result = Tools.sortByAlphalbet(coll, Tools.SORT_DIRECTION_DESCENDING);
		assertTrue(4 == result.size());
	}

	@Test
	public void testSortByAlphabet_nullObjects() {
		Collection<Displayable> coll = new ArrayList<Displayable>();

		Displayable o1 = null;
		Displayable o2 = null;
		Displayable o3 = null;
		Displayable o4 = null;

		coll.add(o1);
		coll.add(o4);
		coll.add(o3);
		coll.add(o2);

		List<Displayable> result = new ArrayList<Displayable>();

		// Null elements are kept as well, in both directions.
		result = Tools.sortByAlphalbet(coll);
		assertTrue(4 == result.size());

		result = new ArrayList<Displayable>();

		result = Tools.sortByAlphalbet(coll, Tools.SORT_DIRECTION_DESCENDING);
		assertTrue(4 == result.size());
	}

	@Test
	public void testExtractApplicationFromDbId() {

		long dbObjectId = 987651234599999L;

		// 987651234599999 splits into 98765, 12345 and 99999; the expected id 12345 is the middle
		// group of five digits.
		long appIdExtracted = Tools.extractApplicationIdFromDbId(dbObjectId);

		assertEquals(12345L, appIdExtracted);
	}

	@Test
	public void testSortMapKeys() {

		Map vehicles = new HashMap();
		vehicles.put("BMW", 5);
		vehicles.put("Mercedes", 3);
		vehicles.put("Audi", 4);
		vehicles.put("Ford", 10);

		Vector<String> expected = new Vector<String>();
		expected.add("Audi");
		expected.add("BMW");
		expected.add("Ford");
		expected.add("Mercedes");

		// Keys come back in natural String order as a Vector, compared element by element with
		// expected.
		Vector<Comparable> vektor = Tools.sortMapKeys(vehicles);

		assertTrue(vektor.size() == 4);
		assertEquals(expected, vektor);
	}

	@Test
	public void testSortMapByValues() {
		Map vehicles = new HashMap();

		vehicles.put("BMW", 5);
		vehicles.put("Mercedes", 3);
		vehicles.put("Audi", 4);
		vehicles.put("Ford", 10);

		Map expected = new HashMap();

		expected.put("Mercedes", 3);
		expected.put("Audi", 4);
		expected.put("BMW", 5);
		expected.put("Ford", 10);

		Map result = Tools.sortMapByValues(vehicles, Tools.SORT_DIRECTION_ASCENDING);

		assertTrue(result.size() == 4);
		// Map.equals compares key-value pairs regardless of iteration order, so this asserts that
		// the result holds the same four entries.
		assertEquals(expected, result);
	}

	@Test
	public void testSortMapByValues_descending() {
		Map vehicles = new HashMap();

		vehicles.put("BMW", 5);
		vehicles.put("Mercedes", 3);
		vehicles.put("Audi", 4);
		vehicles.put("Ford", 10);

		Map expected = new HashMap();


		expected.put("Ford", 10);
		expected.put("BMW", 5);
		expected.put("Audi", 4);
		expected.put("Mercedes", 3);

		Map result = Tools.sortMapByValues(vehicles, Tools.SORT_DIRECTION_DESCENDING);

		assertTrue(result.size() == 4);
		assertEquals(expected, result);
	}
	
	@Test
	public void testSortNJWithCroatianLocale() {
		// In Croatian collation nj is a letter of its own that follows n, so Nkgos sorts before
		// Njegos; both instances come from setUp.
		Displayable[] from = { MARKO, ANTONIO, NJEGOS, NKGOS };
		Displayable[] expected = { ANTONIO, MARKO, NKGOS, NJEGOS };
		assertOrderEquals(from, new Locale("hr"), expected);
	}

	@Test 
	public void testSortTwoElementsByAlphabetWithEnglishLocale() {
		Displayable[] from = { MARKO, ANTONIO };
		Displayable[] expected = { ANTONIO, MARKO };
		assertOrderEquals(from, Locale.ENGLISH, expected);
	}

	@Test 
	public void testCHIMEisAfterDADOinCzech() {
		// Czech treats ch as one letter placed after h, so Chime follows Dado.
		Displayable[] from = { DADO, ANTONIO, CHIME, MARKO };
		Displayable[] expected = { ANTONIO, DADO, CHIME, MARKO };
		assertOrderEquals(from, new Locale("cs"), expected);
	}
	@Test 
	public void testTurkishISorted() {
		// In Turkish the dotless ı is a letter between h and i, so ıstanbul lands before Marko.
		Displayable[] from = { DADO, ANTONIO, ISTANBUL, MARKO };
		Displayable[] expected = { ANTONIO, DADO, ISTANBUL, MARKO };
		assertOrderEquals(from, new Locale("tr"), expected);
	}
	@Test 
	public void testTurkishISortedInEnglish() {
		// Under English collation the dotless ı is not ordered as an i, and the test expects it
		// after every other name.
		Displayable[] from = { DADO, ANTONIO, ISTANBUL, MARKO };
		Displayable[] expected = { ANTONIO, DADO, MARKO, ISTANBUL };
		assertOrderEquals(from, Locale.ENGLISH, expected);
	}

	/**
	 * Sorts from under locale l, then checks the result position by position against to.
	 */
	private void assertOrderEquals(Displayable[] from, Locale l, Displayable[] to) {
		assertOrderEquals(sortItemsWithLocale(l,from), to);
	}

	private void assertOrderEquals(List<Displayable> l, Displayable ... displayables) {
		// assertSame compares references, and only the first displayables.length entries of l are
		// checked.
		for (int i =0;i<displayables.length;i++) {
			assertSame(displayables[i], l.get(i));
		}
	}

	private List<Displayable> sortItemsWithLocale(Locale l, Displayable ... displayables) {
		// Arrays.asList gives a fixed-size view backed by the varargs array, which is what
		// sortByAlphalbet receives.
		Collection<Displayable> elements = Arrays.<Displayable> asList(displayables);
		return Tools.sortByAlphalbet(elements, l);
	}

	/**
	 * Builds a Displayable whose name ignores the locale; toString returns the same name so that
	 * assertion failures print readable names.
	 */
	private Displayable newDisplayable(final String string) {
		return new Displayable() {


			@Override
			public String getDisplayName(Locale l) {
				return getDisplayName();
			}

			@Override
			public String getDisplayName() {
				return string;
			}

			@Override
			public String toString() {
				return string;
			}
		};
	}

	@Test
	public void testGetCollator_ignoresCaseAndAccents() {
		// The shared collator is expected to treat Cafe and café as equal, so differences in case
		// or accents alone do not separate two strings.
		assertEquals(0, Tools.getCollator().compare("Cafe", "café"));
	}

}
