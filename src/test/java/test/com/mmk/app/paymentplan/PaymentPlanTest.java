package test.com.mmk.app.paymentplan;

import com.garrotra.lbm.system.AbstractPropertyValue;
import com.pellalix.app.OrderImpl;
import com.pellalix.app.paymentplan.Deadlines;
import com.pellalix.app.paymentplan.PaymentPlan;
import com.pellalix.app.paymentplan.Rate;

import java.util.Date;

import org.junit.Assert;
import org.junit.Test;

public class PaymentPlanTest {

	@Test
	public void price_is_normalized_to_cents_without_float_rounding() {
		Assert.assertEquals(999.99, PaymentPlan.create().getPriceNormalized(999.99), 0);
	}

	@Test
	public void plan_and_its_deadlines_round_trip_through_json() {
		PaymentPlan plan = PaymentPlan.addRate(PaymentPlan.create(), new Rate(30, Rate.When.AFTERCONFIRMATION, 2));
		plan = PaymentPlan.addRate(plan, new Rate(70, Rate.When.BEFORECHARTER, 28));
		PaymentPlan copy = AbstractPropertyValue.getInstance(5, plan.toStringValue(), PaymentPlan.class);
		Assert.assertEquals(5, copy.getId());
		Assert.assertEquals(Rate.When.BEFORECHARTER, copy.getAll().get(1).getWhen());
		Deadlines deadlines = copy.getDeadlines(new OrderImpl(999.99, new Date(120, 5, 1), new Date(120, 7, 1)));
		String json = deadlines.toJsonValue();
		Assert.assertTrue(json.contains("\"date\":" + new Date(120, 5, 3).getTime() + ",\"amount\":300.0"));
		Assert.assertTrue(json.contains("\"amount\":699.99"));
		Assert.assertEquals(json, deadlines.fromJson(json).toJsonValue());
	}
}
