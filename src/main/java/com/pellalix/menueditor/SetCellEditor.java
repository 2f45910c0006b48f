/*
 * Edits table cells through a combo box filled with the given values and refuses to commit any
 * value not among them. A rejected value gets a red border, its text is selected, focus is
 * requested back and an error dialog lists the allowed values.
 */
package com.pellalix.menueditor;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.border.LineBorder;

class SetCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;
	private String[] allowedValues;

	public SetCellEditor(String[] values) {
		super(new JComboBox(values));
		this.allowedValues = values;
	}

	@Override
	public boolean stopCellEditing() {
		try {
			String editingValue = (String)getCellEditorValue();
			if(!Arrays.asList(allowedValues).contains(editingValue)) {
				 JComboBox comboBox = ((JComboBox) getComponent());
				 comboBox.setBorder(new LineBorder(Color.red));
				 comboBox.getEditor().selectAll();
				 comboBox.requestFocusInWindow();
				 JOptionPane.showMessageDialog(null,
					 "Please enter one of: " + String.join(", ", allowedValues), "Alert!", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (ClassCastException exception) {
			// A value that is not a String is also refused, so editing stays open.
			return false;
		}
		return super.stopCellEditing();
	}
}
