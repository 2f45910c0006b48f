/*
 * Windows bridge that drives Microsoft Outlook through SWT OLE automation. Sending, replying and
 * reading the selected message are each wrapped in an OutlookStrategy and handed to
 * executeOperation. That method runs on the SWT display thread: it creates a hidden shell, frame,
 * client site and automation object, runs the strategy, then disposes them. The client name comes
 * from mmk.application.mail_client and defaults to outlook2000 here, so status checks and replies
 * target Outlook unless another client is configured.
 */
package com.pellalix.core;

import com.pellalix.core.outlook.OutlookStrategy;
import com.pellalix.core.outlook.SelectedMailOperation;
import com.pellalix.core.outlook.SendMailOperation;
import com.pellalix.core.outlook.SendMailReplyOperation;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleClientSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A Windows MS OLE INTEGRATION CLASS.
 */
public class NativeBridgeImplWin32 extends NativeBridge {

	private static Logger logger = Logger.getLogger("com.pellalix.win32");

	public void sendEmailUsingOutlook(final String _emailAddress,
			final String _subject,
			final String _body,
			final String _cc,
			final String _bcc,
			final String _attachment,
			final String _HTMLBody) throws Exception {

		// Fills in the configured client name, which only decides the OLE class name used in
		// executeOperation.
		sendEmailUsingOutlook(_emailAddress, _subject, _body, _cc, _bcc, _attachment, _HTMLBody, getMailClient());

	}

	@Override
	public void sendEmailUsingOutlook(final String _emailAddress,
			final String _subject,
			final String _body,
			final String _cc,
			final String _bcc,
			final String _attachment,
			final String _HTMLBody,
			final String _outlookType) throws Exception {

		logger.finest("Sending email thru Outlook to " + _emailAddress);
		executeOperation(new SendMailOperation(_emailAddress, _subject, _body, _cc, _bcc, _attachment, _HTMLBody), _outlookType);

	}

	@Override
	public Process sendEmailUsingDefaultMailerWithAttachmentAsReply(final String _body, final String _attachments, final String _HTMLBody) throws Exception {
		SystemMailerStatus status = getSystemMailerStatus();
		if (status.isCanReply()) {
			executeOperation(new SendMailReplyOperation(_body, _attachments, _HTMLBody), getMailClient());
		}
		return null;
	}

	private SelectedEmailInfo getSelectedEmailInfoFromOutlook() throws Exception {
		final SelectedEmailInfo emailInfo = new SelectedEmailInfo();
		// The strategy fills the passed-in info object through automation; it is returned after
		// executeOperation completes.
		executeOperation(new SelectedMailOperation(emailInfo), getMailClient());
		return emailInfo;
	}

	@Override
	public SystemMailerStatus getSystemMailerStatus() throws Exception {
		SystemMailerStatus emailStatus = new SystemMailerStatus();
		String mailClient = getMailClient();

		// Only client names starting with outlook query Outlook; anything else returns the default
		// status with canReply false.
		if (mailClient != null && mailClient.startsWith("outlook")) {
			emailStatus.setSelectedEmailInfo(getSelectedEmailInfoFromOutlook());
			emailStatus.setCanReply(true);
		}

		return emailStatus;
	}

	@Override
	public boolean canReply() {
		// Always true on Windows; whether a reply is actually sent depends on
		// getSystemMailerStatus.
		return true;
	}

	private String getMailClient() {
		String mailClient = System.getProperty("mmk.application.mail_client");
		if ((mailClient == null) || (mailClient.equals(""))) {
			// This default differs from the base class, which uses default when the property is
			// unset and so sends through SendTo.exe.
			mailClient = "outlook2000";
		}
		return mailClient;
	}

	public void executeOperation(final OutlookStrategy strategy, final String outlookType) throws Exception {
        try {
            // syncExec runs the block on the SWT user-interface thread and waits for it to finish.
            // Inside, failures are thrown as RuntimeException; the outer catch prints and rethrows
            // anything that escapes.
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
            Display display = Display.getDefault();
            Shell shell = new Shell(display);

            // Create a frame to act as the parent of the OLE Client Site

            OleFrame frm = new OleFrame(shell, SWT.NONE);
			// Only the exact name outlook2007 selects the versioned class Outlook.Application.12;
			// every other name uses Outlook.Application.
			String appClass = outlookType.equals("outlook2007") ? "Outlook.Application.12" : "Outlook.Application";
            // Create the OLE Client Site and associate it with an OLE document

            OleClientSite site = null;
            org.eclipse.swt.ole.win32.OleAutomation outlook = null;
            try {
                site = new OleClientSite(frm, SWT.NONE, appClass);
                outlook = new OleAutomation(site);
            } catch (Exception e) {
                // If the site or automation object can't be created, the shell, site, display and
                // frame are disposed and Outlook is reported as not detected.
                shell.dispose();

                try {
                    if (site != null)
                    {
                  		site.deactivateInPlaceClient();
            			site.dispose();
                    }
                } catch (Exception e1) {
                	logger.log(Level.SEVERE, "Site object can't be disposed", e1);
                }
				display.dispose();
                frm.dispose();
                throw new RuntimeException("Microsoft Outlook not detected!", e);
            }

		try {
            // Any strategy failure becomes a RuntimeException. The finally block releases the
            // automation object, shell, site, frame and display on every path.
            strategy.executeOperation(outlook);
        } catch (Exception e) {
          	throw new RuntimeException("Not able to contact Outlook", e);
        } finally {

			outlook.dispose();
            shell.dispose();
            site.deactivateInPlaceClient();
			site.dispose();
            frm.dispose();
            display.dispose();
        }

            }
            });
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    
}
