/*
 * Wraps a few fixed date patterns in shared instances. Their format and parse calls lock on the
 * underlying SimpleDateFormat, because one SimpleDateFormat must not be used by several threads at
 * once.
 */
package com.pellalix.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormats
{
  public static DateFormats DATE_HOURS_MINUTES = new DateFormats(new SimpleDateFormat("dd.MM.yyyy HH:mm"));
  public static DateFormats DATE = new DateFormats(new SimpleDateFormat("dd.MM.yyyy"));
  /**
   * This pattern ends with a literal period after the two-digit year.
   */
  public static DateFormats DATE_SHORT_YEAR = new DateFormats(new SimpleDateFormat("dd.MM.yy."));
  public static DateFormats DATE_SQL = new DateFormats(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
  public static DateFormats DATE_SOAP = new DateFormats(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
  
  private DateFormat format;
  private DateFormats(DateFormat format)
  {
    this.format = format;
  }
  public String format(Date date)
  {
    synchronized(format)
    {
      return format.format(date);
    }
  }
  
  public Date parse(String date) throws ParseException
  {
    synchronized(format)
    {
      return format.parse(date);
    }
  }
  
  
}
