package com.pellalix.app.paymentplan;

import com.google.gson.annotations.Expose;

import java.util.Date;

/**
 * The amount of one payment plan rate and the date it is due on for an order
 */
public class Deadline {
	@Expose
	private Rate rate;
	@Expose
	private Date date;
	@Expose
	private double amount;

	public Deadline(Rate rate, Date date, double amount) {
		this.rate = rate;
		this.date = date;
		this.amount = amount;
	}
}
