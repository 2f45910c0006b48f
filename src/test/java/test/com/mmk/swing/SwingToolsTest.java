/*
 * Puts a frame holding a button at a random screen position, gives a second window a random size
 * and calls SwingTools.alignWindowToComponent to place it relative to the button. It then shows
 * the window and checks its on-screen location. One test repeats this 50 times with windows no
 * larger than the screen and requires the window to lie fully on screen. The other uses a window
 * larger than the screen in both directions and requires its top-left corner at 0,0. Both are
 * skipped on headless systems.
 */
package test.com.mmk.swing;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.pellalix.swing.SwingTools;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.junit.Before;
import org.junit.Test;

public class SwingToolsTest
{
    private JFrame mainFrame = null;
    private Window windowChange;
    private JComponent component;
    private Robot bot;

    /**
     * Number of random placements tried in the first test.
     */
    private final int testNumer = 50;


    @Before
    public void initialize() throws AWTException
    {
        assumeFalse( GraphicsEnvironment.isHeadless( ) );
        mainFrame = new JFrame( );
        component = new JButton( );
        mainFrame.add( component );
        windowChange = new JFrame( );
        bot = new Robot( );
    }


    @Test
    public void testalignWindowToComponent_windowMaxSizeIsScreenResolution()
    {

        for ( int i = 0 ; i < testNumer ; i++ )
        {
            // The random point may have a y down to -30, so some frames start partly above the
            // screen.
            mainFrame.setLocation( getRandomPointOnScreen( ) );

            mainFrame.setSize( 400, 200 );

            mainFrame.setVisible( true );

            mainFrame.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );

            // With factor 0 the width is below the screen width and the height below the screen
            // height, so the window can always fit.
            windowChange.setSize( getRandomSize( 0 ) );

            SwingTools.alignWindowToComponent( component, windowChange );

            windowChange.setVisible( true );
            // Waits until the window is placed before its screen location is read.
            bot.waitForIdle( );

            assertTrue( "Beggining of window out of screen (left)", windowChange.getLocationOnScreen( ).x >= 0 );

            assertTrue( "Beggining of window out of screen (top)", windowChange.getLocationOnScreen( ).y >= 0 );

            assertTrue( "Window out of screen (right)",
                    windowChange.getLocationOnScreen( ).x + windowChange.getSize( ).width <= Toolkit.getDefaultToolkit( ).getScreenSize( ).width );

            assertTrue( "Window out of screen (bottom)",
                    windowChange.getLocationOnScreen( ).y + windowChange.getSize( ).height <= Toolkit.getDefaultToolkit( ).getScreenSize( ).height );

        }
    }


    @Test
    public void testalignWindowToComponent_windowMaxSizeIsbiggerThanScreenResolution()
    {
        mainFrame.setLocation( getRandomPointOnScreen( ) );

        mainFrame.setSize( 400, 200 );

        mainFrame.setVisible( true );

        mainFrame.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );

        // With factor 1 each side falls between one and two screen sizes; on a 1920x1080 screen
        // the width is 1920..3839 and the height 1080..2159.
        windowChange.setSize( getRandomSize( 1 ) );

        SwingTools.alignWindowToComponent( component, windowChange );

        windowChange.setVisible( true );

        assertTrue( "Beggining of window out of screen (left)", windowChange.getLocationOnScreen( ).x == 0 );

        assertTrue( "Beggining of window out of screen (top)", windowChange.getLocationOnScreen( ).y == 0 );

    }

    /*
     * 
     * HEPER METHODS
     */
    private Dimension getRandomSize( int timesResolution )
    {
        Dimension screenResolution = Toolkit.getDefaultToolkit( ).getScreenSize( );

        // Random fraction of the screen width plus timesResolution whole widths, truncated by
        // intValue; with width 1920, fraction 0.5 and factor 1 the result is 960 + 1920 = 2880.
        Double x = ( Math.random( ) * screenResolution.width ) + ( screenResolution.width * timesResolution );

        Double y = ( Math.random( ) * screenResolution.height ) + screenResolution.height * timesResolution;

        return new Dimension( x.intValue( ), y.intValue( ) );
    }


    private Point getRandomPointOnScreen()
    {

        Dimension screenResolution = Toolkit.getDefaultToolkit( ).getScreenSize( );

        Double x = ( Math.random( ) * screenResolution.width );

        // The y range is shifted up by 30 pixels, so on a 1080-pixel-high screen y runs from -30
        // to 1049, while x runs from 0 to just below the screen width.
        Double y = ( Math.random( ) * screenResolution.height ) - 30;

        return new Point( x.intValue( ), y.intValue( ) );
    }
}
