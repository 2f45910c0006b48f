/*
 * Builds a new Outlook mail item from the constructor's values and opens it on screen. CreateItem
 * makes the item. Files from the semicolon-separated attachment list are added, then recipients,
 * format, subject and body are set. Finally Display is invoked and the item's automation handle is
 * released.
 */
package com.pellalix.core.outlook;

import java.io.File;

import org.eclipse.swt.ole.win32.OleAutomation;

public class SendMailOperation implements OutlookStrategy
{
	String _emailAddress;
	String _subject;
	String _body;
	String _cc;
	String _bcc;
	String _attachments;
	String _HTMLBody;
	  
	public SendMailOperation( final String emailAddress, final String subject, final String body,
                              final String cc, final String bcc, final String attachments, final String HTMLBody  )
  {
      this._emailAddress = emailAddress;
      this._subject = subject;
      this._body = body;
      this._cc = cc;
      this._bcc = bcc;
      this._attachments = attachments;
      this._HTMLBody = HTMLBody;
  }
	
	@Override
	public void executeOperation(final OleAutomation outlook)
	{
		OleAutomation mailItemAutomation =
     OutlookHelper.invoke( outlook, "CreateItem", 0 ).getAutomation();    // 0 = mail item

    
    //Add Attachment.
    String []attRead=_attachments.split( ";" );
    // A path is attached only if it is non-empty, does not end in .html and names an existing
    // file; for "a.pdf;;b.html" only a.pdf is tried.
    for(int i=0;i<attRead.length;i++)
    {
      if((attRead[i]!=null)&&(!attRead[i].equals( "" ))&&(!attRead[i].endsWith( ".html" )))
      {
         File file=new File(attRead[i]);
         if(file.exists())
         {
             OleAutomation attach=OutlookHelper.getProperty(mailItemAutomation,"Attachments");
             OutlookHelper.invoke( attach,"Add",attRead[i]);
          }
      }
    }
  	OutlookHelper.setProperty( mailItemAutomation, "To", _emailAddress );
  	OutlookHelper.setProperty( mailItemAutomation, "Cc", _cc );
  	OutlookHelper.setProperty( mailItemAutomation, "Bcc", _bcc );
  	// 2 = HTML body format
  	OutlookHelper.setProperty( mailItemAutomation, "BodyFormat", 2 );
  	OutlookHelper.setProperty( mailItemAutomation, "Subject", _subject );
    // a plain text body keeps its line breaks
    String bodyProperty = "Body";
    // A non-empty HTML text replaces the stored plain body, also in the field, and is written to
    // HtmlBody; otherwise the plain body is written to Body.
    if (( _HTMLBody != null && !_HTMLBody.equals( "" ) ))
    {
        _body = _HTMLBody;
        bodyProperty = "HtmlBody";
    }
  	OutlookHelper.setProperty( mailItemAutomation, bodyProperty, _body );
  
  	// Display shows the draft; no Send call is made here.
  	OutlookHelper.invoke( mailItemAutomation, "Display" );
  
    mailItemAutomation.dispose();
 }

}
