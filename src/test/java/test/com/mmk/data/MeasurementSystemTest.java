package test.com.mmk.data;

import com.pellalix.data.MeasurementSystem;

import org.junit.Assert;
import org.junit.Test;

public class MeasurementSystemTest {

	@Test
	public void numbers_are_converted_to_units_the_system_has() {
		// 10 m gives 32.808, a factor of 3.2808 per metre.
		Assert.assertEquals(32.808, (Double) MeasurementSystem.IMPERIAL.convertValue((Object) 10.0, "m"), 1e-9);
		Assert.assertEquals(2.20462, (Double) MeasurementSystem.IMPERIAL.convertValue((Object) 1f, "kg"), 1e-6);
		// METRIC_FEET leaves kilometres as they are.
		Assert.assertEquals(10.0, MeasurementSystem.METRIC_FEET.convertValue(10.0, "km"), 0);
		// A value that is not a number comes back unchanged.
		Assert.assertEquals("10 m", MeasurementSystem.IMPERIAL.convertValue("10 m", "m"));
		Assert.assertEquals("ft", MeasurementSystem.getBySymbol("ft").getSymbolForMetric("m"));
	}
}
