package com.pellalix.swing;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * An EventQueue that shows Cut, Copy, Paste and Select All on a popup trigger
 * over any text component. Install it with
 * <code>Toolkit.getDefaultToolkit().getSystemEventQueue().push(new TCPopupEventQueue())</code>.
 */
public class TCPopupEventQueue extends EventQueue {

	@Override
	protected void dispatchEvent(AWTEvent event) {
		super.dispatchEvent(event);
		if (!(event instanceof MouseEvent) || !(event.getSource() instanceof Component))
			return;
		MouseEvent me = (MouseEvent) event;
		if (!me.isPopupTrigger() || MenuSelectionManager.defaultManager().getSelectedPath().length > 0)
			return;
		Component source = (Component) me.getSource();
		Component comp = SwingUtilities.getDeepestComponentAt(source, me.getX(), me.getY());
		if (!(comp instanceof JTextComponent))
			return;
		JTextComponent text = (JTextComponent) comp;
		if (text.isFocusOwner()) {
			showPopup(text, source, me.getX(), me.getY());
			return;
		}
		// the actions work on the focused text component: show them once it has the focus
		FocusAdapter showOnFocus = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				text.removeFocusListener(this);
				showPopup(text, source, me.getX(), me.getY());
			}
		};
		text.addFocusListener(showOnFocus);
		// a text component that cannot take the focus keeps no listener
		if (!text.requestFocus(false))
			text.removeFocusListener(showOnFocus);
	}

	private void showPopup(JTextComponent text, Component invoker, int x, int y) {
		PopupMenuActions actions = new PopupMenuActions();
		// enables Cut, Copy and Select All for the text as it is now
		actions.getCaretListener(text).caretUpdate(null);
		actions.getPopupMenu().show(invoker, x, y);
	}
}
