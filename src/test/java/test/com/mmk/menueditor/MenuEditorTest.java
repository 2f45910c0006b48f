package test.com.mmk.menueditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.pellalix.menueditor.ConfigList;
import com.pellalix.menueditor.Constants;
import com.pellalix.menueditor.MenuEditor;
import com.pellalix.menueditor.XMLConfig;
import com.pellalix.web.MenuHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import obnotia.administration.editors.HTMLEditor;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.swixml.SwingEngine;

/**
 * The Site Manager's jobs against an FTP server (MockFtpServer on port 21) holding a sample site,
 * with the default profile. Dialogs are answered Yes; a file chooser picks {@link #upload}.
 */
public class MenuEditorTest {

	private static final String MENU = "<menu title='Site'><menu id='home' title='Home' description='&lt;p&gt;Hi&lt;/p&gt;'/>"
			+ "<menu id='about' title='About'><menu id='team' title='Team'/></menu></menu>";
	/**
	 * Four digits, then five "_nn" pairs, 19 characters in all. Characters 11-12 are the third
	 * pair, which backupNamesUseTheTwentyFourHourClock reads as the hour.
	 */
	private static final String BACKUP = "\\d{4}(_\\d\\d){5}";

	private static String userHome;
	private static LookAndFeel lookAndFeel;
	private static File home;
	private FakeFtpServer server;
	private FileSystem fs;
	private Timer answerer;
	private File upload;
	private MenuEditor editor;

	@BeforeClass
	public static void setHome() throws Exception {
		// user.home moves to a fresh temp folder, so the profile and application files never touch
		// the real home. The original values are restored in resetHome.
		userHome = System.getProperty("user.home");
		lookAndFeel = UIManager.getLookAndFeel();
		home = Files.createTempDirectory("sitemanager").toFile();
		System.setProperty("user.home", home.getPath());
	}

	@AfterClass
	public static void resetHome() throws Exception {
		System.setProperty("user.home", userHome);
		UIManager.setLookAndFeel(lookAndFeel);
	}

	@Before
	public void start() throws Exception {
		// Needs a display. Without one the test is skipped before answerer or server are set,
		// which is why stop checks both for null.
		assumeFalse(GraphicsEnvironment.isHeadless());
		fs = new UnixFakeFileSystem();
		fs.add(new FileEntry("/www/en/menudef.xml", MENU));
		fs.add(new FileEntry("/www/hr/menudef.xml", MENU.replace("Home", "Početna")));
		fs.add(new FileEntry("/www/redirects.xml", "<root><redirect type='301' matchType='Exact' matchUrl='a.html' redirectUrl='b.html'/></root>"));
		fs.add(new FileEntry("/www/include/css/content.css", "p {}"));
		fs.add(new FileEntry("/www/documents/a.png", "png"));
		server = new FakeFtpServer();
		// A fixed port. If the port is busy the server does not start, and the next assertion
		// fails.
		server.setServerControlPort(21);
		server.setFileSystem(fs);
		server.addUserAccount(new UserAccount("site", "site", "/"));
		server.start();
		assertTrue("FTP port 21 is busy: run again", server.isStarted());

		// By this point setHome has already moved user.home for the whole class.
		new Constants();
		new File(Constants.APPLICATION_HOME).mkdirs();
		XMLConfig.extractFile(Constants.APPLICATION_DEFAULT_PROFILE, Constants.APPLICATION_PROFILE);
		// MockFtpServer takes no "//" in paths
		XMLConfig.setProperty("ftp.path", "/www");
		// Fires on the event thread every 50 ms. A modal dialog runs its own event loop, so the
		// timer still fires while an action started by act blocks on it. Any showing option pane
		// gets Yes, and any file chooser takes `upload`.
		answerer = new Timer(50, e -> {
			for (Window w : Window.getWindows()) {
				// Only the first child of the content pane is checked. That is where the option
				// pane or file chooser is expected.
				Component c = w instanceof JDialog && w.isShowing() ? ((JDialog) w).getContentPane().getComponent(0) : null;
				if (c instanceof JOptionPane) {
					((JOptionPane) c).setValue(JOptionPane.YES_OPTION);
				} else if (c instanceof JFileChooser) {
					((JFileChooser) c).setSelectedFile(upload);
					((JFileChooser) c).approveSelection();
				}
			}
		});
		answerer.start();
		// Built on the event thread. The answerer must already be running here in case the
		// constructor opens a dialog.
		SwingUtilities.invokeAndWait(() -> editor = new MenuEditor());
	}

	@After
	public void stop() {
		if (answerer != null) {
			answerer.stop();
		}
		// the editor and any window it opened
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void downloadAndLanguageSwitch() throws Exception {
		JTree tree = find(editor, "tree1");
		assertEquals("Home", tree.getModel().getChild(tree.getModel().getRoot(), 0).toString());
		assertEquals("a.png", text(find(editor, "documentsField"), 0));
		assertEquals("home", ((JTable) find(editor, "attributesTable")).getValueAt(0, 2));

		SwingUtilities.invokeAndWait(() -> ((JComboBox) find(editor, "languages")).setSelectedItem("Hrvatski"));
		assertEquals("hr", editor.getLanguage());
		assertEquals("Početna", tree.getModel().getChild(tree.getModel().getRoot(), 0).toString());
		act(editor.ActionDownloadFile);
		// each reload keeps one selection listener, so a click is handled once
		assertEquals(1, tree.getTreeSelectionListeners().length);
	}

	@Test
	public void editPageAndSaveWithBackup() throws Exception {
		JTree tree = find(editor, "tree1");
		SwingUtilities.invokeAndWait(() -> {
			tree.setSelectionRow(2);
			((JTable) find(editor, "attributesTable")).setValueAt("Our story", 2, 2);
			((HTMLEditor) ((JPanel) find(editor, "contentPanel")).getComponent(0)).setContent("<p>We <b>build</b></p>");
			// a search shows only the matching pages; the save keeps them all
			((JTextField) find(editor, "textFieldSearch")).setText("team");
		});
		act(editor.ActionSearchContent);
		// After searching for "team", the root keeps a single child.
		assertEquals(1, tree.getModel().getChildCount(tree.getModel().getRoot()));
		act(editor.ActionUploadFile);

		String menu = read("/www/en/menudef.xml");
		assertTrue(menu, menu.contains("subtitle=\"Our story\"") && menu.contains("&lt;p&gt;We &lt;b&gt;build&lt;/b&gt;&lt;/p&gt;"));
		// The page hidden by the search, and its escaped description, are still written out.
		assertTrue(menu, menu.contains("id=\"home\"") && menu.contains("description=\"&lt;p&gt;Hi&lt;/p&gt;\""));
		List<String> backups = names("/www/en", BACKUP + "menudef.xml");
		assertEquals(1, backups.size());
		// The backup holds the server's file exactly as it was before the upload.
		assertEquals(MENU, read("/www/en/" + backups.get(0)));
		assertEquals(1, names("/www", BACKUP + "redirects.xml").size());
	}

	@Test
	public void backupNamesUseTheTwentyFourHourClock() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is now about 18 o'clock
		int offset = Math.floorMod(18 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
		try {
			act(editor.ActionUploadFile);
		} finally {
			// Restored in finally so a failed upload does not leave later tests in the shifted
			// zone.
			TimeZone.setDefault(zone);
		}
		String backup = names("/www/en", BACKUP + "menudef.xml").get(0);
		// A 24-hour name shows 18 here (or 17/19 if the hour turns during the run). A 12-hour name
		// would show 06 or 07, so 13 separates the two.
		assertTrue(backup, Integer.parseInt(backup.substring(11, 13)) >= 13);
	}

	@Test
	public void documentsUploadAndDelete() throws Exception {
		// The answerer's file chooser branch picks this file.
		upload = File.createTempFile("new", ".txt");
		act(editor.addFileAction);
		assertTrue(fs.exists("/www/documents/" + upload.getName()));
		assertEquals(upload.getName(), MenuHandler.getAllDocuments(editor.getSelectedElement()).get(0).getName());
		JList list = find(editor, "documentsField");
		// The existing a.png plus the uploaded file.
		assertEquals(2, list.getModel().getSize());

		// Index 0 is a.png, which is deleted from the server below.
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
		act(editor.removeFileAction);
		assertFalse(fs.exists("/www/documents/a.png"));
		assertEquals(upload.getName(), text(list, 0));
	}

	@Test
	public void redirectsEditedAndSaved() throws Exception {
		JFrame redirects = openRedirects();
		// Looked up as a public field by name, so no compile-time type of the redirects frame is
		// needed.
		act((Action) redirects.getClass().getField("ActionAdd").get(redirects));
		SwingUtilities.invokeAndWait(() -> {
			JTable table = find(redirects, "redirectRulesTable");
			// Row 1 is the added row, after the one read from redirects.xml. Columns 2 and 3 end
			// up as matchUrl and redirectUrl.
			table.setValueAt("old.html", 1, 2);
			table.setValueAt("new.html", 1, 3);
		});
		act((Action) redirects.getClass().getField("ActionConfirm").get(redirects));
		assertFalse(redirects.isShowing());
		act(editor.ActionUploadFile);

		String saved = read("/www/redirects.xml");
		assertTrue(saved, saved.contains("matchUrl=\"a.html\"") && saved.contains("matchUrl=\"old.html\" matchType=\"Exact\" redirectUrl=\"new.html\""));
	}

	@Test
	public void downloadReadsTheServersRedirects() throws Exception {
		((FileEntry) fs.getEntry("/www/redirects.xml")).setContents("<root><redirect type='301' matchType='Exact' matchUrl='a.html' redirectUrl='b.html'/>"
				+ "<redirect type='302' matchType='Exact' matchUrl='c.html' redirectUrl='d.html'/></root>");
		act(editor.ActionDownloadFile);
		JFrame redirects = openRedirects();
		assertEquals(2, ((JTable) find(redirects, "redirectRulesTable")).getRowCount());
	}

	@Test
	public void aMatchTypeOutsideTheListIsMarked() throws Exception {
		JTable table = find(openRedirects(), "redirectRulesTable");
		SwingUtilities.invokeAndWait(() -> {
			table.editCellAt(0, 1);
			((JComboBox) table.getEditorComponent()).setSelectedIndex(-1);
			assertFalse(table.getCellEditor().stopCellEditing());
			assertEquals(Color.red, ((LineBorder) ((JComboBox) table.getEditorComponent()).getBorder()).getLineColor());
		});
	}

	@Test
	public void pastedUrlKeepsItsPath() throws Exception {
		JFrame redirects = openRedirects();
		JTable table = find(redirects, "redirectRulesTable");
		SwingUtilities.invokeAndWait(() -> {
			table.editCellAt(0, 2);
			((JTextField) table.getEditorComponent()).setText("http://localhost:8080/old-news.html");
			table.getCellEditor().stopCellEditing();
		});
		// Scheme, host and port are dropped, and only the path is kept.
		assertEquals("/old-news.html", table.getValueAt(0, 2));
	}

	@Test
	public void theOnlyProfileIsTakenWithoutTheChooser() throws Exception {
		File profile = new File(home, ".sitemanager/site1/config.xml");
		profile.getParentFile().mkdirs();
		Files.copy(new File(Constants.APPLICATION_PROFILE).toPath(), profile.toPath());
		// A single profile folder is taken without the chooser. The call returns false and sets
		// dir and APPLICATION_PROFILE to that profile.
		assertFalse(new ConfigList(true).checkIfOneDirOrFile(true));
		assertEquals("site1", ConfigList.dir);
		assertEquals(profile.getPath(), Constants.APPLICATION_PROFILE);
		profile.delete();
	}

	private JFrame openRedirects() throws Exception {
		act(editor.ActionEditHttpRedirects);
		// The new window is the first showing window that is not the editor. get() throws if none
		// opened.
		return (JFrame) List.of(Window.getWindows()).stream().filter(w -> w.isShowing() && w != editor).findFirst().get();
	}

	private void act(Action action) throws Exception {
		// Runs the action on the event thread with a null event and waits for it to finish. Any
		// dialog it opens is answered by `answerer`.
		SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(Object frame, String id) {
		try {
			Field swix = frame.getClass().getDeclaredField("swix");
			swix.setAccessible(true);
			return (T) ((SwingEngine) swix.get(frame)).find(id);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(JList list, int index) {
		// The list entries are JLabels, not strings.
		return ((JLabel) list.getModel().getElementAt(index)).getText();
	}

	private String read(String path) throws Exception {
		// Decoded as UTF-8 so non-ASCII titles such as "Početna" compare correctly.
		return new String(((FileEntry) fs.getEntry(path)).createInputStream().readAllBytes(), "UTF-8");
	}

	private List<String> names(String dir, String regex) {
		// The regex must match the whole name, not just a part.
		return ((List<String>) fs.listNames(dir)).stream().filter(n -> n.matches(regex)).collect(Collectors.toList());
	}
}
