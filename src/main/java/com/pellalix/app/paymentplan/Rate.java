/*
 * Describes one rate of a payment plan as a percentage of the total plus a day offset, which When
 * anchors to the order's confirmation date or service date. The when method turns the offset into
 * a due date, and getDeadline pairs that date with the amount for a given total.
 */
package com.pellalix.app.paymentplan;

import com.google.gson.annotations.Expose;
import com.pellalix.app.Order;
import com.pellalix.util.UtilDate;

import java.util.Date;

public class Rate {
	@Expose
	private double percentage;
	@Expose
	private When when;
	@Expose
	private int numOfDays;

	public enum When {
		AFTERCONFIRMATION {
			@Override
			public Date getDateFor(Order reservation, int numberOfDays) {
				return UtilDate.addDays(reservation.getConfirmationDate(), numberOfDays);
			}

			@Override
			public int getNumberOfDaysBetween(Order reservation, Date pickedDate) {
				return UtilDate.getDaysBetween(reservation.getConfirmationDate(), pickedDate);
			}

		},
		BEFORECHARTER {

			@Override
			public Date getDateFor(Order order, int numberOfDays) {
				// Days are subtracted, so a larger count means an earlier due date.
				return UtilDate.addDays(order.getServiceDate(), -1 * numberOfDays);
			}

			@Override
			public int getNumberOfDaysBetween(Order reservation, Date pickedDate) {
				return UtilDate.getDaysBetween(reservation.getServiceDate(), pickedDate);
			}
		};

		public abstract Date getDateFor(Order reservation, int numberOfDays);

		public abstract int getNumberOfDaysBetween(Order reservation, Date pickedDate);

		public String getTranslationKey() {
			switch (this) {
			case AFTERCONFIRMATION:
				return "days_after_confirmation";
			case BEFORECHARTER:
				return "days_before_charter";
			default:
				return null;
			}
		}

		/**
		 * Matches constant names; null or an unknown id gives BEFORECHARTER.
		 */
		public static When getWhenType(String when) {
			for (When item : When.values()) {
				if (item.toString().equals(when)) {
					return item;
				}
			}
			return BEFORECHARTER;
		}
	}

	public Rate(double perc, When when, int days) {
		this.percentage = perc;
		this.when = when;
		this.numOfDays = days;
	}

	public When getWhen() {
		return when;
	}

	public double getPercentage() {
		return percentage;
	}

	public int getNumOfDays() {
		return numOfDays;
	}

	protected double getAmountFromTotal(double totalAmount) {
		// Rounds to cents: total 199.99 at 30% gives 5999.7, rounded to 6000, so 60.0.
		return Math.round(totalAmount * getPercentage()) / 100.0;
	}

	protected static double getPaymentPercentageForAmount(double amount, double totalAmount) {
		// Inverse of the share: 250 of 1000 gives 25.0; a zero total gives no finite result.
		return amount / totalAmount * 100.0;
	}

	public Date when(Order reservation) {
		return getWhen().getDateFor(reservation, getNumOfDays());
	}

	public Deadline getDeadline(Order r, double price) {
		return new Deadline(this, when(r), getAmountFromTotal(price));
	}

}
