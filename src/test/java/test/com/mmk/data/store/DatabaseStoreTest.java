/*
 * Tests DatabaseStore directly against TestDataObject's static map, which is reset to two rows
 * before each test. The tests check the row count, lookup by id, a miss and a delete. They also
 * check that repeated gets return distinct but equal objects.
 */
package test.com.mmk.data.store;

import com.pellalix.data.store.DatabaseStore;
import com.pellalix.system.Identifiable;

import java.util.Collection;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DatabaseStoreTest {

	DatabaseStore<TestDataObject> s;

	@Before
	public void setUp() throws Exception {
		TestDataObject.resetDatabase();
		s = new DatabaseStore<TestDataObject>(TestDataObject.class);
	}

	@Test
	public void Store_Gets_Populated() {
		Collection<TestDataObject> c = s.getAll();
		Assert.assertTrue(c.size() != 0);
	}

	@Test
	public void Test_All_Elements_Inside() {
		Collection<TestDataObject> c = s.getAll();
		// resetDatabase seeds exactly ids 1 and 2.
		Assert.assertTrue(c.size() == 2);
	}

	@Test
	public void get_new_Element() {
		Assert.assertEquals(s.get(1L).getId(), 1L);
	}

	@Test
	public void every_new_Element_Is_Different_Object() {
		// Each get builds a new object, so the two results are never the same instance, yet the
		// next test requires them to be equal.
		Assert.assertNotSame(s.get(1L),s.get(1L));
	}

	@Test
	public void two_new_elements_are_equal() {
		Assert.assertEquals(s.get(1L),s.get(1L));
	}

	@Test
	public void object_not_in_store_is_invalid() {
		// Id 6 is not seeded, so the lookup misses.
		Assert.assertFalse(Identifiable.isValid(s.get(6L)));
	}

	@Test
	public void deleted_element_is_invalid() {
		Assert.assertTrue(Identifiable.isValid(s.get(1L)));
		s.delete(1L);
		Assert.assertFalse(Identifiable.isValid(s.get(1L)));
	}
}
