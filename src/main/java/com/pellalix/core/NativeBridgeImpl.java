package com.pellalix.core;

/**
 * Class used to workaround platform dependent code
 * This class is for non MS Windows operating systems
 * Stubs for the functions that are not been used
 */
public class NativeBridgeImpl extends NativeBridge {


    /**
     * This seven-argument overload behaves like the override: both always throw, because Outlook
     * cannot be used on this platform.
     */
    public void sendEmailUsingOutlook(String _emailAddress,
                                      String _subject,
                                      String _body,
                                      String _cc,
                                      String _bcc,
                                      String _attachment,
                                      String _HTMLBody) {
        throw new UnsupportedOperationException("Can't use Outlook, wrong OS version");
    }


    @Override
    public void sendEmailUsingOutlook(String _emailAddress, String _subject, String _body, String _cc, String _bcc, String _attachment, String _HTMLBody, String _mailClient) {
        throw new UnsupportedOperationException("Can't use Outlook, wrong OS version");
    }

    /**
     * The default status has no reply support and an empty selection.
     */
    @Override
    public SystemMailerStatus getSystemMailerStatus() {
        return new SystemMailerStatus();
    }

    /**
     * Replies are never offered on this platform.
     */
    @Override
    public boolean canReply() {
        return false;
    }
}
