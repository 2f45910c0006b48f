/*
 * Parameterized tests that run every case twice, once with a plain DatabaseStore and once with a
 * DatabaseCachingStore behind a GenericRepository. The repository reaches its store through
 * TestApplication, a minimal ApplicationContext. TestApplication returns the store registered for
 * TestDataObject and creates and keeps a DatabaseStore for any other class. The tests change data
 * directly through the store (add, update, delete) and expect the repository to show the change.
 * Other tests feed DataChangedEvent batches to the repository and check what it reloads and what
 * it drops.
 */
package test.com.mmk.data.store;

import com.pellalix.core.ApplicationContext;
import com.pellalix.data.DatabaseItem;
import com.pellalix.data.MeasurementSystem;
import com.pellalix.data.Repository;
import com.pellalix.data.StoreProvider;
import com.pellalix.data.storage.ActionObject;
import com.pellalix.data.storage.DataChangedEvent;
import com.pellalix.data.store.DatabaseCachingStore;
import com.pellalix.data.store.DatabaseStore;
import com.pellalix.data.store.GenericRepository;
import com.pellalix.data.store.Store;
import com.pellalix.system.Identifiable;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class RepositoryWithStoreTest {

	ApplicationContext app = null;
	Repository<TestDataObject> r = null;
	Store<TestDataObject> store = null; 
		
	/**
	 * The name pattern {0} labels each run with the store's toString. JUnit builds this list once,
	 * so one store instance serves every test of its run, while the map behind it is reset before
	 * each test.
	 */
	@Parameterized.Parameters(name = "{0}")
	public static Collection<Store<TestDataObject>> backingStores(){
		// The raw Store array is converted to the generic collection unchecked.
		return Arrays.asList(new Store[]{
				new DatabaseStore<TestDataObject>(TestDataObject.class), 	
				new DatabaseCachingStore<TestDataObject>(TestDataObject.class)     
		 });
	}		
	
	public RepositoryWithStoreTest(Store<TestDataObject> store){
		this.store = store;
	}
	
	
	@Before
	public void setUp() {
		TestDataObject.resetDatabase();
		// The constructor puts this run's store into TestApplication's static map, replacing
		// whatever the previous test registered for TestDataObject.
		app = new TestApplication(store);
		r = new GenericRepository<TestDataObject>(TestDataObject.class, app);
	}

	@Test
	public void repository_loads_ivan_from_store() {
		// Id 1 holds the first seeded name, written by resetDatabase.
		Assert.assertEquals("Ivan", r.get(1L).getName());
	}

	@Test
	public void repository_loads_Ante_from_store() {
		Assert.assertEquals("Ante", r.get(2L).getName());
	}

	@Test
	public void filtering_before_any_get_loads_items_from_store() {
		// Exactly one of the two seeded rows carries this name, so the filter must load the rows
		// itself when nothing has been fetched yet.
		Assert.assertEquals(1, r.getFiltered(t -> t.getName().equals("Ante")).size());
	}

	@Test
	public void deleting_item_in_store_should_update_repository() {	
		Assert.assertTrue(Identifiable.isValid(r.get(2L)));
		// The delete goes to the store, not to the repository, so the repository has to learn of
		// it some other way.
		store.delete(2L);
		Assert.assertFalse(Identifiable.isValid(r.get(2L)));
	}	
	
	@Test
	public void adding_item_to_store_should_update_repository() {
		TestDataObject newObject = new TestDataObject(-1);
		newObject.setName("Marko");
		// Only ids 1 and 2 exist here; after the add, TestDataObject.insert assigns max key 2 plus
		// 1, giving id 3.
		Assert.assertFalse(Identifiable.isValid(r.get(3L)));
		store.add(newObject);
		Assert.assertTrue(Identifiable.isValid(r.get(3L)));
	}		
	
	@Test
	public void updating_item_in_store_should_update_repository() {
		TestDataObject u = r.get(1L);	
		u.setName("Josip");
		// The renamed object is written back through the store, so the repository must return the
		// new name on the next get.
		store.update(u);
		Assert.assertEquals("Josip", r.get(1L).getName());
	}

	@Test
	public void data_changed_events_reload_items_and_delete_only_their_class() {
		ActionObject delete = new ActionObject();
		delete.setActionType(ActionObject.DELETE);
		// Writes a new name straight into the map, bypassing both store and repository, so only a
		// reload can reveal it.
		TestDataObject.database.put(1L, "Josip");
		DataChangedEvent event = new DataChangedEvent();
		// The TestDataObject change uses a default ActionObject, while the DELETE action is
		// attached to String with id 2. The repository's item 2 must therefore survive, and item 1
		// must be reloaded to match the store.
		event.addChangedClassName(TestDataObject.class, 1L, false, new ActionObject());
		event.addChangedClassName(String.class, 2L, false, delete);
		r.dataChanged(new DataChangedEvent[] {event});
		Assert.assertEquals(store.get(1L).getName(), r.get(1L).getName());
		Assert.assertTrue(Identifiable.isValid(r.get(2L)));
	}

	@Test
	public void items_deleted_while_going_through_all_items() {
		ActionObject delete = new ActionObject();
		delete.setActionType(ActionObject.DELETE);
		// One DELETE event is sent per item while the collection from getAll is being iterated, so
		// the deletes arrive mid-iteration.
		for (TestDataObject o : r.getAll()) {
			DataChangedEvent event = new DataChangedEvent();
			event.addChangedClassName(TestDataObject.class, o.getId(), false, delete);
			r.dataChanged(new DataChangedEvent[] {event});
		}
		Assert.assertTrue(r.getAll().isEmpty());
	}

	/**
	 * The repository tests use only findStore and the mutex; every other getter answers a fixed 0
	 * or null.
	 */
	public static class TestApplication implements ApplicationContext {

		public TestApplication(Store<TestDataObject> store) {
			stores.put(TestDataObject.class, store);
		}

		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#getUserId()
		 */
		@Override
		public long getUserId() {
			return 0;
		}

		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#getServiceId()
		 */
		@Override
		public long getServiceId() {
			return 0;
		}

		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#getCompanyId()
		 */
		@Override
		public long getCompanyId() {
			return 0;
		}

		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#getLocale()
		 */
		@Override
		public Locale getLocale() {
			return null;
		}
		

		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#getDefaultDateFormat()
		 */
		@Override
		public DateFormat getDefaultDateFormat() {
			return null;
		}

		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#getRepository(java.lang.Class)
		 */
		@Override
		public <T extends DatabaseItem> Repository<T> getRepository(
				Class<T> clazz) {
			return null;
		}

		/**
		 * The map is static, so entries outlive any single TestApplication and are shared by all
		 * instances and all parameter runs.
		 */
		static Map<Class<?>, Store<?>> stores = new HashMap<Class<?>, Store<?>>();
		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#findStore(java.lang.Class)
		 */
		@Override
		public <T extends Identifiable> Store<T> findStore(Class<T> clazz) {
			// On a miss, a DatabaseStore is created for the class and remembered, so later lookups
			// of that class return the same store. The final cast is unchecked.
			Store<?> s = stores.get(clazz);
			if (s == null) {
				s = new DatabaseStore(clazz);
				stores.put(clazz, s);
			}
			return (Store<T>) s;
		}

		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#getIntProperty(java.lang.Long)
		 */
		@Override
		public int getIntProperty(Long propertyKey) {
			return 0;
		}

		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#getLongProperty(java.lang.Long)
		 */
		@Override
		public long getLongProperty(Long propertyKey) {
			return 0;
		}

		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#getStringProperty(java.lang.Long)
		 */
		@Override
		public String getStringProperty(Long propertyKey) {
			return null;
		}

		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#getDefaultMeasurementUnit()
		 */
		@Override
		public MeasurementSystem getDefaultMeasurementUnit() {
			return null;
		}


		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#getMutex()
		 */
		@Override
		public Object getMutex() {
			// Each TestApplication instance is its own lock object.
			return this;
		}

		/* (non-Javadoc)
		 * @see com.pellalix.core.ApplicationContext#findStoreProvider(java.lang.Class)
		 */
		@Override
		public <T extends Identifiable> StoreProvider<T> findStoreProvider(Class<T> entityClazz) {
			return null;
		}

	}

}
