/*
 * Checks that an Order survives a round trip through JSON: an anonymous Order with fixed values is
 * written with toJsonValue, read back with Serializable.fromJson, and the copy's price and service
 * date are compared with the source.
 */
package test.com.mmk.app;

import com.pellalix.app.Order;
import com.pellalix.data.json.Serializable;

import java.util.Date;

import org.junit.Assert;
import org.junit.Test;

public class OrderTest {
    @Test
    public void test() {
        Order o = new Order() {

            @Override
            public Date getServiceDate() {
                // The deprecated Date constructor takes the year as an offset from 1900 and a
                // zero-based month.
                return new Date(120, 7, 20);
            }

            @Override
            public double getPrice() {
                return 231;
            }

            @Override
            public Date getConfirmationDate() {
                return new Date(120, 6, 20);
            }

        };
        String jsonOrder = o.toJsonValue();

        Order o2 = Serializable.fromJson(jsonOrder, Order.class);
        Assert.assertEquals(o.getPrice(), o2.getPrice(), 0);
        Assert.assertEquals(o.getServiceDate(), o2.getServiceDate());
        Assert.assertEquals(231, o2.getPrice(), 0);
    }
}
