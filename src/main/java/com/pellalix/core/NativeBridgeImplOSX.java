/*
 * Mac bridge that rejects Outlook OLE sending with UnsupportedOperationException and derives the
 * mailer status from the configured client name. getConfiguredMailer maps the
 * mmk.application.mail_client property onto private client codes by prefix. getSystemMailerStatus
 * turns the Outlook code into a reply-capable status; any other client gets the default status.
 */
package com.pellalix.core;

/**
 * Class used to workaround platform dependent code
 * This class only implements the needed functions for OSX and
 * intentionally leaves the windows functions as not implemented stubs
 */
public class NativeBridgeImplOSX extends NativeBridge {

	private static final int DEFAULT = 0;
	private static final int OUTLOOK = 1;
	private static final int ENTOURAGE = 2;
	private static final int APPLE_MAIL = 3;

	public void sendEmailUsingOutlook(String _emailAddress, String _subject, String _body, String _cc, String _bcc, String _attachment, String _HTMLBody) {
		throw new UnsupportedOperationException("Can't use Outlook, wrong OS version");
	}

	@Override
	public void sendEmailUsingOutlook(String _emailAddress, String _subject, String _body, String _cc, String _bcc, String _attachment, String _HTMLBody, String _mailClient) {
		throw new UnsupportedOperationException("Can't use Outlook, wrong OS version");
	}

	/**
	 * Prefix match, so applemicrosoftoutlook2011 counts as OUTLOOK; an unset, empty or unknown
	 * name gives DEFAULT.
	 */
	private int getConfiguredMailer() {

		String mailClient = System.getProperty("mmk.application.mail_client");
		if ((mailClient == null) || (mailClient.equals(""))) {
			return DEFAULT;
		}

		if (mailClient.startsWith("applemail")) {
			return APPLE_MAIL;
		}

		if (mailClient.startsWith("applemicrosoftentourage")) {
			return ENTOURAGE;
		}

		if (mailClient.startsWith("applemicrosoftoutlook")) {
			return OUTLOOK;
		}


		return DEFAULT;
	}

	@Override
	public SystemMailerStatus getSystemMailerStatus() {
		SystemMailerStatus emailStatus = new SystemMailerStatus();
		int configuredEmailClient = getConfiguredMailer();

		// The selection is marked with the literal sender <Outlook> rather than data read from the
		// client.
		if (configuredEmailClient == OUTLOOK) {
			emailStatus.setCanReply(true);
			emailStatus.getSelectedEmailInfo().setSelected(true);
			emailStatus.getSelectedEmailInfo().setSenderEmailAddress("<Outlook>");
		}
		return emailStatus;
	}

	@Override
	public boolean canReply() {
		// Fixed answer, whatever getSystemMailerStatus reports.
		return false;
	}
}
