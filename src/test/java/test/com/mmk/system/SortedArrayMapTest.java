package test.com.mmk.system;

import com.pellalix.system.Identifiable;
import com.pellalix.system.SortedArrayMap;

import java.util.Collection;

import org.junit.Assert;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.mockito.Mockito;

/**
 * Name order only makes the run sequence repeatable; each test still starts from the fresh map
 * built in setUp.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SortedArrayMapTest {

    protected SortedArrayMap<Long, Variable> map;

    @Before
    public void setUp() {
        // Rebuilt before every test, so tests that add, remove or clear cannot affect each other;
        // every size check starts from these two entries.
        map = new SortedArrayMap<>();
        map.put(2l, new Variable(4));
        map.put(3l, new Variable(6));
    }

    @Test
    public void testMethods() {
        // A mock has no storage: put, remove and clear are only recorded, and only the stubbed
        // calls below return true.
        SortedArrayMap<Long, Identifiable> map = Mockito.mock(SortedArrayMap.class);

        Identifiable ident = Mockito.mock(Identifiable.class);
        Long key = Long.valueOf(2l);
        map.put(key, ident);

        map.containsKey(key);
        map.containsValue(ident);

        map.remove(2l);

        map.clear();
        map.isEmpty();

        Mockito.when(map.containsKey(key)).thenReturn(true);
        Mockito.when(map.containsValue(ident)).thenReturn(true);

        // Unstubbed boolean methods on a mock return false, so isEmpty stays false even after
        // clear.
        Assert.assertFalse(map.isEmpty());
        Assert.assertTrue(map.containsKey(key));
        Assert.assertTrue(map.containsValue(ident));

        Mockito.verify(map, Mockito.atLeast(1)).containsKey(key);

    }

    /**
     * Test of size method, of class SortedArrayMap.
     */
    @Test
    public void testSize() {
        Assert.assertTrue(2 == map.size());
    }

    /**
     * Test of isEmpty method, of class SortedArrayMap.
     */
    @Test
    public void testIsEmpty() {
        Assert.assertFalse(map.isEmpty());
    }

    @Test
    public void testIsEmpty_newSortedMap() {
        SortedArrayMap<Long, Variable> emptyMap = new SortedArrayMap<>();
        Assert.assertTrue(emptyMap.isEmpty());
    }

    /**
     * Test of contains key method, of class SortedArrayMap.
     */
    @Test
    public void testContainsKey() {
        System.out.println();
        // The entries were put under keys 2 and 3 with ids 4 and 6; these lookups use the value
        // ids.
        Assert.assertTrue(map.containsKey(4l));
        Assert.assertTrue(map.containsKey(6l));
    }

    /**
     * Test of contains key method, of class SortedArrayMap.
     */
    @Test
    public void testContainsKey_false() {
        System.out.println();
        Assert.assertFalse(map.containsKey(7l));
        Assert.assertFalse(map.containsKey(8l));
    }

    /**
     * Test of contains value method, of class SortedArrayMap.
     */
    @Test
    public void testContainsValue() {
        // Variable does not override equals, so a new Variable(4) matches the stored one only if
        // values are compared by id.
        Assert.assertTrue(map.containsValue(new Variable(4)));
        Assert.assertTrue(map.containsValue(new Variable(6)));
    }

    /**
     * Test of contains value method, of class SortedArrayMap.
     */
    @Test
    public void testContainsValue_false() {
        Assert.assertFalse(map.containsValue(new Variable(8)));
    }

    /**
     * Test of get method, of class SortedArrayMap.
     */
    @Test
    public void testGet() {
        Assert.assertEquals(4l, map.get(4l).getId());
        Assert.assertEquals(6l, map.get(6l).getId());
    }

    /**
     * Test of put method, of class SortedArrayMap.
     */
    @Test
    public void testPut_inExistingMap() {
        Assert.assertTrue("Test not set up right", 2 == map.size());

        // Just add one more item to the map.
        map.put(8l, new Variable(16));

        Assert.assertTrue("Item not added with put", 3 ==  map.size());
    }

    /**
     * Test of put method, of class SortedArrayMap.
     */
    @Test
    public void testPut_inNewMap() {
        SortedArrayMap<Long, Variable> emptyMap = new SortedArrayMap<>();
        Assert.assertTrue("new map not initialized correctly", emptyMap.size() == 0);

        emptyMap.put(8l, new Variable(16));

        Assert.assertTrue("Item not added with put", 1 ==  emptyMap.size());
    }

    /**
     * Test of put method, of class SortedArrayMap.
     */
    @Test
    public void testPut_itemAlreadyExists() {
        Assert.assertTrue("new map not initialized correctly", 2 == map.size());

        // Put an item whose id is already in the map; the previous item is returned.
        Assert.assertEquals(4l, map.put(8l, new Variable(4)).getId());

        Assert.assertTrue("Item not added with put", 2 ==  map.size());
    }

    /**
     * Test of remove method, of class SortedArrayMap.
     */
    @Test
    public void testRemove() {
        Assert.assertTrue("new map not initialized correctly", 2 == map.size());

        Assert.assertEquals(4l, map.remove(4l).getId());

        Assert.assertTrue("Item didn't removed sucessfuly", 1 ==  map.size());
    }

    /**
     * Test of remove method, of class SortedArrayMap.
     */
    @Test
    public void testRemove_nonExistedItem() {
        Assert.assertTrue("new map not initialized correctly", 2 == map.size());

        Assert.assertNull(map.remove(1l));

        Assert.assertTrue("Item didn't removed sucessfuly", 2 ==  map.size());
    }

    /**
     * Test of clear method, of class SortedArrayMap.
     */
    @Test
    public void testClear() {
        Assert.assertTrue("new map not initialized correctly", 2 == map.size());
        map.clear();
        Assert.assertTrue(map.isEmpty());
        Assert.assertFalse(map.size() > 0);
    }

    /**
     * Test of values method, of class SortedArrayMap.
     */
    @Test
    public void testCollection() {
        Collection<Variable> array = map.values();
        Assert.assertTrue(map.size() == array.size());
        Assert.assertTrue(array.contains(map.get(4l)));
        Assert.assertTrue(array.contains(map.get(6l)));
    }

    private class Variable implements Identifiable {

        private int i;

        public Variable(int i) {
            this.i = i;
        }

        @Override
        public long getId() {
            // The int widens to long, so Variable(4) reports id 4L.
            return i;
        }
    }

}
