/*
 * Shows a real frame holding a five-item JComboBox, then uses java.awt.Robot to type keys or click
 * the mouse and checks which item is selected afterwards. Every test gets a new instance, so each
 * one starts with a new combo box and frame showing the first item. All tests are skipped on
 * headless systems.
 */
package test.com.mmk.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.AWTException;
import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AutoCompletionTest
{
    /**
     * The expected selections in the tests are items of this list; a JComboBox built from a
     * non-empty array starts with its first item, "Aaaa", selected.
     */
    private JComboBox<String> comboBox = new JComboBox<>(
            new String[]
                            { "Aaaa", "Abbb", "Bbbb", "Bbcc", "Cccc" } );

    private Robot bot;

    private JFrame frame;


    @Before
    public void setUp() throws AWTException
    {
        // An assumption failure marks the tests skipped, not failed, when there is no display.
        assumeFalse(GraphicsEnvironment.isHeadless());
        frame = new JFrame( );
        frame.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
        frame.getContentPane( ).add( comboBox );
        frame.pack( );
        frame.setVisible( true );
        
        bot = new Robot( );
        // Each robot event is followed by a 50 ms pause and, with auto-wait on, by waiting for the
        // event queue to drain, so the selection has changed before the asserts.
        bot.setAutoDelay( 50 );
        bot.setAutoWaitForIdle( true );
        bot.waitForIdle( );

    }


    @After
    public void tearDown() throws InterruptedException
    {
    }

    
    @Test
    public void testGetFirstItem()
    {
        assertEquals( comboBox.getSelectedItem( ).toString( ), "Aaaa" );
    }


    @Test
    public void testGetFirstItem_b() throws InterruptedException
    {
        // Robot key events go to the focused component, so this relies on the combo box holding
        // focus in the new frame.
        keyClick( KeyEvent.VK_B );
        Thread.sleep(50);
        assertEquals( comboBox.getSelectedItem( ).toString( ), "Bbbb" );
    }

    @Test
    public void testGetFirstItem_bb() throws InterruptedException
    {
        keyClick( KeyEvent.VK_B );
        keyClick( KeyEvent.VK_B );
        Thread.sleep(50);
        assertEquals( comboBox.getSelectedItem( ).toString( ), "Bbcc" );
    }

    @Test
    public void testGetFirstItem_noMatches() throws InterruptedException
    {
        keyClick( KeyEvent.VK_Z );

        // No item starts with "Z", so the selection is expected to stay on "Aaaa".
        assertEquals( comboBox.getSelectedItem( ).toString( ), "Aaaa" );
    }

    @Test
    public void testGetFirstItem_abb() throws InterruptedException
    {
        keyClick( KeyEvent.VK_A );
        keyClick( KeyEvent.VK_B );
        keyClick( KeyEvent.VK_B );

        assertEquals( comboBox.getSelectedItem( ).toString( ), "Abbb" );
    }

    @Test
    public void testDropDownList() throws InterruptedException 
    {

        // The first click lands 5 pixels inside the combo box's right and bottom edges to open the
        // list. The second lands 30 pixels below its bottom edge, on an entry of the open list
        // that must be "Abbb".
        bot.mouseMove( 
            comboBox.getLocationOnScreen( ).x + comboBox.getSize( ).width - 5,
            comboBox.getLocationOnScreen( ).y + comboBox.getX( ) + comboBox.getSize( ).height - 5
            );

        bot.setAutoDelay( 50 );
        bot.mousePress( InputEvent.BUTTON1_MASK );
        bot.mouseRelease( InputEvent.BUTTON1_MASK );

        bot.setAutoDelay( 50 );
        bot.mouseMove( 
            comboBox.getLocationOnScreen( ).x + comboBox.getSize( ).width / 2,
            comboBox.getLocationOnScreen( ).y + comboBox.getX( ) + comboBox.getSize( ).height + 30
                        
            );
            
        bot.setAutoDelay( 50 );
        bot.mousePress( InputEvent.BUTTON1_MASK );
        bot.mouseRelease( InputEvent.BUTTON1_MASK );
        
        assertEquals( comboBox.getSelectedItem( ).toString( ), "Abbb" );

    }
    
    /**
     * Press and release are separated only by the robot's auto-delay.
     */
    private void keyClick( int keyInt ) throws InterruptedException
    {
        bot.keyPress( keyInt );
        
        bot.keyRelease( keyInt );
    }

}
