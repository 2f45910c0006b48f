/*
 * Gives objects a long id, reserving -1 as undefined. isEqualTo needs the same runtime class and a
 * matching id, and an undefined id never matches another object.
 */
package com.pellalix.system;

public interface Identifiable {
	long UNDEFINED_ID = -1L;
	Long UNDEFINED_LONG = new Long(UNDEFINED_ID);
	long getId();

	default boolean isEqualTo(Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (getClass() != obj.getClass())
			return false;
		if (this.getId()==UNDEFINED_ID)
			return false;
		if (getClass().cast(obj).getId() == this.getId())
			return true;
		return false;
	}

	public static boolean isValid(Identifiable itemToCheck) {
		if (itemToCheck == null || itemToCheck.getId() == UNDEFINED_ID) {
			return false;
		}
		return true;
	}
}
