package com.pellalix.core.outlook;

import com.pellalix.core.SelectedEmailInfo;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;

/**
 * Copies the subject and sender of the first selected item in the active explorer into the info
 * object passed to the constructor.
 */
public class SelectedMailOperation implements OutlookStrategy
{
	private SelectedEmailInfo emailInfo=null;
	
	public SelectedMailOperation( final SelectedEmailInfo emailInfo )
	{
		this.emailInfo=emailInfo;
	}
	
	@Override
	public void executeOperation(final OleAutomation outlook)
	{
        // Get the ActiveExplorer object 
        OleAutomation activeExplorer = 
            OutlookHelper.invoke( outlook, "ActiveExplorer" ).getAutomation(); 
        // Get the collection of items selected in ActiveExplorer 
        OleAutomation selectedEmails =
            OutlookHelper.invoke( activeExplorer, "Selection" ).getAutomation(); 
        // Get the count of selected items 
        Variant selectedCount = selectedEmails.getProperty(
            OutlookHelper.property( selectedEmails, "Count" ) ); 
 
        // Only the first item is read, even when several are selected. With nothing selected, the
        // info object is not touched and keeps whatever selected flag it had.
        if ( selectedCount.getLong() > 0 )
        {
            // Get the first object in the collection with integer index 1 
            OleAutomation selectedEmail =
                OutlookHelper.invoke( 
                    selectedEmails, 
                    "Item", 
                    1 ).getAutomation(); 

            // Get the subject and the sender of the email 
            Variant subject =
                selectedEmail.getProperty( 
                    OutlookHelper.property( selectedEmail, "Subject" ) ); 
            Variant senderEmailAddress =
                selectedEmail.getProperty( 
                    OutlookHelper.property( selectedEmail, "SenderEmailAddress" ) ); 
            Variant senderName =
                selectedEmail.getProperty( 
                    OutlookHelper.property( selectedEmail, "SenderName" ) ); 
                    
                    
            // The selected flag is set only together with the three mail fields, so a true flag
            // means they were filled by this call.
            emailInfo.setSelected( true );
            emailInfo.setSenderEmailAddress( senderEmailAddress.getString() );
            emailInfo.setSenderName( senderName.getString() );
            emailInfo.setSubject( subject.getString() );
 
            // Release the OleAutomation objects 
            selectedEmail.dispose();
        }
 
        // Release the OleAutomation objects 
        selectedEmails.dispose();
        activeExplorer.dispose();
	}

}
