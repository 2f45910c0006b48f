/*
 * Checks that each DateFormats constant parses like a SimpleDateFormat pattern, by comparing its
 * parse result with that pattern's parse of the same string. Both sides parse in the JVM default
 * time zone, so the Date values match wherever the test runs. Formatting is only checked for not
 * looking like Date.toString output.
 */
package test.com.mmk.util;

import com.pellalix.util.DateFormats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

import org.junit.Assert;
import org.junit.Test;

public class DateFormatsTest {

    @Test
    public void testFormat() {
        DateFormats dateFormats = DateFormats.DATE_HOURS_MINUTES;

        Date time = Date.from(Instant.now());
        String result = dateFormats.format(time);
        // Date.toString starts with a weekday name such as Mon, while this format starts with a
        // day number, so a differing first character shows toString was not used.
        Assert.assertFalse(result.startsWith(String.valueOf(time.toString().charAt(0))));
        Assert.assertFalse(result.contains("CEST"));
    }

    @Test
    public void testParse_date() throws ParseException {
        DateFormats dateFormats = DateFormats.DATE;

        // SimpleDateFormat parsing accepts a single digit for MM, so 2 reads as February.
        String time = "12.2.2019";
        Date result = dateFormats.parse(time);

        Assert.assertEquals(new SimpleDateFormat("dd.MM.yyyy").parse(time), result);
    }

    @Test
    public void testParse_dateHoursMinutes() throws ParseException {
        DateFormats dateFormats = DateFormats.DATE_HOURS_MINUTES;

        String time = "12.2.2019 14:00";
        Date result = dateFormats.parse(time);

        Assert.assertEquals(new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(time), result);
    }

    @Test
    public void testParse_dateShortYear() throws ParseException {
        DateFormats dateFormats = DateFormats.DATE_SHORT_YEAR;

        // With yy, SimpleDateFormat places 19 within the window of 80 years before and 20 years
        // after the current time, so both sides resolve it to the same year.
        String time = "12.2.19.";
        Date result = dateFormats.parse(time);

        Assert.assertEquals(new SimpleDateFormat("dd.MM.yy.").parse(time), result);
    }

    @Test
    public void testParse_dateSoap() throws ParseException {
        DateFormats dateFormats = DateFormats.DATE_SOAP;

        String time = "2019-02-12T12:22:12";
        Date result = dateFormats.parse(time);

        Assert.assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(time), result);
    }

    @Test
    public void testParse_dateSql() throws ParseException {
        DateFormats dateFormats = DateFormats.DATE_SQL;

        // The single-digit day and the trailing space still parse, because
        // SimpleDateFormat.parse(String) reads from the start and ignores text after the pattern.
        String time = "2019-02-1 12:12:12 ";
        Date result = dateFormats.parse(time);

        Assert.assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time), result);
    }

}
