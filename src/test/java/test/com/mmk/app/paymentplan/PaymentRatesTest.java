/*
 * Exercises payment-plan arithmetic: the deadline a Rate derives from an order's confirmation
 * date, and the requirement that validatePercentages, addRate and setRatePercentage leave
 * percentages that total 100. setUp builds the fixture dates from one Calendar and an anonymous
 * Order priced at 100, and most tests end with the shared isSum100 check.
 */
package test.com.mmk.app.paymentplan;

import com.pellalix.app.Order;
import com.pellalix.app.paymentplan.PaymentPlan;
import com.pellalix.app.paymentplan.Rate;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class PaymentRatesTest {

    Order rData;
    Rate p1;
    Rate p2;
    Date confirmationDate;
    Date dateFrom;
    Date dateTo;
    PaymentPlan ppl;
    Date firstPaymentDate;

    @Before
    public void setUp() throws Exception {
        // Calendar.getInstance keeps the current time of day, and set(year, month, day) does not
        // clear it, so every fixture date carries that same time. The expected payment date is
        // built the same way, which lets an exact equality check hold.
        Calendar c = Calendar.getInstance();

        c.set(2020, Calendar.AUGUST, 1);
        dateFrom = c.getTime();
        c.set(2020, Calendar.AUGUST, 8);
        dateTo = c.getTime();
        c.set(2020, Calendar.JUNE, 1);
        confirmationDate = c.getTime();
        c.add(Calendar.DATE, 2);
        firstPaymentDate = c.getTime();

        rData = new Order() {

            @Override
            public Date getServiceDate() {
                return dateFrom;
            }

            @Override
            public double getPrice() {
                return 100;
            }

            @Override
            public Date getConfirmationDate() {
                return confirmationDate;
            }

        };
        p1 = new Rate(50, Rate.When.AFTERCONFIRMATION, 2);
        ppl = PaymentPlan.create();

    }

    @Test
    public void is_deadline_date_properly_calculated() {
        // p1 is an AFTERCONFIRMATION rate with 2 as its last argument. The test expects the
        // returned deadline to equal the confirmation date moved two days forward, to the
        // millisecond.
        Date calculated = p1.when(rData);
        Assert.assertEquals(calculated, firstPaymentDate);
    }

    @Test
    public void validate_empty_percentages() {
        // An empty input sums to 0, so isSum100 passes only if validatePercentages returns entries
        // that add up to 100.
        List<Double> example1 = Arrays.asList();
        List<Double> result1 = PaymentPlan.validatePercentages(0, example1);
        isSum100(result1);
    }

    @Test
    public void validate_less_percentages() {
        List<Double> example1 = Arrays.asList(50.0D);
        List<Double> result1 = PaymentPlan.validatePercentages(0, example1);
        isSum100(result1);
    }

    @Test
    public void validate_less_percentages_3_payments() {
        List<Double> example1 = Arrays.asList(50D, 10D, 5D);
        List<Double> result1 = PaymentPlan.validatePercentages(0, example1);
        isSum100(result1);
    }

    @Test
    public void validate_less_percentages_3_payments_2() {
        List<Double> example1 = Arrays.asList(50D, 10D, 5D);
        List<Double> result1 = PaymentPlan.validatePercentages(2, example1);
        isSum100(result1);
    }

    @Test
    public void validate_more_percentages_5_payments_1() {
        List<Double> example1 = Arrays.asList(20D, 20D, 20D, 20D, 50D);
        List<Double> result1 = PaymentPlan.validatePercentages(4, example1);
        isSum100(result1);
    }

    @Test
    public void validate_more_percentages_5_payment_plan() {
        PaymentPlan pp = PaymentPlan.create();
        for (int i = 0; i < 5; i++) {
            // addRate returns a plan and the loop keeps that result in pp; five 20% rates make
            // exactly 100.
            pp = PaymentPlan.addRate(pp, new Rate(20, Rate.When.AFTERCONFIRMATION, i));
        }
        isSum100(pp.getAll().stream().mapToDouble(p -> p.getPercentage()).boxed().collect(Collectors.toList()));

        // Setting the rate at index 4 to 50 would give 150 if nothing else changed, yet the
        // assertion requires the plan to total 100 again.
        pp = PaymentPlan.setRatePercentage(pp, 4, 50D);
        isSum100(pp.getAll().stream().mapToDouble(p -> p.getPercentage()).boxed().collect(Collectors.toList()));
    }

    @Test
    public void validate_amounts_5_payment_plan() {
        PaymentPlan pp = PaymentPlan.create();
        // i takes the values 10, 20, 30 and 40, so four rates are added whose percentages already
        // sum to 100.
        for (int i = 10; i < 50; i += 10) {
            pp = PaymentPlan.addRate(pp, new Rate(i, Rate.When.AFTERCONFIRMATION, 5));
        }
        isSum100(pp.getAll().stream().mapToDouble(p -> p.getPercentage()).boxed().collect(Collectors.toList()));
        double totalAmount = 2537.33;
        double calculatedAmount = 0D;
        for (int i = 0; i < pp.numberOfRates(); i++) {
            double amount = pp.getRateAmount(i, totalAmount);
            calculatedAmount += amount;
            // Each share must be a whole number of cents: amount * 100 must have no fractional
            // part, within 1e-7.
            Assert.assertEquals(((amount * 100) % 1), 0d, 0.0000001d);
        }
        // The shares must still add back to the full 2537.33 within 1e-4, so rounding to cents may
        // not lose or add money.
        Assert.assertEquals(totalAmount, calculatedAmount, 0.0001);
    }

    @Test
    public void validate_less_percentages_5_payment_plan() {
        PaymentPlan pp = PaymentPlan.create();
        for (int i = 0; i < 5; i++) {
            pp = PaymentPlan.addRate(pp, new Rate(20, Rate.When.AFTERCONFIRMATION, i));
        }
        isSum100(pp.getAll().stream().mapToDouble(p -> p.getPercentage()).boxed().collect(Collectors.toList()));

        // Lowering index 4 from 20 to 10 leaves 90 unless the plan makes up the difference.
        pp = PaymentPlan.setRatePercentage(pp, 4, 10D);
        isSum100(pp.getAll().stream().mapToDouble(p -> p.getPercentage()).boxed().collect(Collectors.toList()));
    }

    @Test
    public void validate_full_percentages_1() {
        List<Double> example1 = Arrays.asList(100D);
        List<Double> result1 = PaymentPlan.validatePercentages(2, example1);
        isSum100(result1);
    }

    @Test
    public void validate_more_percentages_3() {
        List<Double> example1 = Arrays.asList(50D, 80D, 20D);
        List<Double> result1 = PaymentPlan.validatePercentages(1, example1);
        isSum100(result1);
    }

    @Test
    public void validate_zero_percentages() {
        List<Double> example1 = Arrays.asList(0D);
        List<Double> result1 = PaymentPlan.validatePercentages(2, example1);
        isSum100(result1);
    }

    /**
     * Sums with Collectors.summingDouble and allows 0.001 of floating-point drift; an empty list
     * sums to 0 and fails.
     */
    private void isSum100(List<Double> percentages) {
        double sumPercentages = percentages.stream().collect(Collectors.summingDouble(p -> p));
        Assert.assertEquals(100D, sumPercentages, 0.001d);
    }
}
