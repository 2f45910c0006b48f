/*
 * Copies a Rate's anchor, percentage and day count, lets chained setters change any of them, and
 * builds a new Rate; PaymentPlan edits rates this way because Rate has no setters.
 */
package com.pellalix.app.paymentplan;

class RateBuilder {
	private Rate.When when;
	private double percentage;
	private int numOfDays;

	public RateBuilder(Rate p) {
		when(p.getWhen());
		percentage(p.getPercentage());
		numOfDays(p.getNumOfDays());
	}

	public RateBuilder when(Rate.When when) {
		this.when = when;
		return this;
	}

	public RateBuilder percentage(double percentage) {
		this.percentage = percentage;
		return this;
	}

	public RateBuilder numOfDays(int numOfDays) {
		this.numOfDays = numOfDays;
		return this;
	}

	public Rate build() {
		return new Rate(percentage, when, numOfDays);
	}

}
