package com.garrotra.lbm.system;

import com.google.gson.annotations.Expose;

/**
 * Simple commission rule dedicated to user/resource dependent commission retrieval
 *
 */
public class CommissionRule
{
	@Expose private Long countryId = null;
	@Expose private String product = null;
	@Expose private String resourceKind = null;
	@Expose private Float defaultCommission = null;
	@Expose private Float defaultCommissionTax = null;
	
	/**
	 * Constructs default (empty) CommissionRule.
	 */
	public CommissionRule()
	{
		
	}
	
	/**
	 * Constructs CommissionRule based on the given parameters
	 * @param countryId Country Identifier
	 * @param product Product name.
	 * @param defaultCommission Commission rate
	 * @param defaultCommissionTax TaxRate
	 */
	public CommissionRule(Long countryId, String product, Float defaultCommission, Float defaultCommissionTax)
	{
		this.countryId = countryId;
		this.product = product;
		this.defaultCommission = defaultCommission;
		this.defaultCommissionTax = defaultCommissionTax;
	}

	/**
	 * @return the countryId
	 */
	public Long getCountryId()
	{
		return countryId;
	}

	/**
	 * @param countryId the countryId to set
	 */
	public void setCountryId(Long countryId)
	{
		this.countryId = countryId;
	}

	/**
	 * @return the product
	 */
	public String getProduct()
	{
		return product;
	}

	/**
	 * @param product the product to set
	 */
	public void setProduct(String product)
	{
		this.product = product;
	}

	/**
	 * @return the defaultCommission
	 */
	public Float getDefaultCommission()
	{
		return defaultCommission;
	}

	/**
	 * @param defaultCommission the defaultCommission to set
	 */
	public void setDefaultCommission(Float defaultCommission)
	{
		this.defaultCommission = defaultCommission;
	}

	/**
	 * @return the defaultCommissionTax
	 */
	public Float getDefaultCommissionTax()
	{
		return defaultCommissionTax;
	}

	/**
	 * @param defaultCommissionTax the defaultCommissionTax to set
	 */
	public void setDefaultCommissionTax(Float defaultCommissionTax)
	{
		this.defaultCommissionTax = defaultCommissionTax;
	}
	
	/**
	 * Returns resource (kind) related with this rule.
	 * @return The resource (kind) related with this rule.
	 */
	public String getResourceKind()
	{
		return resourceKind;
	}

	/**
	 * Sets the resource (kind) related with this rule.
	 * @param resourceKind The resource (kind) related with this rule.
	 */
	public void setResourceKind(String resourceKind)
	{
		this.resourceKind = resourceKind;
	}
	
	/**
	 * Per-field scores: no input value 110, wildcard rule value 1, exact match 100, mismatch
	 * -1000000. A single mismatch makes the sum negative whatever the other two fields score.
	 */
	private static int MATCH_SUCCESS_IMPLICIT = 110;
	private static int MATCH_SUCCESS = 100;
	private static int MATCH_ALL = 1;
	private static int MATCH_FAIL = -1000000;
	public static int NO_MATCH = -1;

	private static <T> int getMatchScoreForItem(T myField, T inputField)
	{
		int score = -1;
		if (inputField != null)
		{
			// Wildcard rule values are null, empty, "-1" and "All" in any case; they match every
			// input.
			if (myField != null && !myField.toString().isEmpty() && !myField.toString().equals("-1") && !myField.toString().equalsIgnoreCase("All"))
			{
				//a specific rule value must equal the input ("Powered" also matches "Power")
				if (myField.equals(inputField) || (myField.equals("Powered") && inputField.equals("Power")) )
					score = MATCH_SUCCESS;
				else
					score = MATCH_FAIL;
			}
			else score = MATCH_ALL;
		}
		else
		{
			//no input value given: implicit match
			score = MATCH_SUCCESS_IMPLICIT;
		}
		return score;
	}

	
	/**
	 * Sums the three field scores. An input left null scores higher than an exact match. For
	 * example, country exact 100 + product wildcard 1 + kind null 110 = 211. Any matching rule
	 * scores between 3 and 330.
	 */
	public int getMatchScoreFor(Long userCountryId, String product, String resourceKind)
	{
		int score = 0;
		score += getMatchScoreForItem(getCountryId(), userCountryId); 
		score += getMatchScoreForItem(getProduct(), product);
		score += getMatchScoreForItem(getResourceKind(), resourceKind);
		// Any mismatch pushes the sum below zero, and that is reported as NO_MATCH (-1).
		if (score < 0) return NO_MATCH;
		return score;
	}
	
}
