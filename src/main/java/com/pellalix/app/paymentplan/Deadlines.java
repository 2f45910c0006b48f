/*
 * Wraps the Deadline list that PaymentPlan.getDeadlines builds, one entry per rate, and turns a
 * null list into an empty one; getAll returns that same list, not a copy.
 */
package com.pellalix.app.paymentplan;

import com.google.gson.annotations.Expose;
import com.pellalix.data.json.Serializable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Deadlines implements Serializable<Deadlines> {
	@Expose
	private List<Deadline> rates;

	protected Deadlines(List<Deadline> deadlines) {
		if (Objects.isNull(deadlines)) {
			rates = new ArrayList<>();
		} else {
			rates = deadlines;
		}
	}

	public List<Deadline> getAll() {
		return rates;
	}

}
