/*
 * Tests Pair getters, the withFirst and withSecond copies, value equality and hash codes, and that
 * the constructor rejects null in either position.
 */
package test.com.mmk.data;

import com.pellalix.data.Pair;

import org.junit.Assert;
import org.junit.Test;

public class PairTest {

    @Test
    public void testGetFirst() {
        Pair<Integer, Long> p1 = new Pair<>(1, 1L);
        // getFirst returns an Integer, which == unboxes, so this compares the value 1 rather than
        // object identity.
        Assert.assertTrue(1 == p1.getFirst());
    }

    @Test
    public void testGetSecond() {
        Pair<Integer, Long> p1 = new Pair<>(1, 1L);
        Assert.assertTrue(1L == p1.getSecond());
    }

    @Test
    public void testWithFirst() {
        Pair<Integer, Long> p1 = new Pair<>(1, 1L);
        // The replaced value is read from the returned pair p2, which is what this test checks.
        Pair<Integer, Long> p2 = p1.withFirst(5);
        Assert.assertTrue(5 == p2.getFirst());
    }

    @Test
    public void testWithSecond() {
        Pair<Integer, Long> p1 = new Pair<>(1, 1L);
        Pair<Integer, Long> p2 = p1.withSecond(5L);
        Assert.assertTrue(5L == p2.getSecond());
    }

    @Test
    public void testEquals() {
        Pair<Long, String> p1 = new Pair<>(1L, "test");
        Pair<Long, String> p2 = new Pair<>(1L, "test");

        // The two pairs are distinct objects, so the equality checks below depend on equals
        // comparing contents.
        Assert.assertNotSame(p1, p2);

        Assert.assertTrue(p1.equals(p2));
        Assert.assertEquals(p1, p2);
    }

    @Test
    public void testEquals_notEquals() {
        Pair<Long, String> p1 = new Pair<>(1L, "test");
        Pair<Long, String> p2 = new Pair<>(2L, "test");

        Assert.assertNotSame(p1, p2);

        Assert.assertFalse(p1.equals(p2));
        Assert.assertNotEquals(p1, p2);
    }

    /**
     * Null in either slot, or in both, must throw NullPointerException when the pair is built.
     */
    @Test(expected = NullPointerException.class)
    public void testIfNull_both() {
        new Pair<Object, Object>(null, null);
    }

    @Test(expected = NullPointerException.class)
    public void testIfNull_first() {
        new Pair<Object, String>(null, "");
    }

    @Test(expected = NullPointerException.class)
    public void testIfNull_second() {
        new Pair<Integer, String>(2, null);
    }

    @Test
    public void testHashCode() {
        Pair<Long, String> p1 = new Pair<>(1L, "test");
        Pair<Long, String> p2 = p1;
        Assert.assertTrue(p1.hashCode() == p2.hashCode());

        // A separately built pair with equal contents must give the same hash code as p1.
        Pair<Long, String> p3 = new Pair<>(1L, "test");
        Assert.assertTrue(p3.hashCode() == p2.hashCode());
    }

}
