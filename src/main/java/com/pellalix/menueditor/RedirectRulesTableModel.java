package com.pellalix.menueditor;

import javax.swing.table.DefaultTableModel;

class RedirectRulesTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * This method use for remove data from table.
	 */
	public void removeDataFromTableModel() {
		// Fires no table event, so views showing this model must be refreshed by the caller.
		this.dataVector.removeAllElements();
	}

}
