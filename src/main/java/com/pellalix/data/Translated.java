/*
 * Declares a single method that returns a translation for a given Locale.
 */
package com.pellalix.data;

import java.util.Locale;

public interface Translated {
	public String getTranslation(Locale lang);
}
