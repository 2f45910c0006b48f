package com.pellalix.menueditor;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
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
				 JTextField textField = ((JTextField) getComponent());
				 textField.setBorder(new LineBorder(Color.red));
				 textField.selectAll();
				 textField.requestFocusInWindow();
				 JOptionPane.showMessageDialog(null,
					 "Please enter one of: " + String.join(", ", allowedValues), "Alert!", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (ClassCastException exception) {
			return false;
		}
		return super.stopCellEditing();
	}
}
