package com.pellalix.util;

import java.security.CodeSource;

/**
 * Tells where a class was loaded from.
 */
public class ClassLocationHelper {

	/**
	 * Returns the location (jar or folder) the class was loaded from,
	 * null for null, "Not found" for a class without code source
	 * (such as the JDK's own classes).
	 */
	public static String getClassLocation(Class<?> clazz) {
		if (clazz == null)
			return null;
		CodeSource source = clazz.getProtectionDomain().getCodeSource();
		if (source == null || source.getLocation() == null)
			return "Not found";
		return source.getLocation().toString();
	}
}
