package test.com.mmk.system;

import com.pellalix.system.LocaleHelper;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LocaleHelperTest {

    /**
     * "hu" and "ffr" are deliberately absent from this list, so findLocale has to fall back for
     * them.
     */
    public static String[] SUPPORTED_LOCALES = {"de", "en", "en_HR", "en_US", "es", "fr", "hr_HR", "it"};

    String invalid_locale;
    String notSupportedLocale;
    String german2LetterLocale;
    String croatianWithCountry;
    String englishWithUS;
    String englishWithCroatia;
    String englishWithUS_upperCase;
    Locale MASTER_LOCALE;


    @Before
    public void setup() {
        invalid_locale = "ffr";
        notSupportedLocale = "hu";
        german2LetterLocale = "de";
        croatianWithCountry = "hr_HR";
        englishWithUS = "en_US";
        englishWithCroatia = "en_HR";
        // The upper-case input checks that validateLang lower-cases the language and upper-cases
        // the country, giving "en_US".
        englishWithUS_upperCase = "EN_US";
        // This is the fallback expected for malformed or unsupported input.
        MASTER_LOCALE = Locale.ENGLISH;
    }

    @Test
    public void malformedLocale_returnsDefaultLocale() {
        //given
        //        a malformed locale string

        //when
        //        try to create a valid Locale object
        Locale detectedLocale = LocaleHelper.findLocale(invalid_locale, SUPPORTED_LOCALES);

        //then
        assertTrue("Malformed Locale Defaults to English", isSameLocale(MASTER_LOCALE, detectedLocale));
    }


    @Test
    public void notSupportedLocale_returnsDefaultLocale() {
        //given
        //        a locale string that is not supported
        //when
        Locale detectedLocale = LocaleHelper.findLocale(notSupportedLocale, SUPPORTED_LOCALES);

        //then
        assertTrue("Not Supported Locale Defaults to English", isSameLocale(MASTER_LOCALE, detectedLocale));
    }

    @Test
    public void localeWithoutCountry_returnsCorrectLanguage() {
        //given
        //        a locale with no country variable

        //when
        Locale detectedLocale = LocaleHelper.findLocale(german2LetterLocale, SUPPORTED_LOCALES);

        //then
        assertTrue("\"de\" finds German Locale", isSameLocale(Locale.GERMAN, detectedLocale));
    }

    @Test
    public void localeWithCountry_returnsCorrectLocale() {
        //given
        //        a locale with a country variable


        //when
        Locale HRLocale = LocaleHelper.findLocale(croatianWithCountry, SUPPORTED_LOCALES);

        //then
        assertTrue("\"hr_HR\" finds Croatian Locale", isSameLocale(new Locale("hr", "HR"), HRLocale));


        //when
        Locale USLocale = LocaleHelper.findLocale(englishWithUS, SUPPORTED_LOCALES);

        //then
        assertTrue("\"en_US\" finds US Locale", isSameLocale(Locale.US, USLocale));

    }


    @Test
    public void customlocaleWithCountry_returnsCorrectLocale() {
        //given
        //        a locale with a country variable


        //when
        Locale englishHRLocale = LocaleHelper.findLocale(englishWithCroatia, SUPPORTED_LOCALES);

        //then
        assertTrue("\"hr_HR\" finds Croatian Locale", isSameLocale(new Locale("en", "HR"), englishHRLocale));


    }

    @Test
    public void americanLocale_returnsAmericanFormat() {
        //given
        //        a US locale
        Locale USLocale = LocaleHelper.findLocale(englishWithUS, SUPPORTED_LOCALES);

        //when
        //        we ask for the default date format
        String format = "MM.dd.yyyy";

        //then
        assertEquals(format, LocaleHelper.getDefaultDateFormat(USLocale));
    }

    @Test
    public void nullLocale_returnsWhat() {
        //given
        //        a null locale
        Locale notsupportedLocale = LocaleHelper.findLocale(null, SUPPORTED_LOCALES);

        //when
        //        we ask for d.m.y format
        String format = "dd.MM.yyyy";

        //then
        assertEquals(format, LocaleHelper.getDefaultDateFormat(notsupportedLocale));
    }

    @Test
    public void tongaLocale_returnsWhat() {
        //given
        //        a Tongan locale
        Locale randomLocale = LocaleHelper.findLocale("to_TO");

        //when
        //        we ask for d.m.y format
        String format = "dd.MM.yyyy";

        //then
        assertEquals(format, LocaleHelper.getDefaultDateFormat(randomLocale));
    }

    @Test
    public void langReturnsInCorrectFormat() {
        //given
        //        a lang variable string in upper case
        //        
        //        when
        //        we try to validate it
        //        then
        //        it is returned as language in lower case and country in upper case
        assertEquals(englishWithUS, LocaleHelper.validateLang(englishWithUS_upperCase, SUPPORTED_LOCALES));
    }

    private boolean isSameLocale(Locale l1, Locale l2) {
        return l1.equals(l2);
    }


    /**
     * assertSame requires one of the passed instances to come back, not an equal copy.
     */
    private void testFormatLocaleDetection(Locale machineDefaultLocale, Locale configDefaultLocale, Locale configRegionLocale, Locale expectedLocale) {
        Locale l = LocaleHelper.detectCorrectFormatLocale(machineDefaultLocale, configDefaultLocale, configRegionLocale);
        assertSame(expectedLocale, l);
    }

    @Test
    public void USConfigLocaleOverridesMachineDefaultFormat() {
        // A US config locale takes priority over the machine default, while a UK one (next test)
        // does not.
        testFormatLocaleDetection(Locale.GERMANY, Locale.US, null, Locale.US);
    }

    @Test
    public void GBConfigLocaleDoesntOverrideMachineDefaultFormat() {
        testFormatLocaleDetection(Locale.GERMANY, Locale.UK, null, Locale.GERMANY);
    }

    @Test
    public void AnyConfigRegionLocaleOverridesAll() {
        // A non-null region locale wins whatever the other two arguments are.
        testFormatLocaleDetection(Locale.GERMANY, Locale.UK, Locale.US, Locale.US);
        testFormatLocaleDetection(Locale.GERMANY, Locale.US, Locale.ITALY, Locale.ITALY);
    }


    @Test
    public void timeIn12HourClockForMonthFirstLocales() {
        // US shows time in 12-hour form with AM/PM, while the saved form is always 24-hour
        // "HH:mm"; Germany keeps the 24-hour form and rejects "2.30".
        assertEquals("02:30 PM", LocaleHelper.getFormattedTime(Locale.US, "14:30"));
        assertEquals("14:30", LocaleHelper.getFormattedTimeForSave(Locale.US, "02:30 PM"));
        assertEquals("14:30", LocaleHelper.getFormattedTime(Locale.GERMANY, "14:30"));
        assertTrue(LocaleHelper.isTimeTextValid(Locale.US, "02:30 PM") && !LocaleHelper.isTimeTextValid(Locale.GERMANY, "2.30"));
    }

}
