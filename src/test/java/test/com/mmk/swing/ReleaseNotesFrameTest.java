/*
 * Opens ReleaseNotesFrame windows on a real display and checks four things. change-log.html from
 * the classpath must show in the frame's editor pane, and a missing file must show an error text.
 * A robot click near the lower-right corner must leave the frame hidden and not displayable, and
 * calling exitFrame directly must do the same. The helper walks the frame's component tree down to
 * the first JScrollPane to reach the editor pane.
 */
package test.com.mmk.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;
import static org.mockito.Mockito.mock;

import com.pellalix.swing.ReleaseNotesFrame;
import com.pellalix.util.FileTool;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JEditorPane;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import org.junit.Before;
import org.junit.Test;

public class ReleaseNotesFrameTest
{

    /**
     * Both the classpath resource name looked up in the tests and the name handed to the frame's
     * constructor.
     */
    String fileName = "change-log.html";

    FileTool filetool = mock( FileTool.class );

    String releaseNotesHTMLFile = "";


    @Before
    public void initialize()
    {
        // Runs before every test, so even the resource check that needs no display is skipped on
        // headless systems.
        assumeFalse( GraphicsEnvironment.isHeadless( ) );
    }
    @Test
    public void testHTMLFileExists_in_bin_folder()
    {

        try
        {
            // getResource returns null instead of throwing when the resource is absent, hence the
            // null check; the catch covers only unexpected exceptions.
            URL url = this.getClass( ).getClassLoader( ).getResource( fileName );
            assertTrue( url != null );
        } catch ( Exception e )
        {
            e.printStackTrace( );
            fail( "Could not find file "+fileName);
        }

    }


    @Test
    public void testGetFile_sucessfuly() throws URISyntaxException, IOException
    {

        ReleaseNotesFrame relaeseNotesFrame = new ReleaseNotesFrame( fileName );
        relaeseNotesFrame.setVisible( true );
        Component[] c1 = relaeseNotesFrame.getComponents( );
        JEditorPane editorPane = getJEditorPane( c1 );
        URL url = this.getClass( ).getClassLoader( ).getResource( fileName );
        // Paths.get on the URI works for file: URLs; for a resource packed inside a jar it throws
        // FileSystemNotFoundException.
        Path path = Paths.get( url.toURI( ) );
        String data = new String( Files.readAllBytes( path ) );

        StringBuilder expected = new StringBuilder( );

        // Both texts are normalized the same way: every line is trimmed, blank lines are dropped
        // and the rest is joined, so indentation and line breaks in the editor's regenerated HTML
        // don't matter.
        for ( String line : data.split( "\n" ) )
        {
            if ( line.trim( ).length( ) > 0 )
            {
                expected.append( line.trim( ) );
            }
        }

        // Turns "<!DOCTYPE html>" followed by "<html>" into "<html>"; without that text, indexOf
        // returns -1 and replace throws StringIndexOutOfBoundsException.
        String toRemove = "!DOCTYPE html><";
        expected.replace( expected.indexOf( toRemove ), expected.indexOf( toRemove ) + toRemove.length( ), "" );

        StringBuilder actual = new StringBuilder( );
        for ( String line : editorPane.getText( ).split( "\n" ) )
        {

            if ( line.trim( ).length( ) > 0 )
            {
                actual.append( line.trim( ) );
            }
        }
        assertEquals( expected.toString( ), actual.toString( ) );

    }


    @Test
    public void testGetFile_fail_to_get_file()
            throws InterruptedException, UnsupportedEncodingException, IOException
    {
        String wrongFile = "wrong_file_name";
        try
        {
            ReleaseNotesFrame relaeseNotesFrame = new ReleaseNotesFrame( wrongFile );

            relaeseNotesFrame.setVisible( true );
            Component[] c1 = relaeseNotesFrame.getComponents( );
            JEditorPane editorPane = getJEditorPane( c1 );
            String comp = editorPane.getText( );
            // Removing newlines and collapsing runs of two or more spaces lets wrapped text in the
            // pane match the one-line message, which has no space before the file name.
            comp = comp.replaceAll( "\n", "" );
            comp = comp.replaceAll( "[ ]{2,}", " " );
            assertTrue( comp.contains( "Error: File load exception, could load the release notes from:" + wrongFile ) );
        } catch ( NullPointerException e )
        {
            assertFalse( true );
        }

    }


    @Test
    public void testActionPerformed_button_press_close() throws AWTException, InterruptedException
    {

        Robot bot = new Robot( );
        bot.setAutoDelay( 50 );
        bot.setAutoWaitForIdle( true );

        ReleaseNotesFrame relaeseNotesFrame = new ReleaseNotesFrame( fileName );
        relaeseNotesFrame.setVisible( true );

        assertTrue( relaeseNotesFrame.isVisible( ) );
        assertTrue( relaeseNotesFrame.isDisplayable( ) );

        // Clicks 60 pixels left of the frame's right edge and 20 above its bottom. Afterwards the
        // frame must be disposed, not merely hidden, since isDisplayable must also be false.
        bot.mouseMove( relaeseNotesFrame.getLocationOnScreen( ).x + relaeseNotesFrame.getSize( ).width - 60,
                relaeseNotesFrame.getLocationOnScreen( ).y + relaeseNotesFrame.getSize( ).height - 20 );

        bot.mousePress( InputEvent.BUTTON1_MASK );
        bot.mouseRelease( InputEvent.BUTTON1_MASK );

        assertFalse( relaeseNotesFrame.isVisible( ) );
        assertFalse( relaeseNotesFrame.isDisplayable( ) );

    }


    @Test
    public void testExitFrame() throws AWTException, InterruptedException
    {

        ReleaseNotesFrame relaeseNotesFrame = new ReleaseNotesFrame( fileName );
        relaeseNotesFrame.setVisible( true );

        assertTrue( relaeseNotesFrame.isVisible( ) );
        assertTrue( relaeseNotesFrame.isDisplayable( ) );

        // Calls exitFrame directly, with the same before-and-after checks as the robot test.
        relaeseNotesFrame.exitFrame( );

        assertFalse( relaeseNotesFrame.isVisible( ) );
        assertFalse( relaeseNotesFrame.isDisplayable( ) );

    }

    /*
     * HELPER METHODS
     */

    private JEditorPane getJEditorPane( Component[] content )
    {

        JEditorPane editorPane = null;

        // Depth-first search. A JScrollPane returns its view at once. For a JPanel, JLayeredPane
        // or JRootPane with children, the search recurses and returns that result even when it is
        // null, so later siblings are never searched. An empty container moves on to the next
        // sibling, and any other component type ends the loop with null.
        for ( Component i : content )
        {
            if ( i instanceof JScrollPane )
            {
                JViewport viewport = ( (JScrollPane) i ).getViewport( );
                // The cast requires the scroll pane's view to be a JEditorPane; any other view
                // throws ClassCastException.
                editorPane = (JEditorPane) viewport.getView( );
                return editorPane;
            } else if ( i instanceof JPanel )
            {
                Component[] j = ( (JPanel) i ).getComponents( );
                if ( j.length > 0 )
                {
                    return getJEditorPane( j );
                }
            } else if ( i instanceof JLayeredPane )
            {
                Component[] j = ( (JLayeredPane) i ).getComponents( );
                if ( j.length > 0 )
                {
                    return getJEditorPane( j );
                }
            } else if ( i instanceof JRootPane )
            {
                Component[] j = ( (JRootPane) i ).getComponents( );
                if ( j.length > 0 )
                {
                    return getJEditorPane( j );
                }
            } else
            {
                break;
            }

        }
        return null;
    }
}
