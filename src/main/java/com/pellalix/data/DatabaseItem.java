package com.pellalix.data;

import com.pellalix.core.ApplicationContext;
import com.pellalix.data.store.Storeable;
import com.pellalix.system.Identifiable;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Base for stored entities. Equality, hash and ordering all rest on getId().
 */
public abstract class DatabaseItem extends FieldProvider implements Comparable<DatabaseItem>, Storeable, Identifiable {

	/** Special value for marking entity having unspecified value */
	public static final long UNDEFINED = -1;

	/** Same as UNDEFINED but being int */
	public static final int UNDEFINED_INT = (int) UNDEFINED;

	/** Long object corresponding to the UNDEFINED value */
	public static final Long UNDEFINED_LONG = new Long(UNDEFINED);

	public static final String EMPTY = "";

	public DatabaseItem() {
		super();
	}

	public static <E extends DatabaseItem> String idsStringOf(final Collection<E> items) {
		// Ids are joined with commas and no spaces, e.g. ids 3 and 7 give "3,7". An empty
		// collection gives an empty string.
		return items.stream().map(i -> String.valueOf(i.getId())).collect(Collectors.joining(","));
	}

	/**
	 * An id of UNDEFINED (-1) marks an item without an id, so it counts as invalid just like null.
	 */
	public static boolean isValid(final Identifiable itemToCheck) {
		if (itemToCheck == null || itemToCheck.getId() == UNDEFINED) {
			return false;
		}
		return true;
	}

	@Override
	public boolean equals(final Object obj) {
		return isEqualTo(obj);
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits the same way Long.hashCode does, so equal ids hash
		// alike.
		return (int) (getId() ^ (getId() >>> 32));
	}

	/**
	 * Commits the element with itself as caller.
	 *
	 * @see #commit(Object)
	 */
	public void commit() {
		commit(this);
	}

	@Override
	public void insert(final Object caller) {
		// Insert and commit share one path.
		commit(caller);
	}

	@Override
	public abstract void commit(Object caller);

	/**
	 * Deletes the element from the database.
	 */
	@Override
	public abstract void delete(Object caller);

	public abstract void reload();

	public abstract <T> void refreshStorage(final Set<T> items, ApplicationContext app);

	/** Compares this object with the specified object for order by ID. */
	@Override
	public int compareTo(final DatabaseItem entity) {
		// Compares explicitly instead of subtracting, since the difference of two long ids could
		// overflow an int.
		return (getId() < entity.getId() ? -1 : (getId() == entity.getId() ? 0 : 1));
	}

	/**
	 * Override this to mark the entity as disabled, not {@link #isEnabled()}.
     */
    public boolean isDisabled() {
		return false;
	}

	/**
     * Do not override.
	 */
    public final boolean isEnabled() {
		return !isDisabled();
	}

}
