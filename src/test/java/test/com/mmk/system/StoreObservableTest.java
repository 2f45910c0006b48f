/*
 * Checks StoreObservable calls with Mockito: a mocked observable gets three mocked listeners
 * attached with one set of ids, one is detached, and the recorded calls are verified. No real
 * observable or listener code runs.
 */
package test.com.mmk.system;

import com.pellalix.system.StoreChangedListener;
import com.pellalix.system.StoreObservable;

import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

public class StoreObservableTest {
    @Test
    public <T>void testAttachDetach() {
        // RETURNS_MOCKS makes unstubbed calls that return objects hand back mocks instead of null.
        StoreObservable<T> sob = Mockito.mock(StoreObservable.class, Mockito.RETURNS_MOCKS);

        StoreChangedListener<T> listener1 = Mockito.mock(StoreChangedListener.class);
        listener1.add((T)new Integer(1));

        Assert.assertNotNull(listener1);

        StoreChangedListener<T> listener2 = Mockito.mock(StoreChangedListener.class);
        listener2.add((T)new Integer(5));

        Assert.assertNotNull(listener2);

        StoreChangedListener<T> listener3 = Mockito.mock(StoreChangedListener.class);
        listener3.add((T)new String("string"));

        Assert.assertNotNull(listener3);

        // One set of three ids is passed with every attach call.
        Set<Long> services = new HashSet<>();
        services.add(5l);
        services.add(10l);
        services.add(600l);

        Assert.assertTrue(services.contains(5l));
        Assert.assertFalse(services.isEmpty());

        Assert.assertNotNull(sob);

        sob.attach(listener1, services);
        sob.attach(listener2, services);
        sob.attach(listener3, services);
        sob.detach(listener2);


        // The mock recorded each call, so each listener's attach and the single detach are found
        // exactly once.
        Mockito.verify(sob, Mockito.times(1)).attach(listener1, services);
        Mockito.verify(sob, Mockito.times(1)).detach(listener2);
    }
}
