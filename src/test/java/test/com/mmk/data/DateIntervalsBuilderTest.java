package test.com.mmk.data;

import com.pellalix.data.DateInterval;
import com.pellalix.data.DateIntervalsBuilder;

import java.util.Date;

import org.junit.Assert;
import org.junit.Test;

public class DateIntervalsBuilderTest {

	@Test
	public void merging_two_overlaps_leaves_no_overlapping_segments() {
		DateIntervalsBuilder b = new DateIntervalsBuilder();
		b.addInterval(new DateInterval(aug(10), aug(12)));
		b.addInterval(new DateInterval(aug(7), aug(15)));
		b.addInterval(new DateInterval(aug(7), aug(13)));
		// The three overlapping inputs are cut at every endpoint (7, 10, 12, 13, 15) into adjacent
		// segments.
		Assert.assertEquals("07.08.2015 - 10.08.2015 | 10.08.2015 - 12.08.2015 | 12.08.2015 - 13.08.2015 | 13.08.2015 - 15.08.2015",
				b.toString());
	}

	private static Date aug(int day) {
		// The year counts from 1900 and the month from zero, so 115, 7 is August 2015.
		return new Date(115, 7, day);
	}
}
