/*
 * Drives a real window with java.awt.Robot to check the right-click menu that TCPopupEventQueue
 * adds to text fields. Each test right-clicks the centre of the first field, moves the pointer
 * right and down to one of three offsets, left-clicks, and then reads the system clipboard or the
 * field's text. The expected results tie each offset to an action: 11 pixels down is cut, 33 is
 * copy and 55 is paste. initialize empties the clipboard first, so a test that puts nothing there
 * expects an empty string. The tests need a screen and are skipped when the environment is
 * headless.
 */
package test.com.mmk.swing;

import com.pellalix.swing.TCPopupEventQueue;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Assert;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

public class TCPopupEventQueueTest {

    private JFrame frame;
    private JPanel fieldsPanel;
    private JTextField testTextField1;
    private JTextField testTextField2;
    private JButton testButton;
    private Robot bot;
    private Clipboard clipboard;
    private Transferable transferable;
    private StringSelection selection;

    @Before
    public void initialize() throws AWTException {

        // Assume rather than Assert: on a headless JVM neither a frame nor a Robot can be created,
        // so each test is reported as skipped instead of failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        clipboard = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
        transferable = clipboard.getContents(null);
        // An empty string on the clipboard gives every test a known start, which the tests without
        // a selection rely on when they expect "".
        selection = new StringSelection( "" );
        clipboard.setContents( selection, null );

        frame = new JFrame("Test window");
        fieldsPanel = new JPanel();
        testTextField1 = new JTextField("Test text 1");
        testTextField2 = new JTextField("Test text 2");
        testButton = new JButton("Test Button");

        // PAGE_AXIS stacks the two fields and the button top to bottom, so the first field is the
        // top row of the frame.
        fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.PAGE_AXIS));
        fieldsPanel.add(testTextField1);
        fieldsPanel.add(testTextField2);
        fieldsPanel.add(testButton);
        frame.add(fieldsPanel, BorderLayout.PAGE_START);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLocation(500, 500);
        frame.pack();
        frame.setVisible(true);
        // The queue is pushed only after the frame is shown; from here on, AWT events for the
        // window are dispatched through TCPopupEventQueue, whose menu is what the tests exercise.
        java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().push(new TCPopupEventQueue());
        bot = new Robot();
        // There are 25 ms between Robot actions, and with auto-wait each move, press and release
        // blocks until the event queue is idle, so the menu is up before the next move.
        bot.setAutoDelay(25);
        bot.setAutoWaitForIdle(true);
        bot.waitForIdle();
    }

    @Test
    public void testClick_cut_while_not_selected() throws InterruptedException, UnsupportedFlavorException, IOException {
        // Dimension serves only as a point: width holds x and height holds y. For a field at (505,
        // 530) on screen that is 200 by 20 pixels, this gives (605, 540), the field's centre.
        Dimension rightClickLocation = new Dimension(testTextField1.getLocationOnScreen().x + ((testTextField1.getSize().width) / 2), testTextField1.getLocationOnScreen().y + ((testTextField1.getSize().height) / 2));
        bot.mouseMove(rightClickLocation.width, rightClickLocation.height);
        click(MouseEvent.BUTTON3_MASK);
        // From the right-click point, 11 pixels right and 11 down reaches the first menu entry,
        // which the assertions below treat as cut.
        bot.mouseMove(rightClickLocation.width + 11, rightClickLocation.height + 11);
        click(MouseEvent.BUTTON1_MASK);
        // A short pause before the clipboard is read gives the cut time to reach it.
        Thread.sleep(50);
        transferable = clipboard.getContents(null);

        String data = (String) transferable.getTransferData(DataFlavor.stringFlavor);

        // With no selection, cut puts nothing new on the clipboard, so the empty string set in
        // initialize is still there.
        Assert.assertEquals("", data);

    }

    @Test
    public void testClick_cut_while_something_selected() throws InterruptedException, UnsupportedFlavorException, IOException {
        // Selects characters 0 to 3, the word "Test".
        testTextField1.select(0, 4);

        Dimension rightClickLocation = new Dimension(testTextField1.getLocationOnScreen().x + ((testTextField1.getSize().width) / 2), testTextField1.getLocationOnScreen().y + ((testTextField1.getSize().height) / 2));
        bot.mouseMove(rightClickLocation.width, rightClickLocation.height);
        click(MouseEvent.BUTTON3_MASK);
        bot.mouseMove(rightClickLocation.width + 11, rightClickLocation.height + 11);
        click(MouseEvent.BUTTON1_MASK);
        Thread.sleep(50);
        transferable = clipboard.getContents(null);
        String data = (String) transferable.getTransferData(DataFlavor.stringFlavor);

        // Cut moves the word to the clipboard and removes it from the field, leaving the leading
        // space: "Test text 1" becomes " text 1".
        Assert.assertEquals("Test", data);
        Assert.assertEquals(" text 1", testTextField1.getText());

    }

    @Test
    public void testClick_copy_while_not_selected() throws InterruptedException, UnsupportedFlavorException, IOException {

        Dimension rightClickLocation = new Dimension(testTextField1.getLocationOnScreen().x + ((testTextField1.getSize().width) / 2), testTextField1.getLocationOnScreen().y + ((testTextField1.getSize().height) / 2));
        bot.mouseMove(rightClickLocation.width, rightClickLocation.height);
        click(MouseEvent.BUTTON3_MASK);
        // 33 pixels down reaches the entry that the assertions treat as copy.
        bot.mouseMove(rightClickLocation.width + 11, rightClickLocation.height + 33);
        click(MouseEvent.BUTTON1_MASK);
        transferable = clipboard.getContents(null);
        String data = (String) transferable.getTransferData(DataFlavor.stringFlavor);

        Assert.assertEquals("", data);
    }

    @Test
    public void testClick_copy_while_something_selected() throws InterruptedException, UnsupportedFlavorException, IOException {
        testTextField1.select(0, 4);
        String data;

        Dimension rightClickLocation = new Dimension(testTextField1.getLocationOnScreen().x + ((testTextField1.getSize().width) / 2), testTextField1.getLocationOnScreen().y + ((testTextField1.getSize().height) / 2));
        bot.mouseMove(rightClickLocation.width, rightClickLocation.height);
        click(MouseEvent.BUTTON3_MASK);
        bot.mouseMove(rightClickLocation.width + 11, rightClickLocation.height + 33);
        click(MouseEvent.BUTTON1_MASK);
        transferable = clipboard.getContents(null);
        data = (String) transferable.getTransferData(DataFlavor.stringFlavor);

        Assert.assertEquals("Test", data);
        // Copy leaves the field unchanged while the clipboard gains "Test".
        Assert.assertEquals("Test text 1", testTextField1.getText());
    }

    @Test
    public void testClick_paste_while_not_selected() throws InterruptedException, UnsupportedFlavorException, IOException {

        selection = new StringSelection( "Selected" );
        // StringSelection also implements ClipboardOwner, so the same object is passed as both the
        // contents and the owner.
        clipboard.setContents(selection, selection);
        Dimension rightClickLocation = new Dimension(testTextField1.getLocationOnScreen().x + ((testTextField1.getSize().width) / 2), testTextField1.getLocationOnScreen().y + ((testTextField1.getSize().height) / 2));
        bot.mouseMove(rightClickLocation.width, rightClickLocation.height);
        click(MouseEvent.BUTTON3_MASK);
        // 55 pixels down reaches the entry that is treated as paste.
        bot.mouseMove(rightClickLocation.width + 11, rightClickLocation.height + 55);
        click(MouseEvent.BUTTON1_MASK);
        // With no selection, the pasted text is expected in front of the old text, that is,
        // inserted at caret position 0.
        Assert.assertEquals("SelectedTest text 1", testTextField1.getText());
    }

    @Test
    public void testClick_paste_while_something_selected() throws InterruptedException, UnsupportedFlavorException, IOException {
        selection = new StringSelection( "Selected" );
        clipboard.setContents(selection, selection);
        testTextField1.select(0, 4);
        Dimension rightClickLocation = new Dimension(testTextField1.getLocationOnScreen().x + ((testTextField1.getSize().width) / 2), testTextField1.getLocationOnScreen().y + ((testTextField1.getSize().height) / 2));
        bot.mouseMove(rightClickLocation.width, rightClickLocation.height);
        click(MouseEvent.BUTTON3_MASK);
        bot.mouseMove(rightClickLocation.width + 11, rightClickLocation.height + 55);
        click(MouseEvent.BUTTON1_MASK);
        // Paste replaces the selected "Test" with "Selected": "Test text 1" becomes "Selected text
        // 1".
        Assert.assertEquals("Selected text 1", testTextField1.getText());
    }

    /**
     * Presses and releases the same button mask: BUTTON3_MASK is the right button and BUTTON1_MASK
     * the left. With auto-wait on, each call returns only after its events are handled.
     */
    private void click(int key) {
        bot.mousePress(key);
        bot.mouseRelease(key);
    }

}
