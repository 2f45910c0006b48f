/*
 * Builds a Cut, Copy, Paste and Select All popup menu and keeps the enabled state of cut, copy and
 * select-all in step with one text component through a caret listener. The caller attaches both
 * the popup and that listener to the same component. Cut, copy and select-all start disabled and
 * change only on caret updates; paste is always enabled.
 */
package com.pellalix.swing;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class PopupMenuActions  {

	/**
	 * These Action objects are shared by the menu items and the caret listener; a menu item built
	 * from an Action follows its enabled state, so toggling the action updates the menu.
	 */
	Action cut = new DefaultEditorKit.CutAction();
	Action copy = new DefaultEditorKit.CopyAction();
	Action selectAll = new SelectAllAction();
	
	JPopupMenu popup;

	public PopupMenuActions() {
		JMenuItem menuItem  = null;  
		popup = new JPopupMenu();
		menuItem = new JMenuItem( cut );
		cut.setEnabled(false);
	    // The accelerator is set on the action, so it is shown on the menu item; setText
	    // afterwards replaces the action's own name as the item label.
	    menuItem.getAction().putValue(Action.ACCELERATOR_KEY,
		        KeyStroke.getKeyStroke ("ctrl X"));
	    menuItem.setText("Cut");
		popup.add( menuItem );
		menuItem = new JMenuItem( copy );
		copy.setEnabled(false);
	    menuItem.getAction().putValue(Action.ACCELERATOR_KEY,
		        KeyStroke.getKeyStroke ("ctrl C"));

	    menuItem.setText("Copy");
		popup.add( menuItem );
		// Paste is created inline and never disabled, so it stays enabled whatever the selection
		// or clipboard holds.
		menuItem = new JMenuItem( new DefaultEditorKit.PasteAction() );
	    menuItem.getAction().putValue(Action.ACCELERATOR_KEY,
		        KeyStroke.getKeyStroke ("ctrl V"));
	    menuItem.setText("Paste");
		popup.add( menuItem );
		popup.addSeparator();

		menuItem = new JMenuItem( selectAll );
		// No accelerator is set here because SelectAllAction puts ctrl A in its own constructor.
		selectAll.setEnabled(false);
	    menuItem.setText("Select All");
		popup.add( menuItem );
	} 
 
	public JPopupMenu getPopupMenu () {
		return popup;
	}
	
	/**
	 * Each caret update re-reads the selection and the whole text of comp, so the listener must be
	 * added to that same component.
	 */
	public CaretListener getCaretListener(final JTextComponent comp) {
		 return new CaretListener()
		    {
		      @Override
		      public void caretUpdate(CaretEvent e)
		      {
		        // getSelectedText returns null when nothing is selected, which disables cut and
		        // copy.
		        if (comp.getSelectedText() != null)
		        {
		          cut.setEnabled(true);
		          copy.setEnabled(true);
		        }
		        else
		        {
		          cut.setEnabled(false);
		          copy.setEnabled(false);
		        }
		        if (comp.getText().length() > 0)
		        {
		          selectAll.setEnabled(true);
		        }
		        else
		        {
		          selectAll.setEnabled(false);
		        }
		      }
		    };
	}
	
	  /**
	   * getTextComponent uses the event source if it is a text component, otherwise the focused
	   * one; with neither, the action does nothing.
	   */
	  public static class SelectAllAction extends TextAction
	  {
		private static final long serialVersionUID = 1L;

		public SelectAllAction()
	    {
	      super("select-all");
	      putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl A"));
	    }
	 
	    @Override
	    public void actionPerformed(ActionEvent e)
	    {
	      JTextComponent target = getTextComponent(e);
	      if (target != null)
	      {
	        target.selectAll();
	      }
	    }
	  }

}
