package com.pellalix.menueditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

class UrlCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	public UrlCellEditor() {
		super(new JTextField());
	}

	/**
	 * Text without an http or https scheme, such as a path that is already relative, is left
	 * unchanged.
	 */
	@Override
	public boolean stopCellEditing() {
		JTextField textField = ((JTextField)getComponent());
		String url = textField.getText();
		// strip scheme and host so only the path, with its leading "/", remains
		String relativeUrl = url.replaceFirst("^http[s]?:\\/\\/[^\\/]+", "");
		textField.setText(relativeUrl);
		return super.stopCellEditing();
	}

}
