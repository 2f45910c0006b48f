/*
 * Models how an order's price is split into rates, each a percentage of the total due some days
 * after confirmation or before the service date. Most changes go through static methods that clone
 * the plan, edit the copy's list and return it, leaving the argument as it was. Percentage edits
 * and removals then rebalance the list to sum to 100 and drop rates at 0%. Query methods turn the
 * rates into amounts, due dates and overdue status for an Order.
 */
package com.pellalix.app.paymentplan;

import com.google.gson.annotations.Expose;
import com.pellalix.app.Order;
import com.pellalix.data.DateInterval;
import com.pellalix.data.NumberRange;
import com.pellalix.data.Pair;
import com.pellalix.util.UtilDate;
import com.garrotra.lbm.system.AbstractPropertyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class PaymentPlan extends AbstractPropertyValue<PaymentPlan> {
	@Expose
	private List<Rate> rates = new ArrayList<>();

	public static PaymentPlan create() {
		return new PaymentPlan(new ArrayList<>());
	}
	public PaymentPlan() {
	}
	private PaymentPlan(List<Rate> paymentsList) {
		if (!Objects.isNull(paymentsList)) {
			rates.addAll(paymentsList);
		}
	}

	public List<Rate> getAll() {
		return Collections.unmodifiableList(rates);
	}

	/**
	 * DUMMY_RATE fills indexes past the end and new slots during rebalancing; NEW_RATE starts at
	 * 0%, so the next rebalancing drops it unless it receives a share.
	 */
	final static Rate DUMMY_RATE = new Rate(0.0, Rate.When.AFTERCONFIRMATION, 0);
	final static Rate NEW_RATE = new Rate(0.0, Rate.When.BEFORECHARTER, 28);
	final static Rate CONFIRMATION_DAY_PAYMENT = new Rate(100, Rate.When.AFTERCONFIRMATION, 0);

	@Override
	public PaymentPlan clone() {
		// The new plan gets its own list with the same Rate objects; edits replace entries rather
		// than change a Rate.
		return new PaymentPlan(rates);
	}

	public static PaymentPlan addNewRate(PaymentPlan plan) {
		PaymentPlan p = plan.clone();
		p.rates.add(NEW_RATE);
		return p;
	}

	public static PaymentPlan addRate(PaymentPlan plan, Rate r) {
		PaymentPlan p = plan.clone();
		p.rates.add(r);
		return p;
	}

	final static NumberRange<Double> PERCENTAGE_RANGE = NumberRange.of(0.0, 100.0);

	public static PaymentPlan setRatePercentage(PaymentPlan plan, int rateIndex, double percentageValue) {
		PaymentPlan p = plan.clone();
		// The value passes through PERCENTAGE_RANGE, then rebalancing skips rateIndex, so the
		// other rates, starting from the last, absorb the difference; dropping 0% rates can shift
		// indexes.
		p.updatePercentage(rateIndex, PERCENTAGE_RANGE.validateToRange(percentageValue).doubleValue());
		p.validatePercentages(rateIndex);
		return p;
	}

	private void updatePercentage(int rateIndex, double percentageValue) {
		Rate newP = new RateBuilder(rates.get(rateIndex)).percentage(percentageValue).build();
		rates.set(rateIndex, newP);
	}

	public static PaymentPlan setRateAmount(PaymentPlan plan, int rateIndex, double amount, Order order) {
		// Turns an amount into a share of the price, e.g. 250 of 1000 gives 25.0, so the price
		// must be non-zero.
		double percentage = Rate.getPaymentPercentageForAmount(amount, order.getPrice());
		return PaymentPlan.setRatePercentage(plan, rateIndex, percentage);
	}

	public static PaymentPlan setRateWhen(PaymentPlan plan, int rateIndex, String whenId) {
		PaymentPlan p = plan.clone();
		// An id matching no constant name falls back to BEFORECHARTER; this and the day setters do
		// not rebalance.
		Rate.When when = Rate.When.getWhenType(whenId);
		Rate newP = new RateBuilder(plan.rates.get(rateIndex)).when(when).build();
		p.rates.set(rateIndex, newP);
		return p;
	}

	public static PaymentPlan setRateNumOfDays(PaymentPlan plan, int rateIndex, int numOfDays) {
		PaymentPlan p = plan.clone();
		Rate newP = new RateBuilder(plan.rates.get(rateIndex)).numOfDays(numOfDays).build();
		p.rates.set(rateIndex, newP);
		return p;
	}

	public static PaymentPlan setRateDate(PaymentPlan plan, int paymentIndex, Date selectedDate, Order order) {
		// The day count is relative to the rate's current anchor, so changing When afterwards
		// keeps the count but moves the date.
		int numOfDays = plan.rates.get(paymentIndex).getWhen().getNumberOfDaysBetween(order, selectedDate);
		return PaymentPlan.setRateNumOfDays(plan, paymentIndex, numOfDays);
	}

	public static PaymentPlan removeRate(PaymentPlan plan, int rateIndex) {
		PaymentPlan p = plan.clone();
		p.rates.remove(rateIndex);
		// Passing -1 protects no rate, so the removed share returns from the last rate backward:
		// [30, 70] minus index 1 becomes [100].
		p.validatePercentages(-1);
		return p;
	}

	/**
	 * Walks rates in list order from the confirmation date and returns the first index whose due
	 * date is outside di or before the previous due date, or -1.
	 */
	private static int getInvalidIndex(PaymentPlan proposedPaymentPlan, Order order, DateInterval di) {
		Date minimumDate = order.getConfirmationDate();
		for (int i = 0; i < proposedPaymentPlan.numberOfRates(); ++i) {
			Date rateWhen = proposedPaymentPlan.getRateAt(i).when(order);
			if (di.isNotIn(rateWhen) || minimumDate.after(rateWhen)) {
				return i;
			} else {
				minimumDate = rateWhen;
			}
		}
		return -1;
	}

	public static PaymentPlan removeInvalidRates(PaymentPlan proposedPaymentPlan, Order order) {
		DateInterval di = DateInterval.of(order.getConfirmationDate(), order.getServiceDate());
		PaymentPlan cleanedPaymentPlan = proposedPaymentPlan;
		int i = getInvalidIndex(cleanedPaymentPlan, order, di);
		while (i != -1) {
			// Clones only on the first removal, so a plan with nothing invalid comes back as the
			// same instance; each removal restarts the scan because indexes shift.
			if (cleanedPaymentPlan == proposedPaymentPlan) {
				cleanedPaymentPlan = proposedPaymentPlan.clone();
			}
			cleanedPaymentPlan.rates.remove(i);
			i = getInvalidIndex(cleanedPaymentPlan, order, di);
		}
		if (cleanedPaymentPlan != proposedPaymentPlan) {
			cleanedPaymentPlan.validatePercentages(-1);
		}
		return cleanedPaymentPlan;
	}

	private Rate getRateAt(int index) {
		if (rates.size() > index) {
			return rates.get(index);
		} else {
			return DUMMY_RATE;
		}
	}

	public double getRateAmount(int paymentIndex, double total) {
		if (paymentIndex > rates.size() - 1) {
			return 0.0;
		}
		double amount = getRateAt(paymentIndex).getAmountFromTotal(total);
		// special case for last payment
		int currentIndex = paymentIndex;
		double sumBefore = 0.0;
		// The last rate takes the total minus the rounded amounts before it, so the rounding
		// residue lands there: total 10 at 33.33, 33.33 and 33.34% gives 3.33, 3.33 and 3.34
		// rather than 3.33. Earlier indexes are not last, so the recursion goes one level.
		if (paymentIndex == rates.size() - 1) {
			while (currentIndex > 0) {
				--currentIndex;
				sumBefore += getRateAmount(currentIndex, total);
			}
			amount = total - sumBefore;
			return normalizeAmount(amount);
		} else {
			return normalizeAmount(amount);
		}
	}

	private double normalizeAmount(double amount) {
		return Math.round(amount * 100.0) / 100.0;
	}

	public double getPriceNormalized(double price) {
		return Math.round(price * 100) / 100.0;
	}

	public Deadlines getDeadlines(Order r) {
		// The price is rounded to two decimals; each deadline amount is then computed on its own,
		// without the last-rate residue that getRateAmount applies.
		double normalizedPrice = getPriceNormalized(r.getPrice());
		return getDeadlines(r, normalizedPrice);
	}

	public Deadlines getDeadlines(Order r, double price) {
		return new Deadlines(rates.stream().map(p -> p.getDeadline(r, price)).collect(Collectors.toList()));
	}

	/**
	 * Adds the amounts of rates due strictly before d in list order and keeps the earliest due
	 * date at which the running total exceeds alreadyPaid. Returns days from that date to d and
	 * everything due before d minus alreadyPaid, or null: price 1000, 30% and 70% both due, 200
	 * paid gives the first date and 800.
	 */
	public Pair<Integer, Double> getPaymentLateStatus(Order r, Date d, double alreadyPaid) {
		double totalExpected = 0.0;
		Date earliestOverdueDate = null;
		double total = r.getPrice();
		for (Rate p : rates) {
			Date expectedDate = p.when(r);
			if (expectedDate.before(d)) {
				totalExpected += p.getAmountFromTotal(total);
				if (totalExpected > alreadyPaid) {
					if (earliestOverdueDate == null || earliestOverdueDate.after(expectedDate)) {
						earliestOverdueDate = expectedDate;
					}
				}
			}
		}
		if (earliestOverdueDate != null) {
			return Pair.of(UtilDate.getDaysBetween(earliestOverdueDate, d), totalExpected - alreadyPaid);
		} else {
			return null;
		}
	}

	/**
	 * paymentRate is compared with the count of rates due strictly before onDate, so both that
	 * count and the overdue percentage check must pass.
	 */
	public boolean isPaymentRateOverdue(int paymentRate, Order r, float paymentPercentage, Date onDate) {
		if (isPaymentOverdueOnDate(r, paymentPercentage, onDate)
				&& getExpectedPaymentRatesByDate(r, onDate) >= paymentRate) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isPaymentOverdueOnDate(Order r, float paymentPercentage, Date onDate) {
		if (getExpectedPercentageBeforeDate(r, onDate) > paymentPercentage) {
			return true;
		} else {
			return false;
		}
	}

	private long getExpectedPaymentRatesByDate(Order r, Date onDate) {
		return rates.stream().filter(p -> p.when(r).before(onDate)).count();
	}

	private double getExpectedPercentageBeforeDate(Order r, Date onDate) {
		return rates.stream().filter(p -> p.when(r).before(onDate)).collect(Collectors.summingDouble(Rate::getPercentage));
	}

	public double getExpectedPercentageToBePayedAfter(Order r, Date onDate) {
		return rates.stream().filter(p -> p.when(r).after(onDate)).collect(Collectors.summingDouble(Rate::getPercentage));
	}

	/**
	 * Spreads the gap to 100 over entries from last to first, skipping updatedRateIndex; each
	 * adjusted value passes through PERCENTAGE_RANGE, and whatever that changes carries to the
	 * next earlier entry. A positive leftover is appended and a negative one dropped: an empty
	 * input becomes [100].
	 */
	public static List<Double> validatePercentages(int updatedRateIndex, List<Double> input) {
		ArrayList<Double> percentages = new ArrayList<>(input);
		double diffTo100 = 100 - percentages.stream().collect(Collectors.summingDouble(p -> p));
		for (int i = percentages.size() - 1; i > -1 && diffTo100 != 0; i--) {
			if(i != updatedRateIndex) {
				double newP = percentages.get(i) + diffTo100;
				double newPNormalized = PERCENTAGE_RANGE.validateToRange(newP);
				percentages.set(i, newPNormalized);
				diffTo100 = newP - newPNormalized;		
			}
		}
		if (diffTo100 > 0.0) { // add new payment
			percentages.add(diffTo100);
		} 
		return percentages;
	}
	
	private void validatePercentages(int updatedRateIndex) {
		List<Double> percentages = rates.stream().map(r -> r.getPercentage()).collect(Collectors.toList());
		List<Double> validatedP = validatePercentages(updatedRateIndex, percentages);
		// A longer result means a remainder was appended, so a DUMMY_RATE slot takes it as a
		// confirmation-day rate; 0% rates are removed afterwards.
		for (int i = 0; i < validatedP.size(); ++i) {
			if (i > rates.size() - 1) {
				rates.add(DUMMY_RATE);
			}
			updatePercentage(i, validatedP.get(i));
		}
		cleanUpZeroPayments();
	}

	private void cleanUpZeroPayments() {
		Iterator<Rate> iterator = rates.iterator();
		while (iterator.hasNext()) {
			Rate rate = iterator.next();
			if (rate.getPercentage() == 0.0) {
				iterator.remove();
			}
		}
	}

	public int numberOfRates() {
		return rates.size();
	}

	/**
	 * The first rate counts days after confirmation, the second days before service; a remainder
	 * of at least 1 becomes a third rate 28 days before service, e.g. 30 and 50 add 20%. Smaller
	 * remainders are not added and 0% rates stay.
	 */
	public static PaymentPlan createPaymentsPlanFromOldFirstAndSecondPayment(double firstPaymentPercentage,
			int firstPaymentDays, double secondPaymentPercentage, int secondPaymentDays) {
		List<Rate> dummyPayment = new ArrayList<>();
		Rate firstPayment = new Rate(firstPaymentPercentage, Rate.When.AFTERCONFIRMATION, firstPaymentDays);
		Rate secondPayment = new Rate(secondPaymentPercentage, Rate.When.BEFORECHARTER, secondPaymentDays);

		dummyPayment.add(firstPayment);
		dummyPayment.add(secondPayment);

		double thirdPaymentPercentage = 100.0 - firstPaymentPercentage - secondPaymentPercentage;
		if (thirdPaymentPercentage >= 1) {
			Rate thirdPayment = new Rate(thirdPaymentPercentage, Rate.When.BEFORECHARTER, 28);
			dummyPayment.add(thirdPayment);
		}
		if (dummyPayment.size() == 0) {
			Rate payment = new Rate(100, Rate.When.BEFORECHARTER, 28);
			dummyPayment.add(payment);
		}
		return new PaymentPlan(dummyPayment);
	}

	@Deprecated
	public Rate getFirstPayment() {
		return getRateAt(0);
	}

	@Deprecated
	public Rate getSecondPayment() {
		return getRateAt(1);
	}

	@Deprecated
	public Rate getLastPayment() {
		if (rates.size() > 2) {
			Rate.When latestWhen = getRateAt(2).getWhen();
			int days = getRateAt(2).getNumOfDays();
			double totalpercentage = getRateAt(2).getPercentage();
			if (rates.size() > 3) {
				for (int i = 3; i < rates.size(); ++i) {
					totalpercentage += getRateAt(i).getPercentage();
				}
			}
			return new Rate(totalpercentage, latestWhen, days);
		} else {
			double totalForFirstTwoRates = getFirstPayment().getPercentage() + getSecondPayment().getPercentage();
			if (totalForFirstTwoRates < 100) {
				return new Rate(100 - totalForFirstTwoRates, Rate.When.BEFORECHARTER, 28);
			} else {
				return DUMMY_RATE;
			}
		}
	}

	@Deprecated
	public double getPaymentAmountThirdToLast(double total) {
		double amount = 0;
		for (int i = 2; i < rates.size(); ++i) {
			amount += getRateAmount(i, total);
		}
		return amount;
	}

	public static PaymentPlan createPaymentOnConfirmationDate() {
		PaymentPlan pp = PaymentPlan.create();
		pp.rates.add(CONFIRMATION_DAY_PAYMENT);
		return pp;
	}
}
