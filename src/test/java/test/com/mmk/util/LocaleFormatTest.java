/*
 * Checks LocaleFormat's currency, date, mask and number helpers against fixed expected strings.
 * Each test starts with the JVM default locale switched to LocaleFormat.CROATIA and a fixed
 * timestamp. tearDown puts the previous default back, so tests that switch to Locale.US don't leak
 * into other tests. The parse tests rely on the default locale to decide which of ',' and '.' is
 * the decimal separator.
 */
package test.com.mmk.util;

import com.pellalix.system.CalendarPool;
import com.pellalix.util.LocaleFormat;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class LocaleFormatTest
{
	/**
	 * Fixed instant, 1 February 2019 at 11:02:45, used by every date test.
	 */
	Date timestamp;
	/**
	 * The default locale is captured before any change so that tearDown can restore it.
	 */
	Locale localDef;
	
	@Before
	public void Initialize()
	{
		localDef = Locale.getDefault();
		Calendar tsCal = CalendarPool.getCalendar();
		// Calendar months are zero-based, so month 1 is February; this is why the tests expect
		// "01.02.2019".
		tsCal.set(2019, 1, 1, 11, 2, 45);
		timestamp = tsCal.getTime();
		// The calendar goes back to the pool only after getTime has copied the instant into a new
		// Date.
		CalendarPool.returnCalendar(tsCal);
		Locale.setDefault(LocaleFormat.CROATIA);
	}
	
	@After
	public void tearDown() {
		Locale.setDefault(localDef);
	}

	@Test
	public void testGetCurrencyFormat() {
		// Class Currency
		Locale croatia = new Locale("hr","HR");
		// ISO country code
		Locale slovenia = new Locale("si","SI");
		
		// Currency.getInstance looks only at the locale's country, so these two lookups resolve
		// through HR and SI.
		Currency currency = Currency.getInstance(croatia);
		Assert.assertEquals(currency.toString(), "EUR");
		
		currency = Currency.getInstance(slovenia);
		Assert.assertEquals(currency.toString(), "EUR");
	}
	
	
	@Test
	public void testGetCurrencyFormat2() {
		Locale loc = Locale.US;
		Currency curr = Currency.getInstance(loc);
		
		NumberFormat nf = LocaleFormat.getCurrencyFormat(loc, curr);
		Assert.assertEquals(nf.getCurrency().toString(), "USD");
	}
	
	@Test
	public void testGetShortCurrencyFormat() {
		Locale loc = Locale.US;
		
		NumberFormat nf = LocaleFormat.getShortCurrencyFormat(loc);
		Assert.assertEquals(nf.getCurrency().toString(), "USD");
	}
	
	@Test
	public void testGetDateFormat_medium() {
		DateFormat f = LocaleFormat.getDateFormat(DateFormat.MEDIUM, LocaleFormat.CROATIA);
		Assert.assertEquals("01.02.2019", f.format(timestamp));
	}
	
	@Test
	public void testGetDateFormat_short() {
		DateFormat f = LocaleFormat.getDateFormat(DateFormat.SHORT, LocaleFormat.SLOVENIA);
		Assert.assertEquals("01.02.2019", f.format(timestamp));
	}
	
	@Test
	public void testGetDateFormat_full() {
		DateFormat f = LocaleFormat.getDateFormat(DateFormat.FULL, LocaleFormat.SLOVENIA);
		Assert.assertEquals("petak, 01. veljače 2019", f.format(timestamp));
	}
	
	@Test
	public void testGetDateTimeFormat_full() {
		DateFormat f = LocaleFormat.getDateTimeFormat(DateFormat.FULL, LocaleFormat.CROATIA);
		String result = f.format(timestamp);
		// The expected text ends in a zone abbreviation, so the result depends on the time zone
		// the formatter uses.
		Assert.assertEquals("01. veljače 2019. 11:02:45 CET", result);
	}
	
	@Test
	public void testMaskFormatter_HR() {
		// Runs under the Croatian default from setup, which gives the day.month.year mask.
		Assert.assertEquals("##.##.####", LocaleFormat.getDateMaskFormatter().getMask());
	}
	
	@Test
	public void testMaskFormatter_US() {
		Locale.setDefault(Locale.US);
		// Overrides the default for this test only; tearDown restores it.
		Assert.assertEquals("##/##/##", LocaleFormat.getDateMaskFormatter().getMask());
	}

	
	@Test
	public void testParseNumber_withLetters() throws ParseException
	{
		// The message argument shows the value actually parsed if the check fails. The check is
		// exact double equality, and trailing letters are expected to be ignored, so "123aa"
		// yields 123.
		Assert.assertTrue(String.valueOf(LocaleFormat.parseNumber("123aa")), 123d==LocaleFormat.parseNumber("123aa"));
	}
	
	@Test
	public void testParseNumber_withLettersDecimal() throws ParseException
	{
		Locale.setDefault(Locale.US);
		Assert.assertTrue(String.valueOf(LocaleFormat.parseNumber("123.22a,a")), 123.22d==LocaleFormat.parseNumber("123.22a,a"));
	}
	
	@Test
	public void testParseNumber_decimalPoint() throws ParseException
	{
		Locale.setDefault(Locale.US);
		Assert.assertTrue(String.valueOf(LocaleFormat.parseNumber("1231.15")), 1231.15d==LocaleFormat.parseNumber("1,231.15"));
	}
	
	@Test
	public void testParseNumber_decimalComma() throws ParseException
	{
		// There is no locale override here, so the Croatian default applies and ',' is the decimal
		// separator: "1231,15" gives 1231.15.
		Assert.assertTrue(String.valueOf(LocaleFormat.parseNumber("1231,15")), 1231.15d==LocaleFormat.parseNumber("1231,15")); 
	}
	
	@Test
	public void testParseNumber_decimalPointWithoutComma() throws ParseException
	{
		Locale.setDefault(Locale.US);
		Assert.assertTrue(String.valueOf(LocaleFormat.parseNumber("123.115")), 123.115d==LocaleFormat.parseNumber("123.115"));
	}
	
	@Test
	public void testParseNumber_thousadsDevidedByComma() throws ParseException
	{
		Locale.setDefault(Locale.US);
		// Under US rules ',' groups thousands, so "123,115" parses to 123115, not 123.115.
		Assert.assertTrue(String.valueOf(LocaleFormat.parseNumber("123,115")), 123115d==LocaleFormat.parseNumber("123,115"));
	}
	
	@Test
	public void testParseNumber_thousadsDevidedByCommaDecimalByPoint() throws ParseException
	{
		Locale.setDefault(Locale.US);
		Assert.assertTrue(String.valueOf(LocaleFormat.parseNumber("123,115.22")), 123115.22d==LocaleFormat.parseNumber("123,115.22"));
	}
	
	@Test
	public void testParseNumber_thousadsDevidedByPointDecimalByComma() throws ParseException
	{
		// The Croatian default reverses the US roles: '.' groups thousands and ',' marks the
		// decimal, giving 123115.12.
		Assert.assertTrue(String.valueOf(LocaleFormat.parseNumber("123.115,12")), 123115.12d==LocaleFormat.parseNumber("123.115,12"));
	}

	@Test
	public void testGetIntegerFormat_rounds() {
		// 1234.6 rounds up to 1235, and US grouping inserts the comma.
		Assert.assertEquals("1,235", LocaleFormat.getIntegerFormat(Locale.US).format(1234.6));
	}
}
