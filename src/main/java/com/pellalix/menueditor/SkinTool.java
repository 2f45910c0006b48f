/*
 * Sets UI scaling and FlatLaf menu-bar system properties, installs the FlatLaf light look and
 * feel, then overrides a few of its defaults; any failure is only printed.
 */
package com.pellalix.menueditor;

import javax.swing.UIManager;

public class SkinTool {

	public static void setFlatLaf() {
		try {
			System.setProperty("Dsun.java2d.uiScale", "1");
			System.setProperty("sun.java2d.uiScale", "1");
			System.setProperty("flatlaf.menuBarEmbedded", "true");
			UIManager.setLookAndFeel("com.formdev.flatlaf.FlatLightLaf");
			UIManager.put("Component.focusWidth", 1);
            UIManager.put("ScrollBar.showButtons", true);
			UIManager.put("TabbedPane.showTabSeparators", true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
