/*
 * Supplies a name for showing an object, optionally for a locale.
 */
package com.pellalix.system;

import java.util.Locale;

public interface Displayable {
	String getDisplayName();
	String getDisplayName(Locale locale);
}
