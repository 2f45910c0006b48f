package com.pellalix.data;

import java.util.Locale;

/**
 * Also gives a display text per language code and a translation id.
 */
public interface Translatable extends Translated {
	// Use this id to store translation in a resource file!
	public byte getClassIndex();

	public String getTranslationId();
	
	public String getTranslation(String lang);
	
	public boolean setTranslation(Locale locale, String translatedName);
	
	/**
	 * Defaults to the plain translation id; implementations may return another form of it.
	 */
	public default String getMaskedTranslationId() {
		return getTranslationId();
	}
}
