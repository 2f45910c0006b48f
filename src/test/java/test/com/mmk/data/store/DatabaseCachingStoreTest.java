/*
 * Tests a CachingStore layered over a DatabaseStore, where both read and write TestDataObject's
 * static id-to-name map. Before each test, setUp resets the map to two rows, builds a fresh
 * DatabaseStore, wraps it in a CachingStore and fills the cache with one getAll. The tests cover
 * lookup by id, repeated fetches returning the same instance, misses returning null, and deletes
 * and adds made through the cache. They also check adds made straight to the underlying store,
 * either announced by a manually fired INSERT event or relying on the add alone.
 */
package test.com.mmk.data.store;

import com.pellalix.data.store.CachingStore;
import com.pellalix.data.store.DataEvent;
import com.pellalix.data.store.DatabaseStore;
import com.pellalix.data.store.Store;
import com.pellalix.system.Identifiable;

import java.util.Collection;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DatabaseCachingStoreTest {

	CachingStore<TestDataObject> cachingStore;
	/**
	 * Kept so a test can change the data behind the cache's back and then check that the cache
	 * still reflects it.
	 */
	Store<TestDataObject> dataStore; // direct access
	
	@Before
	public void setUp() throws Exception {
		// The map is static and shared by every test, so without this reset the deletes and
		// inserts of one test would change the counts and ids seen by the next.
		TestDataObject.resetDatabase();
		dataStore = new DatabaseStore<TestDataObject>(TestDataObject.class);
		cachingStore = CachingStore.of(dataStore);
		cachingStore.getAll(); // load all elements
	}

	@Test
	public void store_gets_populated_with_default_data() {
		Collection<TestDataObject> c = cachingStore.getAll();
		Assert.assertTrue(c.size() != 0);
	}

	@Test
	public void test_all_elements_inside() {
		Collection<TestDataObject> c = cachingStore.getAll();
		// After resetDatabase the map holds ids 1 and 2, so the cache must also hold exactly 2
		// objects.
		Assert.assertTrue(c.size() == TestDataObject.database.size());
	}

	@Test
	public void get_existing_element() {
		Assert.assertEquals(cachingStore.get(1L).getId(), 1L);
	}

	@Test
	public void multiple_fetching_of_same_id_retrieves_same_object() {
		// Passes only if the cache hands back the object it keeps; DatabaseStoreTest expects the
		// plain store to build a new object on each get.
		Assert.assertSame(cachingStore.get(1L),cachingStore.get(1L));
	}
	
	@Test
	public void element_not_in_caching_store_is_invalid() {
		// Id 1123 is not among the two seeded ids, so the lookup misses.
		Assert.assertFalse(Identifiable.isValid(cachingStore.get(1123L)));
	}	

	@Test
	public void element_not_in_caching_store_is_null() {
		Assert.assertNull(cachingStore.get(1123L));			
	}	

	@Test
	public void element_not_in_caching_store_and_not_in_database_is_null() {
		Assert.assertNull(cachingStore.get(1123L));			
	}	
	
	@Test
	public void deleted_element_is_removed_from_store() {
		Assert.assertTrue(Identifiable.isValid(cachingStore.get(1L)));
		cachingStore.delete(1L);
		Assert.assertFalse(Identifiable.isValid(cachingStore.get(1L)));
	}	
	
	@Test
	public void added_object_is_found_in_caching_store() {
		TestDataObject newDataObject = createNewDataObject();
		cachingStore.add(newDataObject);
		// The id is read only after add, because the object starts at -1; TestDataObject.insert
		// sets it to the highest key plus one, which is 3 after a reset.
		final long newId = newDataObject.getId();
		Assert.assertTrue(Identifiable.isValid(cachingStore.get(newId)));
		Assert.assertEquals("Mirko", cachingStore.get(newId).getName());
	}
	

	@Test
	public void direct_change_in_database_store_new_object_can_be_feched() {
		TestDataObject newDataObject = createNewDataObject();
		dataStore.add(newDataObject);
		// The add bypasses the cache, so an INSERT event carrying the new id and class is fired by
		// hand to announce the change.
		dataStore.fireDataChangedEvent(new DataEvent[]{DataEvent.event(DataEvent.INSERT, newDataObject.getId(), newDataObject.getClass())});
		final long newId = newDataObject.getId();
		Assert.assertTrue(Identifiable.isValid(cachingStore.get(newId)));
		Assert.assertEquals("Mirko", cachingStore.get(newId).getName());
	}
	
	
	@Test
	public void direct_change_in_database_store__notifies_the_store() {
		TestDataObject newDataObject = createNewDataObject();
		dataStore.add(newDataObject);
		// Unlike the test above, no event is fired here, so this passes only if the add on the
		// underlying store by itself reaches the cache.
		Assert.assertTrue(cachingStore.getAll().contains(newDataObject));
	}
	

	private TestDataObject createNewDataObject() {
		// -1 is never a key in the map, so the constructor leaves the id at -1 and the name at its
		// default until setName runs.
		TestDataObject newDataObject = new TestDataObject(-1L);
		newDataObject.setName("Mirko");
		return newDataObject;
	}	
	
	
}
