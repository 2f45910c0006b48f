/*
 * Edits the "redirect" elements of a JDOM document in a Swing table and writes them back only on
 * confirmation. The constructor stores the document, then init builds the window from a SwiXML
 * layout, finds the table and fills it with one row per "redirect" element, reading four
 * attributes as strings. Add, Delete and Clear change only the table model. Confirm removes every
 * "redirect" child of the root element and adds one element back for each row that passes
 * validation. Cancel and closing the window dispose the frame without touching the document.
 */
package com.pellalix.menueditor;

import com.pellalix.web.redirect.MatchType;
import com.pellalix.web.redirect.RedirectRule;
import com.pellalix.web.redirect.RedirectType;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.swixml.SwingEngine;

public class HttpRedirectEditor extends JFrame {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Bound to this frame; after insert has built the layout, find looks up components by their id
	 * in it.
	 */
	SwingEngine swix = new SwingEngine(this);
	
	JTable redirectRulesTable;
	/**
	 * Created with the frame but empty; its four columns are added in initRedirectRulesTable, and
	 * Confirm reads them back by the same indexes 0 to 3.
	 */
	RedirectRulesTableModel redirectRulesTableModel = new RedirectRulesTableModel();
	
	Document redirectsXmlDoc;

	public HttpRedirectEditor(Document redirectsXmlDoc) throws Exception {
		this.redirectsXmlDoc = redirectsXmlDoc;
		init();
	}
	
	private void initRedirectRulesTable() {
		redirectRulesTableModel.addColumn("Redirect type");
		redirectRulesTableModel.addColumn("Match type");
		redirectRulesTableModel.addColumn("Match URL");
		redirectRulesTableModel.addColumn("Target URL");
		
		redirectRulesTable.setAutoCreateRowSorter(true);
		redirectRulesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		redirectRulesTable.setModel(redirectRulesTableModel);
		
		redirectRulesTable.getColumnModel().getColumn(0).setCellEditor(new SetCellEditor(RedirectType.getValues()));
		redirectRulesTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		redirectRulesTable.getColumnModel().getColumn(1).setCellEditor(new SetCellEditor(MatchType.getValues()));
		redirectRulesTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		redirectRulesTable.getColumnModel().getColumn(2).setCellEditor(new UrlCellEditor());
		redirectRulesTable.getColumnModel().getColumn(2).setPreferredWidth(500);
		redirectRulesTable.getColumnModel().getColumn(3).setPreferredWidth(500);
		
		// getDescendants searches the whole tree, so "redirect" elements at any depth are loaded;
		// a missing attribute becomes an empty string in its cell.
		Iterator<Element> redirectsIterator = redirectsXmlDoc.getDescendants(new ElementFilter("redirect"));
		
		while (redirectsIterator.hasNext()) {
			Element redirectElement = redirectsIterator.next();
			
			redirectRulesTableModel.addRow(
					new String[] {
							(redirectElement.getAttribute("type") != null) ? redirectElement.getAttribute("type").getValue() : "", 
							(redirectElement.getAttribute("matchType") != null) ? redirectElement.getAttribute("matchType").getValue() : "", 
							(redirectElement.getAttribute("matchUrl") != null) ? redirectElement.getAttribute("matchUrl").getValue() : "",
							(redirectElement.getAttribute("redirectUrl") != null) ? redirectElement.getAttribute("redirectUrl").getValue() : ""
					});
		}
	}

	private void initObjects() {
		redirectRulesTable = (JTable) swix.find("redirectRulesTable");
	}
	private void initData() {
		initRedirectRulesTable();
	}

	/**
	 * Order matters: insert must build the layout before initObjects can find the table, and
	 * initData needs that table. Closing the window only hides and disposes it, so nothing is
	 * written to the document.
	 */
	private void init() throws Exception {
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});

		swix.insert("com/pellalix/menueditor/httpRedirectUi.xml", this);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		setTitle("HTTP Redirects - " + XMLConfig.getProperty("system.web_site").replaceAll("http://", ""));
		setIconImage(new ImageIcon(getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/arrow_branch.png")).getImage());
		
		this.initObjects();
		this.initData();
	}
	
	public static void loadSkin() {
	        SkinTool.setFlatLaf();
	}
	
	static {
        // Set the name of the application menu item
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Site Manager");

        // Use the screen menu bar instead of the frame's menu bar
        System.setProperty("com.apple.macos.useScreenMenuBar", "true");

        // Use small tabs
        System.setProperty("com.apple.macos.smallTabs", "true");

        // Enable live resizing
        System.setProperty("com.apple.mrj.application.live-resize", "true");
	}
	
	/* MAIN MENU */
	public Action ActionConfirm = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent e) {
			Confirm();
		}
	};
	
	public Action ActionAdd = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// New rows start with the Permanent302 value, the Exact match type name and two empty
			// URLs; with an empty match URL the row may fail validation in Confirm.
			redirectRulesTableModel.addRow(new Vector<String>(Arrays.asList(
					RedirectType.Permanent302.getValue(), 
					MatchType.Exact.name(), 
					"", ""
					)));
		}
	};
	
	public Action ActionDelete = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent e) {
			Delete();
		}
	};
	
	public Action ActionClear = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent e) {
			Clear();
		}
	};
	
	public Action ActionCancel = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent e) {
			setVisible(false);
			dispose();
		}
	};
	
	private void Confirm() {
        redirectRulesTableModel.fireTableDataChanged();
        
		// Nothing changes in the document unless the user answers Yes.
		if (JOptionPane.showConfirmDialog(swix.getRootComponent(), "Apply this list of redirects?", "Confirmation", 
				JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, new ImageIcon(getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/table_refresh.png"))) == JOptionPane.YES_OPTION) {
			
			// Clears the old rules first, so afterwards the root holds only rules rebuilt from the
			// table rows.
			redirectsXmlDoc.getRootElement().removeContent(new ElementFilter("redirect"));
			
			List<String> invalidRules = new ArrayList<>();
			// Reads by model index, so the current sort order of the view does not matter.
			// Removing a row shifts later rows down: with invalid row A at 0 and valid row B at 1,
			// A is removed, count drops to -1, the loop raises it to 0 and B is checked there.
			for (int count = 0; count < redirectRulesTableModel.getRowCount(); count++) {
				String type = (String) redirectRulesTableModel.getValueAt(count, 0);
				String matchType = (String) redirectRulesTableModel.getValueAt(count, 1);
				String match = (String) redirectRulesTableModel.getValueAt(count, 2);
				String redirect = (String) redirectRulesTableModel.getValueAt(count, 3);
				
				// a type or match type outside its list (a missing attribute) makes the rule invalid
				boolean known = Arrays.asList(RedirectType.getValues()).contains(type) && Arrays.asList(MatchType.getValues()).contains(matchType);
				// Only known values are converted: the type is looked up by its value and the
				// match type by enum name, so unknown text never reaches valueOf.
				RedirectRule redirectRule = new RedirectRule(known ? RedirectType.getByValue(type) : null, known ? MatchType.valueOf(matchType) : null, match, redirect);
				if (known && redirectRule.isValid()) {
					Element redirectElement = redirectRule.toElement();
					redirectsXmlDoc.getRootElement().addContent(redirectElement);
				} else {
					redirectRulesTableModel.removeRow(count);
					// The next row has moved into this index
					count--;
					invalidRules.add(redirectRule.matchUrl);
				}
			}

			// Lists the match URLs of removed rows joined by ", "; the frame still closes after
			// the warning.
			if (invalidRules.size() > 0) {
				String invalidRulesMessage = "Some rules were invalid and were removed from the list: " + invalidRules.stream().collect(Collectors.joining(", "));
				JOptionPane.showMessageDialog(swix.getRootComponent(), invalidRulesMessage, getTitle(), JOptionPane.WARNING_MESSAGE);
			}
			
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Works on the rows selected in the view; no selection does nothing.
	 */
	private void Delete() {
		int[] selectedRowsIndexes = redirectRulesTable.getSelectedRows();
		
		if (selectedRowsIndexes.length == 0) {
			return;
		}
		
		// A single row is deleted without asking; several rows need a Yes.
		if (selectedRowsIndexes.length == 1 || 
				JOptionPane.showConfirmDialog(swix.getRootComponent(), "You are about to delete " + selectedRowsIndexes.length + " rows. Really delete?", 
						"Delete confirmation", 
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, 
						new ImageIcon(getClass().getClassLoader().getResource("com/pellalix/menueditor/icons/delete.png"))
						) == JOptionPane.YES_OPTION) {
			// View indexes are taken from the highest down, and each is mapped to a model index
			// just before its row is removed.
			IntStream.of(selectedRowsIndexes)
				.boxed()
				.sorted(Collections.reverseOrder())
				.map(redirectRulesTable::convertRowIndexToModel)
				.forEach(redirectRulesTableModel::removeRow);
		}
	}
	
	/**
	 * Reuses Delete, so clearing a table with more than one row asks for confirmation, while a
	 * single row goes without.
	 */
	private void Clear() {
		redirectRulesTable.selectAll();
		Delete();
	}
	
}
