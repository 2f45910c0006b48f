/*
 * Builds number, currency, percent and date formatters, with several overloads falling back to
 * Locale.getDefault(). Currency formats come either from JDK locale instances fixed to two
 * fraction digits or from a DecimalFormat assembled with chosen separators or a trailing symbol.
 * Date and date-time formats use fixed dotted patterns for Croatian and Slovenian locales and JDK
 * styles otherwise. The date mask formatter and parseNumber build on these.
 */
package com.pellalix.util;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import javax.swing.text.MaskFormatter;

/**
 * Locale dependent formatting utilities.
 *
 */
public class LocaleFormat
{
  /**
   * The date helpers also match by language code alone, so a locale of just "hr" or "sl" gets the
   * same patterns.
   */
  public static final  Locale CROATIA = new Locale("hr","HR");
  public static final  Locale SLOVENIA = new Locale("sl", "SI");
  
  /**
   * Starts from an English number format and swaps in the given separators, using only the first
   * character of each; decimalSeparator must be non-empty. Example: 2, ",", "." formats 1234.5 as
   * "1.234,50", and an empty groupingSeparator gives "1234,50".
   */
  public static NumberFormat getCurrencyFormat(int fractionDigits,String decimalSeparator,String groupingSeparator)
  {
    Locale loc = new Locale("en");
    NumberFormat nf = NumberFormat.getNumberInstance(loc);
    nf.setMinimumFractionDigits(fractionDigits);
    nf.setMaximumFractionDigits(fractionDigits);
    DecimalFormat currencyFormat = (DecimalFormat) nf;
    currencyFormat.setNegativeSuffix("");
    currencyFormat.setPositiveSuffix("");
    // getDecimalFormatSymbols returns a copy, which is why the edited symbols are set back on the
    // format below.
    DecimalFormatSymbols decimalFormatSymbols = currencyFormat.getDecimalFormatSymbols() ;
    decimalFormatSymbols.setDecimalSeparator(decimalSeparator.charAt(0));
    if(groupingSeparator.length()>0)
      decimalFormatSymbols.setGroupingSeparator(groupingSeparator.charAt(0));
    else
    	currencyFormat.setGroupingUsed(false);
    currencyFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    
    return currencyFormat;
  }
  
  
  /**
   * localeString is used as a language code. The symbol is the String itself or, for any other
   * object, the String result of its public getSymbol method; if that lookup fails the trace is
   * printed and the suffix is just a space. Example: "de", "EUR", 2, true formats 1234.5 as
   * "1.234,50 EUR".
   */
  public static NumberFormat getCurrencyFormat(String localeString,Object currencySymbolObject, int fractionDigits, boolean showSymbol)
  {
    Locale loc = new Locale(localeString);
    NumberFormat nf = NumberFormat.getNumberInstance(loc);
    nf.setMinimumFractionDigits(fractionDigits);
    nf.setMaximumFractionDigits(fractionDigits);
    DecimalFormat currencyFormat = (DecimalFormat) nf;
    
    if(showSymbol)
    {
      String currencySymbol = "";
      if(currencySymbolObject instanceof String)
      {
        currencySymbol = (String)currencySymbolObject;
      }
      else
      {
        Class aClass = currencySymbolObject.getClass();
        try
        {
          Method method = aClass.getMethod("getSymbol");
          Object returnValue = method.invoke(currencySymbolObject);
          if(returnValue instanceof String)
            currencySymbol = (String)returnValue;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      currencyFormat.setNegativeSuffix(" " + currencySymbol);
      currencyFormat.setPositiveSuffix(" " + currencySymbol);
    }
   
    return currencyFormat;
  }
    
  public static NumberFormat getCurrencyFormat(Locale loc, Currency currency)
  {
    NumberFormat nf = getCurrencyFormat(loc,false);
    nf.setCurrency(currency);
    return nf;
  }
  
  public static NumberFormat getCurrencyFormat(Locale loc)
  {
    return getCurrencyFormat(loc,false);
  }

  /**
   * Both branches force exactly two fraction digits; with noCurrencySymbol set a plain number
   * instance is used, so no currency sign appears.
   */
  public static NumberFormat getCurrencyFormat(Locale loc, boolean noCurrencySymbol)
  {
    NumberFormat nf = null;
    if(noCurrencySymbol)
      nf = NumberFormat.getNumberInstance(loc);
    else
    	nf = NumberFormat.getCurrencyInstance(loc);
    nf.setMinimumFractionDigits(2);
    nf.setMaximumFractionDigits(2);
    return nf;
  }

  /**
   * Returns a NumberFormat object for DEFAULT locale that displays
   * always 2 decimal digits
   * @return A NumberFormat instance formated for DEFAULT locale
   */
  public static NumberFormat getCurrencyFormat()
  {
    return getCurrencyFormat(Locale.getDefault(),false);
  }



   public static NumberFormat getShortCurrencyFormat()
   	{
  	  return getCurrencyFormat(Locale.getDefault(),true);
   	}

  public static NumberFormat getShortCurrencyFormat(Locale loc)
  {
   return getCurrencyFormat(loc,true);
  }

  public static NumberFormat getNumberFormat(Locale loc)
  {
    return NumberFormat.getNumberInstance(loc);
  }

  /**
   * Returns a general-purpose NumberFormat object for DEFAULT locale
   * @return A NumberFormat instance formated for DEFAULT locale
   */
  public static NumberFormat getNumberFormat()
  {
   return getNumberFormat(Locale.getDefault());
  }

  /**
   * Zero fraction digits make formatting round with the default half-even mode, e.g. 2.5 gives "2"
   * and 3.5 gives "4".
   */
  public static NumberFormat getIntegerFormat(Locale loc)
  {
    NumberFormat nf = NumberFormat.getNumberInstance(loc);
    nf.setMinimumFractionDigits(0);
    nf.setMaximumFractionDigits(0);
    return nf;
  }

  public static NumberFormat getIntegerFormat()
  {
    return getIntegerFormat(Locale.getDefault());
  }

  public static DateFormat getDateFormat(int style, Locale loc)
  {
    DateFormat df = null;
    // new SimpleDateFormat(pattern) takes month and weekday names from the default locale, not
    // from loc. A style not matched here falls through to the JDK instance for loc.
    if(loc.getCountry().equals("HR") || loc.getLanguage().equals("hr") ||
        loc.getCountry().equals("SI") || loc.getLanguage().equals("sl"))
    {
      if(style == DateFormat.FULL)
        df = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
      else if(style == DateFormat.LONG)
        df = new SimpleDateFormat("dd. MMMM yyyy");
      else if(style == DateFormat.MEDIUM)
        df = new SimpleDateFormat("dd.MM.yyyy");
      else if(style == DateFormat.SHORT)
        df = new SimpleDateFormat("dd.MM.yyyy");
    }
    if(df == null)
      df = DateFormat.getDateInstance(style, loc);
    return df;
  }
  

  public static DateFormat getDateFormat(int style)
  {
  	return getDateFormat(style,Locale.getDefault());
  }
  
  public static DateFormat getDateTimeFormat(int style, Locale loc)
  {

    DateFormat df = null;
    if(loc.getCountry().equals("HR") || loc.getLanguage().equals("hr") ||
        loc.getCountry().equals("SI") || loc.getLanguage().equals("sl"))
    {
      if(style == DateFormat.FULL ||
          style == DateFormat.LONG)
        df = new SimpleDateFormat("dd. MMMM yyyy. HH:mm:ss zzz");
      else if(style == DateFormat.MEDIUM)
        df = new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss");
      else if(style == DateFormat.SHORT)
        df = new SimpleDateFormat("dd.MM.yy. HH:mm");
    }
    if(df == null)
      df = DateFormat.getDateTimeInstance(style,style,loc);
    return df;
  }

  public static DateFormat getDateTimeFormat(int style)
  {
  	return getDateTimeFormat(style,Locale.getDefault());
  }

  public static NumberFormat getPercentFormat(Locale loc)
  {
    return NumberFormat.getPercentInstance(loc);
  }

  public static NumberFormat getPercentFormat()
  {
    return getPercentFormat(Locale.getDefault());
  }

  public static MaskFormatter getDateMaskFormatter()
  {
    return getDateMaskFormatter(Locale.getDefault());
  }
  
  /**
   * Creates a MaskFormatter matching the short date format of the given locale.
   * @return MaskFormatter
   */
  public static MaskFormatter getDateMaskFormatter(Locale loc)
  {
    String pattern = "";
    Format df = getDateFormat(DateFormat.SHORT,loc);
    // Every digit of the formatted sample instant becomes '#', so "dd.MM.yyyy" yields the mask
    // "##.##.####". For patterns without zero padding, the number of '#' per field depends on that
    // instant's digits.
    String  sd  = df.format(new Date(30000000000L));
    pattern = sd.replaceAll("\\d","#");
    MaskFormatter mf = null;
    try
    {
      mf = new MaskFormatter(pattern);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
      try
      {
        // Fallback mask of six any-character slots; if even that fails the method returns null.
        mf = new MaskFormatter("******");
      }
      catch (ParseException e1)
      {
        
      }
    }

    return mf;
  }

 
  /**
   * Parses string formated according to LocaleFormat.getCurrencyFormat()
   * into double
   *
   * @param value
   * @return
   * @throws ParseException
   * if unable to parse string as a number
   */
  public static double parseNumber(String value) throws ParseException
  {
    // This is the default locale's number format with two fraction digits, which do not restrict
    // parsing. Example with a ',' decimal locale: "12.5" is rewritten to "12,5" and parsed as
    // 12.5.
    NumberFormat nf= getShortCurrencyFormat();
    
    // where the comma is the decimal separator, a value containing periods
    // but no comma gets its periods replaced with commas before parsing
    if(value.indexOf('.') >= 0 && value.indexOf(',') < 0
        && ((DecimalFormat) nf).getDecimalFormatSymbols().getDecimalSeparator() == ',')
    	value = value.replaceAll("\\.", ",");

    // parse reads the longest valid prefix and ignores the rest, throwing ParseException only when
    // no number starts at the beginning.
    return nf.parse(value).doubleValue();
  }
  
}
