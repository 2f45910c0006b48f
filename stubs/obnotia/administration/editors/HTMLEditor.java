/*
 * Stand-in for the obnotia HTML editor component (obnotia is served by no registry):
 * a small working replacement, written from the project's callers, that hands the
 * work to a JEditorPane with Swing's HTMLEditorKit.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.html.HTMLEditorKit;

/**
 * WYSIWYG HTML editor: a toolbar of the kit's own style actions above the editing pane.
 */
public class HTMLEditor extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Version of the running JVM. */
	public static String jvm_version = System.getProperty("java.version");

	/** Kit action names and their button labels. */
	private static final String[][] TOOLS = {
		{"font-bold", "B"}, {"font-italic", "I"}, {"font-underline", "U"},
		{"left-justify", "Left"}, {"center-justify", "Center"}, {"right-justify", "Right"},
		{"InsertUnorderedList", "\u2022 List"}, {"InsertOrderedList", "1. List"},
		{"InsertTable", "Table"}, {"InsertHR", "Line"}};

	private final JEditorPane pane = new JEditorPane();
	private final JToolBar toolbar = new JToolBar();

	/** The HTML last given to setContent, and the pane's text right after it. */
	private String content = "";
	private String loaded = "";

	public HTMLEditor() {
		super(new BorderLayout());
		HTMLEditorKit kit = new HTMLEditorKit();
		pane.setEditorKit(kit);
		for (String[] tool : TOOLS) {
			for (Action action : kit.getActions()) {
				if (tool[0].equals(action.getValue(Action.NAME))) {
					toolbar.add(action).setText(tool[1]);
				}
			}
		}
		toolbar.setFloatable(false);
		add(toolbar, BorderLayout.NORTH);
		add(new JScrollPane(pane), BorderLayout.CENTER);
		setContent(null);
	}

	/**
	 * Lays the toolbar's buttons out in rows that wrap at the editor's width.
	 */
	public void setFlowToolbarLayout() {
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2) {
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension preferredLayoutSize(Container target) {
				Insets in = target.getInsets();
				int width = getWidth() > 0 ? getWidth() - in.left - in.right : Integer.MAX_VALUE;
				int x = 0, y = getVgap(), rowHeight = 0, maxX = 0;
				for (Component c : target.getComponents()) {
					Dimension d = c.getPreferredSize();
					if (x > 0 && x + getHgap() + d.width > width) {
						y += rowHeight + getVgap();
						x = 0;
						rowHeight = 0;
					}
					x += getHgap() + d.width;
					rowHeight = Math.max(rowHeight, d.height);
					maxX = Math.max(maxX, x);
				}
				return new Dimension(maxX + getHgap() + in.left + in.right, y + rowHeight + getVgap() + in.top + in.bottom);
			}
		});
		revalidate();
	}

	/**
	 * Shows the given HTML; null shows an empty page.
	 */
	public void setContent(String html) {
		content = html == null ? "" : html;
		pane.setText(content);
		pane.setCaretPosition(0);
		loaded = pane.getText();
	}

	/**
	 * The whole HTML document; while nothing was edited, the body is the HTML as given to setContent.
	 */
	public String getContent() {
		String html = pane.getText();
		return html.equals(loaded) ? "<html><body>" + content + "</body></html>" : html;
	}
}
