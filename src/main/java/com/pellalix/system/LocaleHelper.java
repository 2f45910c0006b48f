/*
 * Picks date and time patterns by whether a locale is one of five month-first locales, and
 * converts time text between 24-hour and 12-hour forms for those locales. Conversions borrow two
 * formatters from the thread's SimpleDateFormatterPool and return them in finally. Locale names
 * are case-normalised, fall back to the JVM default language when empty, then to MASTER_LOCALE
 * when a supported list excludes them.
 */
package com.pellalix.system;

import com.google.common.base.Strings;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class LocaleHelper {
	private static final String LSEP = "_";
	/**
	 * Matched by exact equality with Locale.toString(), so a bare "en" or a locale with a variant
	 * is not month-first.
	 */
	private static final String[] LANG_WITH_MONTH_FIRST_FORMAT = {"en_US", "es_US", "en_CA", "fr_CA", "en_PH"};
	
	public static String getDefaultDateFormat(Locale l) {
		if (isMonthFirst(l.toString())) {
			return "MM.dd.yyyy";
		} else {
			return "dd.MM.yyyy";
		}
	}
	
	public static String getDefaultDateFormatWithTime(Locale l) {
		if (isMonthFirst(l.toString())) {
			return "MM.dd.yyyy hh:mm aa";
		} else {
			return "dd.MM.yyyy HH:mm";
		}
	}
	
	public static String getDefaultDateFormatWithSlashes(Locale l) {
		if (isMonthFirst(l.toString())) {
			return "MM/dd/yyyy";
		} else {
			return "dd/MM/yyyy";
		}
	}
	
	public static String getDefaultDateFormatShort(Locale l) {
		if (isMonthFirst(l.toString())) {
			return "MM.dd.yy";
		} else {
			return "dd.MM.yy";
		}
	}
	
	public static String getDefaultDateFormatWithoutYear(Locale l) {
		if (isMonthFirst(l.toString())) {
			return "MM.dd";
		} else {
			return "dd.MM";
		}
	}
	
	public static String getDefaultDateFormatShortest(Locale l) {
		if (isMonthFirst(l.toString())) {
			return "M.d.yy.";
		} else {
			return "d.M.yy.";
		}
	}
	
	public static String getDefaultDateFormatShortestWithoutYear(Locale l) {
		if (isMonthFirst(l.toString())) {
			return "M.d.";
		} else {
			return "d.M.";
		}
	}
	
	public static String getDefaultDateFormatDateAndMonthNameShort(Locale l) {
		if (isMonthFirst(l.toString())) {
			return "MMM d";
		} else {
			return "d. MMM";
		}
	}
	
	/**
	 * For month-first locales "14:05" becomes "02:05 PM" under an English default locale; text
	 * that does not parse becomes "00:00 AM".
	 */
	public static String getFormattedTime(Locale l, String time) {
		if (!isMonthFirst(l.toString())) {
			return time;
		} else {
			SimpleDateFormat sdf = SimpleDateFormatterPool.getFormat("HH:mm");
			SimpleDateFormat sdfAmPm = SimpleDateFormatterPool.getFormat("hh:mm aa");
			try {
				Date date = sdf.parse(time);
				time = sdfAmPm.format(date);
			} catch (Exception e) {
				time = "00:00 AM";
				System.out.println(e.getMessage());
			} finally {
				SimpleDateFormatterPool.returnFormat(sdf);
				SimpleDateFormatterPool.returnFormat(sdfAmPm);
			}
			return time;
		}
	}
	
	public static boolean isMonthFirst(String localeName) {
		for (String s : LANG_WITH_MONTH_FIRST_FORMAT) {
			if (s.equals(localeName)) {
				return true;
			}
		}
		return false;
	}
	
	public static Locale findLocale(String localeName) {
		return findLocale(localeName, ALL);
	}
	
	public static Locale findLocale(String localeName, String[] supportedLocales) {
		String lang = validateLang(localeName, supportedLocales);
		// An exact toString match among the available locales wins; otherwise the first two
		// underscore parts build the Locale, so "pt_BR" gives language pt, country BR.
		for (Locale l : Locale.getAvailableLocales()) {
			if (l.toString().equals(lang)) {
				return l;
			}
		}
		String[] langVariant = lang.split(LSEP);
		if (langVariant.length > 1) {
			return new Locale(langVariant[0], langVariant[1]);
		} else {
			return new Locale(lang);
		}
    }
	
	public static Locale MASTER_LOCALE = Locale.ENGLISH;
	/**
	 * Null sentinel meaning every locale is supported, compared by reference in
	 * returnMasterIfNotSupported.
	 */
	private static final String[] ALL = null;

	public static String validateLang(String localeName, String[] supportedLocales) {
		String validatedLang = correctCase(localeName);
		if (Strings.isNullOrEmpty(validatedLang)) {
			validatedLang = Locale.getDefault().getLanguage();
        }
		return returnMasterIfNotSupported(validatedLang, supportedLocales);
	}

	private static String returnMasterIfNotSupported(String lang, String[] supportedLocales) {
		// binarySearch requires supportedLocales sorted in natural String order; an absent locale
		// is replaced by "en".
		if (supportedLocales != ALL && Arrays.binarySearch(supportedLocales, lang) < 0) {
			lang = MASTER_LOCALE.toString();
		}
		return lang;
	}

	private static String correctCase(String localeName) {
		if (Strings.isNullOrEmpty(localeName)) {
    		return localeName;
    	}
    	// Lower-cases the language and upper-cases the region, e.g. "EN_us" becomes "en_US"; with
    	// three or more parts only the language is kept.
    	String[] parts = localeName.split(LSEP);
        String lang = parts[0].toLowerCase();
        String region = (parts.length == 2) ? LSEP + parts[1].toUpperCase() : "";
        return lang + region;
	}

	public static String getLanguage(Locale l) {
		return l.toString();
	}

	/**
	 * A region locale wins; otherwise the configured default is used only if month-first, else the
	 * machine default. configDefaultLocale must be non-null when no region locale is given.
	 */
	public static Locale detectCorrectFormatLocale(Locale machineDefaultLocale, Locale configDefaultLocale, Locale configRegionLocale) {
		
		if (configRegionLocale != null) {
			return configRegionLocale;		
		} else if (isMonthFirst(configDefaultLocale.toString())) {
			return configDefaultLocale;		
		}		
		return machineDefaultLocale;		
	}

	public static boolean isTimeTextValid(Locale l, String time) {
		boolean isValid = true;
		SimpleDateFormat activeSdf = null;

		SimpleDateFormat sdf = SimpleDateFormatterPool.getFormat("HH:mm");
		SimpleDateFormat sdfAmPm = SimpleDateFormatterPool.getFormat("hh:mm aa");
		activeSdf = isMonthFirst(l.toString()) ? sdfAmPm : sdf;
		try {
			ParsePosition position = new ParsePosition(0);
			// Strict parsing plus requiring the whole string consumed rejects "25:00" or "10:30x";
			// finally restores lenient mode because the pooled formatter is reused.
			activeSdf.setLenient(false);
			isValid = activeSdf.parse(time, position) != null && position.getIndex() == time.length();
		} catch (Exception e) {
			isValid = false;
			return isValid;
		} finally {
			activeSdf.setLenient(true);
			SimpleDateFormatterPool.returnFormat(sdf);
			SimpleDateFormatterPool.returnFormat(sdfAmPm);
		}

		return isValid;
	}

	/**
	 * For month-first locales "02:05 PM" becomes "14:05"; unparsable text comes back unchanged.
	 */
	public static String getFormattedTimeForSave(Locale l, String time) {
		if (!isMonthFirst(l.toString())) {
			return time;
		} else {
			SimpleDateFormat sdf = SimpleDateFormatterPool.getFormat("HH:mm");
			SimpleDateFormat sdfAmPm = SimpleDateFormatterPool.getFormat("hh:mm aa");
			try {
				Date date = sdfAmPm.parse(time);
				time = sdf.format(date);
			} catch (Exception e) {
				return time;
			} finally {
				SimpleDateFormatterPool.returnFormat(sdf);
				SimpleDateFormatterPool.returnFormat(sdfAmPm);
			}
			return time;
		}
	}
}
