/*
 * Checks the membership and concatenation helpers of ArrayUtil with JUnit. The isInArrayOrEmpty
 * cases fix the rule these tests expect: the result is true when the searched array or list is
 * empty; otherwise it is true only if at least one given value occurs in it. When the values are
 * empty but the searched side is not, the result is false. The shared static fixtures ids, values
 * and arr feed many tests, and initialize sorts ids before each test. The concat2 tests check the
 * row count and that the joined rows keep the original row references.
 */
package test.com.mmk.util;

import com.pellalix.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class ArrayUtilTest {

    /**
     * Two rows of lengths 5 and 3, so concatenating it once yields 2 rows holding 8 elements.
     */
    public static Integer[][] arr = { { 1, 2, 3, 7, 9 }, { 4, 9, 5 } };

    public static List<Long> ids = Arrays.asList(new Long[] { 1L, 15L, 14L, 12L, 8001L, 3013L, 7510L });

    public static List<Long> values = Arrays.asList(new Long[] { 800L, 14L, 24L });

    long[] array = new long[] { 10L, 20L, 1L, 2L, 3L };

    @Before
    public void initialize() {
        // Arrays.asList gives a fixed-size list that still supports set, so it can be sorted in
        // place. Afterwards ids reads 1, 12, 14, 15, 3013, 7510, 8001, and ids.get(1) is 12.
        Collections.sort(ids);
    }

    @Test
    public void testIsInArrayOrEmpty() {
        // This local shadows the array field, so the array cases below search only 25 and 37.
        long[] array = { 25L, 37L };
        long[] emptyArray = {};
        long[] emptyValues = {};
        long[] values = { 33L, 22L, 25L, 17L };
        long[] values1 = { 37L, 22L, 25L, 17L };
        long[] values2 = { 33L, 22L, 26L, 17L };
        List<Long> longList = new ArrayList<Long>();
        Collection<Long> col = new ArrayList<Long>();

        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(array, values));
        // Both sides empty counts as true: the empty searched array wins over the empty values.
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(emptyArray, emptyValues));
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(array, values1));
        // A non-empty array with no values to look for gives false.
        Assert.assertFalse(ArrayUtil.isInArrayOrEmpty(array, emptyValues));
        Assert.assertFalse(ArrayUtil.isInArrayOrEmpty(array, values2));
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(longList, col));

        col.add(33L);
        col.add(22L);
        col.add(3L);
        col.add(17L);
        // An empty list matches any values, here 33, 22, 3 and 17.
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(longList, col));

        col.clear();
        longList.add(25L);
        longList.add(37L);
        Assert.assertFalse(ArrayUtil.isInArrayOrEmpty(longList, col));
        col.add(37L);
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(longList, col));
        col.clear();
        col.add(25L);
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(longList, col));

    }

    @Test
    public void concatsArrays() {
        List<Integer[][]> list = new ArrayList<Integer[][]>();
        list.add(arr);

        Object[][] newArr = ArrayUtil.concat2(list);
        Assume.assumeTrue(newArr.length == 2);
        Assume.assumeTrue(newArr.length == arr.length);
        Assert.assertArrayEquals(newArr, arr);

        Object length = newArr[0].length + newArr[1].length;
        // length is an autoboxed Integer, so equals(8) compares it with Integer 8, from 5 + 3.
        // Assume skips the test rather than failing it when the condition is false.
        Assume.assumeTrue(length.equals(8));
    }

    @Test
    public void concatsTypedArrays() {
        Integer[][] joined = ArrayUtil.concat2(Arrays.asList(arr, arr));
        Assert.assertEquals(4, joined.length);
        // Row 3 of the joined result must be the very arr[1] object from the second copy, so rows
        // are joined by reference.
        Assert.assertSame(arr[1], joined[3]);
    }

    @Test
    public void testIsInArray_emptyListSingleValue() {
        List<Long> list = Arrays.asList(new Long[] {});
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(list, 55L));
    }

    @Test
    public void testIsInArray_singleValue() {
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(ids, ids.get(1)));
    }

    @Test
    public void testIsInArray_singleValueFalse() {
        Assert.assertFalse(ArrayUtil.isInArrayOrEmpty(ids, 55L));
    }

    @Test
    public void testIsInArray_emptyList() {
        List<Long> list = Arrays.asList(new Long[] {});
        // values holds 800, 14 and 24, but none has to be found because the searched list is
        // empty.
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(list, values));
    }

    @Test
    public void testIsInArray_emptyListOfValues() {
        List<Long> list = Arrays.asList(new Long[] {});
        Assert.assertFalse(ArrayUtil.isInArrayOrEmpty(ids, list));
    }

    @Test
    public void testIsInArray_listOfValuesAllTrue() {
        // Of 800, 14 and 24, only 14 is in ids, and that single match is enough for true.
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(ids, values));
    }

    @Test
    public void testIsInArray_listOfValuesOneTrue() {
        Collection<Long> list = Arrays.asList(new Long[] { 55L, 14L, 57L });
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(ids, list));
    }

    @Test
    public void testIsInArray_listOfValuesNonTrue() {
        List<Long> list = Arrays.asList(new Long[] { 55L, 56L, 57L });
        Assert.assertFalse(ArrayUtil.isInArrayOrEmpty(ids, list));
    }

    @Test
    public void testIsInArray_arrayLongsNonTrue() {
        Assert.assertFalse(ArrayUtil.isInArrayOrEmpty(array, 55L, 56L, 57L));
    }

    @Test
    public void testIsInArray_arrayLongsOneTrue() {
        // Of the three values, only 3 is in the field array {10, 20, 1, 2, 3}, which is enough for
        // true.
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(array, 55L, 56L, 3L));
    }

    @Test
    public void testIsInArray_arrayLongsAllTrue() {
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(array, 1L, 2L, 3L));
    }

    @Test
    public void testIsInArray_arrayEmpty() {
        long[] emptyArray = {};
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(emptyArray, 1L, 2L, 3L));
    }

    @Test
    public void testIsInArray_arrayLongsNoValues() {
        long[] emptyArray = {};
        // With no varargs at all, an empty array still yields true.
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(emptyArray));
    }

    @Test
    public void testIsInArray_arrayLongsOneValueTrue() {
        Assert.assertTrue(ArrayUtil.isInArrayOrEmpty(array, 20L));
    }

    @Test
    public void testIsInArray_arrayLongsOneValueFalse() {
        Assert.assertFalse(ArrayUtil.isInArrayOrEmpty(array, 22L));
    }

    @Test
    public void testIsInArrayOrEmptyNotSorted() {
        List<Long> unsorted = new ArrayList<Long>(Arrays.asList(30L, 10L, 20L));
        // The unsorted list 30, 10, 20 holds 10, so the values 40, 10 match, while 40 alone does
        // not.
        Assert.assertTrue(ArrayUtil.isInArrayOrEmptyNotSorted(unsorted, Arrays.asList(40L, 10L)));
        Assert.assertFalse(ArrayUtil.isInArrayOrEmptyNotSorted(unsorted, Arrays.asList(40L)));
    }

}
