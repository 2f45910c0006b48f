/*
 * Tests DateInterval construction, equality and hashing, using four dates built in initialize.
 * They form an interval, the same interval given with its ends swapped, and dates a year later
 * that vary one end at a time. It also checks the factory that builds an interval from a start
 * date and a number of days.
 */
package test.com.mmk.data;

import com.pellalix.data.DateInterval;

import java.util.Calendar;
import java.util.Date;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DateIntervalTest {
    Date dateFrom;
    Date dateTo;
    Date dateFrom2;
    Date dateTo2;
    DateInterval dateInterval;
    DateInterval dateIntervalInverted;
    int durationDays;

    @Before
    public void initialize() {
        dateFrom = createDate(2015, 5, 20);
        dateTo = createDate(2015, 7, 10);
        dateFrom2 = createDate(2016, 5, 20);
        dateTo2 = createDate(2016, 7, 10);

        dateInterval = new DateInterval(dateFrom, dateTo);
        dateIntervalInverted = new DateInterval(dateTo, dateFrom);

        durationDays = 7;
    }

    /**
     * Calendar.getInstance starts from the current time and set changes only year, month and day,
     * so each date keeps the clock time of the call; the month is zero-based, making (2015, 5, 20)
     * 20 June 2015.
     */
    private Date createDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return cal.getTime();
    }

    /**
     * Both constructor arguments are required; a null from or to must throw NullPointerException
     * at construction.
     */
    @Test(expected = NullPointerException.class)
    public void nullPointerIfFromIsNull() {
        new DateInterval(null, this.dateTo);
    }

    @Test(expected = NullPointerException.class)
    public void nullPointerIfToIsNull() {
        new DateInterval(this.dateFrom, null);
    }

    @Test
    public void sameObjectIsEqual() {
        Assert.assertTrue(dateInterval.equals(dateInterval));
    }

    @Test
    public void objectWithSAmeValueIsEqual() {
        DateInterval di1 = new DateInterval(this.dateFrom, this.dateTo);
        DateInterval di2 = new DateInterval(this.dateFrom, this.dateTo);
        Assert.assertTrue(di1.equals(di2));
    }

    @Test
    public void notEqualIfOnlyFromIsSame() {
        DateInterval dateInterval2 = new DateInterval(dateFrom, dateTo2);/* with TO differs */
        Assert.assertFalse(this.dateInterval.equals(dateInterval2));
    }

    @Test
    public void notEqualIfOnlyToIsSame() {
        DateInterval dateInterval2 = new DateInterval(dateFrom2, dateTo);/* with FROM differs */
        Assert.assertFalse(this.dateInterval.equals(dateInterval2));
    }

    @Test
    public void notEqualToNull() {

        Assert.assertFalse(this.dateInterval.equals(null));
    }

    @Test
    public void notEqualToOtherType() {
        Assert.assertFalse(this.dateInterval.equals(new String()));
    }

    @Test
    public void hashCodeIsSameifEquals() {
        DateInterval di1 = new DateInterval(this.dateFrom, this.dateTo);
        DateInterval di2 = new DateInterval(this.dateFrom, this.dateTo);
        Assert.assertEquals(di1, di2);
        Assert.assertEquals(di1.hashCode(), di2.hashCode());
    }

    @Test
    public void assignedFieldsSaved() {
        DateInterval di = new DateInterval(this.dateFrom, this.dateTo);
        Assert.assertEquals(di.getFrom(), this.dateFrom);
        Assert.assertEquals(di.getTo(), this.dateTo);
    }

    @Test
    public void assignedFieldsSavedWhenInitialisingWithDuration() {
        // The expected end is the start plus durationDays calendar days, computed here with
        // Calendar.add: 20 June plus 7 gives 27 June at the same time of day.
        DateInterval di = DateInterval.of(this.dateFrom, this.durationDays);
        Assert.assertEquals(di.getFrom(), this.dateFrom);
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.dateFrom);
        cal.add(Calendar.DAY_OF_MONTH, this.durationDays);
        Assert.assertEquals(di.getTo(), cal.getTime());
    }

    /**
     * The constructor is expected to reorder its arguments, so (10 August, 20 June) and (20 June,
     * 10 August) must compare equal.
     */
    @Test
    public void assignedDates_NonCronological_areInverted() {
        /* same interval defined in two ways. Should be equal */
        Assert.assertEquals(this.dateInterval, this.dateIntervalInverted);

    }
}
