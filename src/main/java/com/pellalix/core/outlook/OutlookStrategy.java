/*
 * Implementations run one operation against the Outlook automation object they receive.
 */
package com.pellalix.core.outlook;

import org.eclipse.swt.ole.win32.OleAutomation;

public interface OutlookStrategy 
{
	void executeOperation( OleAutomation outlook );
}
