package test.com.mmk.data;

import com.pellalix.core.ApplicationContext;
import com.pellalix.data.DatabaseItem;

import java.util.Set;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DatabaseItemTest {
	/**
	 * Minimal concrete subclass where only getId carries a value, so the equality and validity
	 * results below depend on the id alone.
	 */
	public static class DatabaseItemImpl extends DatabaseItem {
		long id = -1;

		public DatabaseItemImpl(long id) {
			this.id = id;
		}

		@Override
		public long getId() {
			return id;
		}

		@Override
		public <T> void refreshStore(Set<T> storeToRefresh) {
		}

		@Override
		public <T> void refreshStorage(Set<T> storageToRefresh, ApplicationContext context) {
		}

		@Override
		public void commit(Object caller) {

		}

		@Override
		public void delete(Object caller) {

		}

		@Override
		public void reload() {

		}

		public String getTable() {
			return null;
		}

		@Override
		public boolean isDisabled() {
			return false;
		}

		@Override
		public void insert(Object caller) {
			

		}

	}

	DatabaseItem i1 = null;
	DatabaseItem i2 = null;
	DatabaseItem i3 = null;
	DatabaseItem i4 = null;
	DatabaseItem i5 = null;

	@Before
	public void setUp() throws Exception {
		i1 = new DatabaseItemImpl(1);
		i2 = new DatabaseItemImpl(2);
		i3 = new DatabaseItemImpl(1);
		// -1 is also the field default. The tests treat it as an id never set: two such items must
		// be unequal, and isValid must reject them.
		i4 = new DatabaseItemImpl(-1);
		i5 = new DatabaseItemImpl(-1);
	}

	/**
	 * Test that two items with different Ids are not equal
	 */
	@Test
	public void itemsWithDifferentIdsNotEqual() {
		Assert.assertNotEquals(i1, i2);
	}

	/**
	 * Test that two items with same Ids are equal but they are not the same
	 */
	@Test
	public void itemsWithSameIdsAreEqual() {
		Assert.assertEquals(i1, i3);
		Assert.assertNotSame(i1, i3);
	}

	/**
	 * Test that two items with Id not set at all are not equal
	 */
	@Test
	public void itemsWithUndefinedIdsAreNotEqual() {
		Assert.assertNotEquals(i4, i5);
	}
	
	/**
	 * Test that valid and invalid items are correctly detected
	 */
	@Test
	public void  invalidItemsCorrectlyDetected(){
		Assert.assertFalse("Null item is not valid", DatabaseItem.isValid(null));
		Assert.assertFalse("Undefined item is not valid", DatabaseItem.isValid(i4));
		Assert.assertTrue("Saved item with positive Id is valid", DatabaseItem.isValid(i1));
	}

}
