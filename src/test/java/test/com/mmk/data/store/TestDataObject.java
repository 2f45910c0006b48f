/*
 * Storeable test entity whose persistence is a public static map from id to name. insert, commit
 * and delete write that map, and refreshStore rebuilds a given set with one new object per row.
 * resetDatabase restores the two seeded rows, ids 1 and 2.
 */
package test.com.mmk.data.store;

import com.pellalix.data.store.Storeable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TestDataObject implements Storeable {

	long id = -1L;
	String name = "unknown";
	/**
	 * Public and static, so it is shared by every test and instance and can also be written
	 * directly, as some tests do.
	 */
	static public Map<Long, String> database = new HashMap<Long, String>();

	/**
	 * Copies the stored name only when the id is a key; otherwise the object keeps id -1 and the
	 * name "unknown", which is how new unsaved objects are made.
	 */
	public TestDataObject(long i) {
		if (database.get(i) != null) {
			this.id = i;
			this.name = database.get(i);
		}
	}

	/**
	 * Sets the fields without checking the map, for refreshStore building objects from its rows.
	 */
	private TestDataObject(long i, String name) {
		this.id = i;
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see com.pellalix.data.store.Storeable#refreshStore(java.util.Set)
	 */
	@Override
	public <T> void refreshStore(Set<T> storeToRefresh) {
		// fake reload from database
		storeToRefresh.clear();
		for (Map.Entry<Long, String> e : database.entrySet())
			storeToRefresh.add((T) new TestDataObject(e.getKey(),e.getValue()));
	}

	/* (non-Javadoc)
	 * @see com.pellalix.system.Identifiable#getId()
	 */
	@Override
	public long getId() {return id;}
	
	@Override
	public boolean equals(Object obj) {
		return isEqualTo(obj);
	}

	/* (non-Javadoc)
	 * @see com.pellalix.data.DatabaseItem#delete()
	 */
	@Override
	public void delete(Object caller) {
		database.remove(getId());
	}

	/* (non-Javadoc)
	 * @see com.pellalix.data.DatabaseItem#insert()
	 */
	@Override
	public void insert(Object caller) {
		// The new id is the highest key plus one, or 1 when the map is empty. For example, with
		// keys 1 and 2 it is 3.
		id = database.keySet().stream().mapToLong(Long::longValue).max().orElse(0)+1;
		database.put(id, getName());
	}

	/* (non-Javadoc)
	 * @see com.pellalix.data.DatabaseItem#commit()
	 */
	@Override
	public void commit(Object caller) {
		// Overwrites, or creates, the row at the current id; an object still at -1 would be
		// written under key -1.
		database.put(id, getName());

	}

	public static void resetDatabase() {
		database.clear();
		database.put(1L, "Ivan");
		database.put(2L, "Ante");
	}	
}
