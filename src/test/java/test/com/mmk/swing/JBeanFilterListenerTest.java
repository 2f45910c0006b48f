/*
 * Implements JBeanFilterListener with an anonymous type whose filterChanged does nothing, then
 * calls it with a Mockito mock of java.awt.Event and passes as long as no exception is thrown.
 */
package test.com.mmk.swing;

import static org.junit.Assert.assertTrue;

import com.pellalix.swing.JBeanFilterListener;

import java.awt.Event;

import org.junit.Test;
import org.mockito.Mockito;

public class JBeanFilterListenerTest
{

    @Test
    public void testFilterChanged()
    {
        Event event = Mockito.mock( Event.class );
        JBeanFilterListener jBeanFilterListener = new JBeanFilterListener()
        {
            @Override
            public void filterChanged( Event evt )
            {
            }
        };
        
        try
        {
            jBeanFilterListener.filterChanged( event );
            assertTrue( true );
        } catch (Exception e )
        {
            assertTrue(false);
        }
        
    }
}
