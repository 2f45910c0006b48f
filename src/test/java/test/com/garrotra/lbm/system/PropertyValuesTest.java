package test.com.garrotra.lbm.system;

import com.garrotra.lbm.system.AbstractPropertyValue;
import com.garrotra.lbm.system.CommissionRule;
import com.garrotra.lbm.system.CommissionRules;
import com.garrotra.lbm.system.Product;
import com.garrotra.lbm.system.ResourceClassification;
import com.garrotra.lbm.system.ReviewAnswerItem;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Assert;
import org.junit.Test;

public class PropertyValuesTest {

	@Test
	public void base64_value_goes_through_getInstance_and_toStringValue() {
		ReviewAnswerItem item = ReviewAnswerItem.getInstance(-1, "MQ==:Mg==:Mw==:eWVz:Z29vZA==");
		Assert.assertEquals("yes", item.getAnswer());
		Assert.assertEquals(3, item.getQuestionId());
		ReviewAnswerItem copy = ReviewAnswerItem.getInstance(-1, item.toStringValue());
		Assert.assertEquals(1, new HashSet<>(Arrays.asList(item, copy)).size());
	}

	@Test
	public void json_value_with_date_keys_goes_through_getInstance_and_toStringValue() {
		ResourceClassification rc = new ResourceClassification();
		rc.getClassifications().put(new Date(1000L), "A");
		rc.getClassifications().put(new Date(5000L), "B");
		Assert.assertTrue(rc.toStringValue().contains("\"1000\":\"A\""));
		ResourceClassification copy = AbstractPropertyValue.getInstance(7, rc.toStringValue(), ResourceClassification.class);
		Assert.assertEquals(7, copy.getId());
		Assert.assertEquals("A", copy.onDate(new Date(4999L)));
		Assert.assertEquals(rc.getClassifications(), copy.getClassifications());
	}

	@Test
	public void commission_rules_take_the_best_match_and_the_best_rule_with_a_tax() {
		CommissionRules rules = new CommissionRules();
		rules.addRule(new CommissionRule(null, null, 5f, -1f));
		rules.addRule(new CommissionRule(1L, "Bareboat", 10f, 25f));
		rules.addRule(new CommissionRule(2L, null, 20f, 30f));
		CommissionRules.Score score = rules.getTopMatchFor(1L, Product.BAREBOAT, "Sail");
		Assert.assertEquals(10f, score.topCommissionRate, 0);
		Assert.assertEquals(25f, score.topTaxRate, 0);
		score = rules.getTopMatchFor(3L, Product.BAREBOAT, "Sail");
		Assert.assertEquals(5f, score.topCommissionRate, 0);
		Assert.assertEquals(-1f, score.topTaxRate, 0);
	}

	@Test
	public void commission_rule_without_a_tax_counts_for_the_commission_only() {
		CommissionRules rules = new CommissionRules();
		rules.addRule(new CommissionRule(1L, "Bareboat", 10f, null));
		CommissionRules.Score score = rules.getTopMatchFor(1L, Product.BAREBOAT, "Sail");
		Assert.assertEquals(10f, score.topCommissionRate, 0);
		Assert.assertEquals(-1f, score.topTaxRate, 0);
	}
}
