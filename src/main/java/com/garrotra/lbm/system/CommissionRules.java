/*
 * Holds a list of commission rules guarded by one lock and picks, for a country, product name and
 * kind, the commission rate of the highest-scoring rule and, separately, the tax rate of the
 * highest-scoring rule that defines one. Scores come from CommissionRule.getMatchScoreFor, and
 * Score.merge combines results of several lookups by keeping the higher score of each pair.
 */
package com.garrotra.lbm.system;

import com.google.common.collect.ImmutableList;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents rules for country/product to calculate commission percentage rate.
 */
public class CommissionRules extends AbstractPropertyValue<CommissionRules>
{

	@Expose
	List<CommissionRule> productRules = new ArrayList<>();

	private Object mutex = this;

	public void addRule(CommissionRule productRule)
	{
		synchronized (mutex)
		{
			productRules.add(productRule);
		}
	}

	public List<CommissionRule> getAllRules()
	{
		synchronized (mutex)
		{
			// Returns an immutable snapshot, so later adds or removes do not show in it.
			return ImmutableList.copyOf(productRules);
		}
	}

	public void removeRule(CommissionRule productRule)
	{
		synchronized (mutex)
		{
			productRules.remove(productRule);
		}
	}

	public static class Score
	{
		public int topMatchScore = -1;
		public float topCommissionRate = -1f;
		public int topTaxMatchScore = -1;
		public float topTaxRate = -1f;

		public void merge(Score inputScore)
		{
			if (inputScore != null)
			{
				if (inputScore.topMatchScore > topMatchScore)
				{
					topMatchScore = inputScore.topMatchScore;
					topCommissionRate = inputScore.topCommissionRate;
				}

				if (inputScore.topTaxMatchScore > topTaxMatchScore)
				{
					topTaxMatchScore = inputScore.topTaxMatchScore;
					topTaxRate = inputScore.topTaxRate;
				}
			}
		}
	}

	/**
	 * Returns null when no rule scores zero or more. Example: a rule with country 5, product "All"
	 * and no kind, checked against 5, "X", "Y", scores 100 + 1 + 1 = 102.
	 */
	public Score getTopMatchFor(Long userCountryId, Product product, String kind)
	{
		Score score = null;
		synchronized (mutex)
		{
			for (CommissionRule rule : productRules)
			{
				int matchScore = rule.getMatchScoreFor(userCountryId, product.getName(), kind);
				// Any non-negative score passes; on equal scores the earlier rule in the list wins
				// because both comparisons below are strict.
				if (matchScore > CommissionRule.NO_MATCH)
				{
					if (score == null) score = new Score();
					//best match for kind/country/product
					if (matchScore > score.topMatchScore)
					{
						score.topCommissionRate = rule.getDefaultCommission();
						score.topMatchScore = matchScore;
					}
					//best match among rules that define a tax rate
					if (matchScore > score.topTaxMatchScore && rule.getDefaultCommissionTax() != null && rule.getDefaultCommissionTax() > -1.0f)
					{
						score.topTaxRate = rule.getDefaultCommissionTax();
						score.topTaxMatchScore = matchScore;
					}
				}
			}
		}
		return score;
	}

}
