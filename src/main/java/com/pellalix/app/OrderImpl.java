/*
 * Holds an order's price, confirmation date and service date in fields the constructor sets once;
 * the Expose marks let a Gson set up for exposed fields read and write them.
 */
package com.pellalix.app;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class OrderImpl implements Order {
	@Expose
	private double price;
	@Expose
	private Date confirmationDate;
	@Expose
	private Date serviceDate;

	public OrderImpl(double price, Date confirmationDate, Date serviceDate) {
		super();
		this.price = price;
		this.confirmationDate = confirmationDate;
		this.serviceDate = serviceDate;
	}

	@Override
	public double getPrice() {
		return price;
	}

	@Override
	public Date getConfirmationDate() {
		return confirmationDate;
	}

	@Override
	public Date getServiceDate() {
		return serviceDate;
	}
}
