package com.pellalix.swing;

import com.pellalix.util.FileTool;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This <code>JFrame</code> class is for examining the release notes of a new
 * version of an application. It gets a HTML file and shows the text
 * in a <code>JEditorPane</code> along with exit and print buttons.
 * <p>
 * <b>Example: </b>
 * 
 * <pre>
 * JFrame frame = new ReleaseNotesFrame(&quot;release_notes.html&quot;);
 *
 * frame.setVisible(true);
 * </pre>
 * 
 * 
 */
public class ReleaseNotesFrame extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger("com.pellalix.swing");
	/**
	 * Loaded once when the class is first used. A missing bundle fails there, before any frame
	 * exists.
	 */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle(
			"com.pellalix.swing.locale.lang", Locale.getDefault());

	private JEditorPane jeditorPane;

	/**
	 * Create release notes frame using given file name. The file name gets
	 * using {@code ClassLoader.getResourceAsStream(filename)}
	 * 
	 * @param releaseNotesHTMLFile
	 *            the fully qualified name of the HTML file
	 */
	public ReleaseNotesFrame(String releaseNotesHTMLFile) {
		// Closing from the title bar goes through exitFrame, the same as the Close button.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exitFrame();
			}
		});

		String releaseNotes;

		// Any exception from loading is caught. The frame then shows an error line naming the file
		// instead of the notes, and logs a warning.
		try {
			releaseNotes = FileTool.loadFromTextFile(getClass()
					.getClassLoader().getResourceAsStream(releaseNotesHTMLFile),
					"UTF-8");
		} catch (Exception e) {
			releaseNotes = new StringBuilder(
					"Error: File load exception, could load the release notes from:")
					.append(releaseNotesHTMLFile).toString();
			logger.warning(releaseNotes + " " + e);
		}

		// Icon paths are resolved from the class loader root, not relative to this package.
		URL url = getClass().getClassLoader().getResource(
				"com/pellalix/swing/icons/icons8/25/exit.png");

		ImageIcon closeIcon = new ImageIcon(url);
		URL printurl = getClass().getClassLoader().getResource(
				"com/pellalix/swing/icons/icons8/25/printer.png");
		ImageIcon printIcon = new ImageIcon(printurl);

		JPanel jp = new JPanel(new BorderLayout());

		JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		setTitle(resourceBundle.getString("Title.release_notes"));

		JButton printButton = new JButton(
				resourceBundle.getString("Button.print"), printIcon);
		printButton.setActionCommand("print");
		bar.add(printButton);

		printButton.addActionListener(this);

		JButton closeButton = new JButton(
				resourceBundle.getString("Button.close"), closeIcon);
		closeButton.setActionCommand("close");
		bar.add(closeButton);

		closeButton.addActionListener(this);

		// The content is rendered as HTML, so the resource must hold HTML markup.
		jeditorPane = new JEditorPane("text/html", releaseNotes);

		JScrollPane jsp = new JScrollPane(jeditorPane);

		jp.add(jsp, BorderLayout.CENTER);
		jp.add(bar, BorderLayout.SOUTH);
		getContentPane().add(jp);
		// Fixed initial size of 900 by 350 pixels. The platform chooses the location.
		setSize(900, 350);
		setLocationByPlatform(true);
	}

	/**
	 * Listen to various buttons on frame
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Matched without regard to case against the commands set on the buttons.
		if (e.getActionCommand().equalsIgnoreCase("close"))
			exitFrame();
		if (e.getActionCommand().equalsIgnoreCase("print")) {
			try {
				// Shows the print dialog. Printing errors are only written to standard error.
				jeditorPane.print();
			} catch (PrinterException e1) {
				e1.printStackTrace();
			}
		}
	}

	public void exitFrame() {
		setVisible(false);
		dispose();
	}
}
