/*
 * Sorts random Integer and Double lists and a fixed String list with QuickSort.sort. Each test
 * then walks the result and asserts that every element is no smaller than the one before it. Fresh
 * lists are built before each test and dropped after it, and one test only times a 10,000-element
 * sort.
 */
package test.com.mmk.util;

import com.pellalix.util.QuickSort;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class QuickSortTest
{
	public List<Integer> testList = null;
	public List<Double> doubleList = null;
	public List<String> stringList = null;
	
	@Before
	public void setUp() {
		testList = new ArrayList<Integer>();
		Random r = new Random();
		for (int i=0; i < 20; i++) {
			// Twenty values drawn from 1 to 10 make duplicates certain, so the sort must handle
			// ties.
			testList.add((r.nextInt(10) + 1));
		}
		
		doubleList = new ArrayList<Double>();
		for (int i=0; i < 20; i++) {
			// Each value lies in the range [2, 3).
			doubleList.add(r.nextDouble() + 2);
		}
		
		stringList = new ArrayList<String>();
		stringList.add("Zagreb");
		stringList.add("Varaždin");
		stringList.add("Split");
		stringList.add("Dubrovnik");
		stringList.add("Karlovac");
		// The list has a repeated city and an accented letter; String.compareTo orders by UTF-16
		// code units, not by locale collation.
		stringList.add("Varaždin");
	}
	
	@After
	public void tearDown() {
		testList = null;
		doubleList = null;
		stringList = null;
	}
	
	@Test
	public void testQuickIntegerSort()
	{
		for (Integer i : testList) {
			System.out.println(testList.get(i));
		}
		System.out.println();
		
		QuickSort.sort(testList);
		
		// Null marks the first element, which has no predecessor to compare against.
		Integer lastInteger = null;
		for (Integer i : testList) {
			if (lastInteger != null) {
				Assert.assertTrue(lastInteger.compareTo(i) <= 0);
			}
			lastInteger = i;
			System.out.println(i);
		}
	}
	
	@Test
	public void testIntegerSortWithTimer() {
		List<Integer> list = new ArrayList<Integer>();
		Random r = new Random();
		for (int i=0; i < 10000; i++) {
			// Each entry is i plus 0 to 2, so the input is nearly sorted with only small local
			// disorder.
			list.add((i + r.nextInt(3)));
		}
		
		long start = System.currentTimeMillis();
		QuickSort.sort(list);
		long stop = System.currentTimeMillis();
		long result = stop - start;
		System.out.println(result);
		System.out.println();
	}
	
	@Test
	public void testQuickDoubleSort()
	{	
		for (Double d : doubleList) {
			System.out.println(d);
		}
		System.out.println();
		
		QuickSort.sort(doubleList);
		
		// Starting at 0 works because every generated value is at least 2, so the first comparison
		// passes.
		Double lastDouble = 0d;
		for (Double d : doubleList) {
			if (lastDouble != null) {
				Assert.assertTrue(lastDouble.compareTo(d) <= 0);
			}
			lastDouble = d;
			System.out.println(d);
		}
		System.out.println();
	}
	
	@Test 
	public void testAlphabeticalSort()
	{	
		for (String s : stringList) {
			System.out.println(s);
		}
		System.out.println();
		
		
		QuickSort.sort(stringList);
		
		
		String lastString = null;
		for (String s : stringList) {
			if (lastString != null) {
				Assert.assertTrue(lastString.compareTo(s) <= 0);
			}
			lastString = s;
			System.out.println(s);
		}
		System.out.println();
	}
}
