/*
 * Opens a reply-all to the first item selected in Outlook's active explorer, with the given
 * attachments and body text. The reply's existing HTML body is read first. Files from the
 * semicolon-separated list are then attached and the format is set to HTML. Next, either the given
 * HTML text placed before that existing HTML, or the plain text, is written. The reply is then
 * displayed and all automation handles are released.
 */
package com.pellalix.core.outlook;

import java.io.File;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;

public class SendMailReplyOperation implements OutlookStrategy 
{
    private String _body;
    private String _attachments;
    private String _HTMLBody;
    
    public SendMailReplyOperation( final String body, final String attachments, final String HTMLBody )
    {
        _body = body;
        _attachments = attachments;
        _HTMLBody = HTMLBody;
    }
    
    @Override
    public void executeOperation(final OleAutomation outlook)
    {
   	 // Get the ActiveExplorer object 
        OleAutomation activeExplorer = 
           OutlookHelper.invoke( outlook, "ActiveExplorer" ).getAutomation(); 
       // Get the collection of items selected in ActiveExplorer 
       OleAutomation selection =
           OutlookHelper.invoke( activeExplorer, "Selection" ).getAutomation(); 
    
       // Get the first object in the collection with integer index 1 
       OleAutomation item =
           OutlookHelper.invoke( 
               selection, 
               "Item", 
               1 ).getAutomation(); 
       System.out.println(item);
       // ReplyAll yields a separate reply item; everything below changes that item, not the
       // selected one.
       OleAutomation mailItemAutomation =OutlookHelper.invoke( item,"ReplyAll").getAutomation();
       
       
        // Read before any change, so it holds the body the reply started with.
        Variant html = mailItemAutomation.getProperty(
        		OutlookHelper.property( mailItemAutomation, "HtmlBody" ));
        System.out.println(html.getString());
         //Add Attachment.
         String []attRead=_attachments.split( ";" );
         for(int i=0;i<attRead.length;i++)
         {
             if((attRead[i]!=null)&&(!attRead[i].equals( "" ))&&(!attRead[i].endsWith( ".html" )))
             {
                 File file=new File(attRead[i]);
                 if(file.exists())
                 {
                     OleAutomation attach=OutlookHelper.getProperty(mailItemAutomation,"Attachments");
                    OutlookHelper.invoke( attach,"Add",attRead[i]);
                    // Each pass fetches the Attachments collection anew and releases it after one
                    // Add.
                    attach.dispose();
                 }
             }
         }
         
         // 2 = HTML body format
         OutlookHelper.setProperty( mailItemAutomation, "BodyFormat", 2 );
         // a plain text body keeps its line breaks
         String bodyProperty = "Body";
         if (( _HTMLBody != null && !_HTMLBody.equals( "" ) ))
         {
             // Example: HTML text "<p>Hi</p>" before an existing body X gives "<p>Hi</p>X", and
             // the field keeps the combined text.
             _body = _HTMLBody + html.getString();
             bodyProperty = "HtmlBody";
         }
       OutlookHelper.setProperty( mailItemAutomation, bodyProperty, _body );
       
    OutlookHelper.invoke( mailItemAutomation, "Display" );
 
     mailItemAutomation.dispose();
     // Release the OleAutomation objects
     html.dispose();
     item.dispose();
     selection.dispose();
     activeExplorer.dispose();
    }

}
