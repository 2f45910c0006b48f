/*
 * Runs the same tests against two StoreChangedListener implementations supplied by the
 * Parameterized runner, one whose remove always returns true and one whose remove always returns
 * false. A further test uses a Mockito mock with a stubbed remove instead of the parameter.
 */
package test.com.mmk.system;

import com.pellalix.system.StoreChangedListener;

import java.util.Arrays;
import java.util.Collection;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.mockito.Mockito;

@RunWith(Parameterized.class)
public class StoreChangedListenerTest {
    public StoreChangedListener listener;

    /**
     * The Parameterized runner calls this once per array in instancesToTest, passing its single
     * element.
     */
    public StoreChangedListenerTest(StoreChangedListener testListener) {
        listener = testListener;
    }

    @Test
    public void testHasAddItemMethod() {
        // Only checks that add can be called; each listener passes itself as the item.
        listener.add(listener);
        Assert.assertTrue("StoreChangedListener has AddItem method", true);
    }

    @Test
    public void testHasRemoveItemMethod() {
        // Both calls return the same constant for each supplied listener, so the comparison holds
        // for both.
        Assert.assertTrue("StoreChangedListener has AddItem method", listener.remove(listener) == listener.remove(listener));
    }

    @Test
    public void testMethods() {
        // Local mock hides the field, so this test does not depend on the parameter.
        StoreChangedListener listener = Mockito.mock(StoreChangedListener.class);
        Object o = new Object();
        listener.add(o);

        Mockito.when(listener.remove(o)).thenReturn(true);
        Assert.assertThat(listener.remove(o), CoreMatchers.is(true));
    }

    @Parameterized.Parameters
    public static Collection<StoreChangedListener[]> instancesToTest() {
        // Each inner array holds one constructor argument; add does nothing in either listener.
        return Arrays.asList(new StoreChangedListener[][]{
                {new StoreChangedListener() {
                    @Override
                    public void add(Object item) {

                    }

                    @Override
                    public boolean remove(Object item) {
                        return true;
                    }
                }},
                {new StoreChangedListener() {
                    @Override
                    public void add(Object item) {

                    }

                    @Override
                    public boolean remove(Object item) {
                        return false;
                    }
                }}
        });
    }
}
