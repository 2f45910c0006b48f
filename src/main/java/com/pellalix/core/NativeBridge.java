/*
 * Picks a platform bridge by the os.name property and launches external programs: it hands an
 * email to the mail client named by the mmk.application.mail_client property, dials through a
 * callto: URI, or opens a file or URI with the system handler. Both public send methods go through
 * sendEmailUsingDefaultMailer. That method fills in nulls, appends a signature file and builds a
 * mailto: line and a Windows SendTo.exe command. It then tries the client-specific scripts before
 * falling back to Outlook, SendTo.exe or execute. Subclasses supply Outlook sending, mailer status
 * and reply support.
 */
package com.pellalix.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class to workaround the os specific code written in the same file for
 * windows and osx. These methods will be overriden by the OS specific
 * implementations so the common class is not contaminated by the specific OS
 * code
 */
public abstract class NativeBridge {

    public static final int WINDOWS = 1;
    public static final int OSX = 2;
    public static final int LINUX = 3;
    public static final int OTHER = 4;
    /**
     * Shared with subclasses; the Windows bridge declares its own logger under another name, which
     * hides this one there.
     */
    protected static Logger logger = Logger.getLogger("com.pellalix.core");

    /**
     * Chooses the class from the os.name prefix: Windows gives NativeBridgeImplWin32, Mac gives
     * NativeBridgeImplOSX, anything else NativeBridgeImpl. The class is loaded reflectively and
     * needs a public no-argument constructor. A failure caught here is logged and yields null, so
     * callers must check the result.
     */
    public static NativeBridge getInstance() {
        String implClass = "com.pellalix.core.NativeBridgeImpl";
        if (System.getProperty("os.name").startsWith("Windows")) {
            implClass = "com.pellalix.core.NativeBridgeImplWin32";
        } else if (System.getProperty("os.name").startsWith("Mac")) {
            implClass = "com.pellalix.core.NativeBridgeImplOSX";
        }

        try {
            return (NativeBridge) Class.forName(implClass).newInstance();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Not able to load the windows nativebridge class!", e);
            return null;
        }
    }

    public Process sendEmailUsingDefaultMailerWithAttachment(final String _emailAddress, final String _subject, final String _body, final String _cc, final String _bcc, final String _attachment, final String _HTMLBody, final String _emailFrom) throws Exception {
        // Always sends as a new message, never as a reply.
        return sendEmailUsingDefaultMailer(_emailAddress, _subject, _body, _cc, _bcc, _attachment, _HTMLBody, _emailFrom, false);
    }

    protected Process sendEmailUsingDefaultMailer(String _emailAddress, String _subject, String _body, String _cc, String _bcc, String _attachment, String _HTMLBody, String _emailFrom, boolean sendAsReply) throws Exception {

        // Address, subject, bcc and sender default to empty so the string checks below never see
        // null; cc is defaulted later, after the recipient redirect.
        if (_emailAddress == null) {
            _emailAddress = "";
        }
        if (_subject == null) {
            _subject = "";
        }
        if (_bcc == null) {
            _bcc = "";
        }
        if (_emailFrom == null) {
            _emailFrom = "";
        }

        // A comma-separated recipient list is moved into bcc and the sender becomes the visible
        // recipient. Example: address a@x,b@x, bcc empty, sender me@x gives bcc a@x,b@x and
        // address me@x.
        if (!_emailAddress.equals("") && _emailAddress.indexOf(",") != -1) {
            _bcc = _bcc.equals("") ? _emailAddress : _bcc + "," + _emailAddress;
            _emailAddress = _emailFrom;
        }

        if (_cc == null) {
            _cc = "";
        }

        // Scripts, the signature file and SendTo.exe are all resolved under this folder, which
        // defaults to .mmk in the user's home.
        String applicationHome = System.getProperty("mmk.application.home");
        if ((applicationHome == null) || (applicationHome.equals(""))) {
            applicationHome = System.getProperty("user.home") + File.separatorChar + ".mmk";
        }

        // The value default matches none of the client-specific branches below, so it ends in the
        // Windows SendTo.exe path or in execute.
        String mailClient = System.getProperty("mmk.application.mail_client");
        if ((mailClient == null) || (mailClient.equals(""))) {
            mailClient = "default";
        }

        // add a signature
        try {

            // Lookup order: signature.txt in the application home, then .sig, then .signature in
            // the user's home; the first file that exists is used.
            File f = new File(applicationHome + File.separatorChar + "signature.txt");

            // fallback if there is no signature.txt in the .mmk folder
            // try to use a .signature or .sig file located in the user's
            // home folder
            if (!f.exists()) {
                f = new File(System.getProperty("user.home") + File.separatorChar + ".sig");
            }

            if (!f.exists()) {
                f = new File(System.getProperty("user.home") + File.separatorChar + ".signature");
            }

            if (f.exists()) {
                // Reads with the platform default charset in chunks of up to 65536 chars,
                // appending each chunk to the body; a null body becomes the signature alone.
                FileInputStream fis = new FileInputStream(f);
                Reader r = new InputStreamReader(fis);
                int bytesRead = 0;
                char[] buffer = new char[65536];

                while (true) {
                    bytesRead = r.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    _body = (_body == null ? "" : _body) + new String(buffer, 0, bytesRead);

                }
                r.close();
            } else {
                logger.fine("No signature.txt, .sig, or .signature file in profile folder!");
            }
        } catch (Exception e) {
            // A read error only logs a warning, and the email is still composed and sent.
            logger.warning("error while adding a signature!");
        }

        // without an attachment, fall back to the _tb.txt file for the windows sender
        String _windowsAttachment = _attachment;
        // equalsIgnoreCase returns false for null, so this check never throws. The _tb.txt
        // fallback feeds only the SendTo.exe command; the mailto line and the scripts keep the
        // empty attachment.
        if ("".equalsIgnoreCase(_attachment) || _attachment == null) {
            File _f = new File(applicationHome + File.separatorChar + "windowsscript" + File.separatorChar + "_tb.txt");
            if (_f.exists()) {
                _windowsAttachment = _f.getPath();
            }
        }

        if (_HTMLBody == null) {
            _HTMLBody = "";
        }

        if (_body == null) {
            _body = "";
        }

        // The question mark is always added, so a message with no parameters becomes
        // mailto:address?.
        String _mailLine = "mailto:" + _emailAddress + "?";
        String _windowsDefaultTo = _emailAddress;
        // When the recipients were moved to bcc above, address and sender are equal. The Windows
        // command has no bcc argument, so it addresses the bcc list directly.
        if (_emailAddress.equals(_emailFrom) && (_bcc != null)) {
            _windowsDefaultTo = _bcc;
        }

        // SendTo.exe gets the HTML body whenever one is given, otherwise the plain body with its
        // signature.
        String[] _windowsDefaultMailCommand = new String[]{applicationHome + File.separatorChar + "windowsscript" + File.separatorChar + "SendTo.exe",
                    "-files", (_windowsAttachment == null ? "" : _windowsAttachment),
                    "-to", _windowsDefaultTo,
                    "-subject", _subject,
                    "-body", ("".equals(_HTMLBody) ? _body : _HTMLBody)};
        
        // Each parameter is written as name=value&, which leaves a trailing & after the last one;
        // the attachment parameter below is added without it.
        String _paramPrefix = "";
        String _paramSufix = "&";
        String _equals = "=";

        try {

            if (_subject != null && !_subject.equals("")) {
                // URLEncoder uses form encoding: subject Hi there becomes Hi+there here and
                // Hi%20there after the plus replacement below. A literal plus is encoded as %2B
                // and survives that replacement.
                _mailLine += _paramPrefix + "subject" + _equals + encodeURL(_subject) + _paramSufix;
            }

            if (_body != null && !_body.equals("")) {
                _mailLine += _paramPrefix + "body" + _equals + encodeURL(_body) + _paramSufix;
            }

            if (_cc != null && !_cc.equals("")) {
                _mailLine += _paramPrefix + "cc" + _equals + encodeURL(_cc) + _paramSufix;
            }

            if (_bcc != null && !_bcc.equals("")) {
                _mailLine += _paramPrefix + "bcc" + _equals + encodeURL(_bcc) + _paramSufix;
            }


            // Quoting depends on the client. outlook2000 gets the path in double quotes, kmail
            // gets it bare, and any other client gets it between doubled quotes. The path is not
            // URL-encoded.
            if (_attachment != null && !_attachment.equals("")) {
                if (mailClient != null && mailClient.equalsIgnoreCase("outlook2000")) {
                    _mailLine += _paramPrefix + "attachment" + _equals + "\"" + _attachment + "\"";
                } else if (mailClient != null && mailClient.equalsIgnoreCase("kmail")) {
                    _mailLine += _paramPrefix + "attachment" + _equals + _attachment;
                } else {
                    _mailLine += "attachment" + _equals + "\"\"" + _attachment + "\"\"";
                }
            } else {
                // From here on the attachment is non-null, so endsWith and the script arguments
                // below never see null.
                _attachment = "";
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "File executor", e);
        }

        // client specific mailers
        try {
            // Turns the plus that form encoding produces for a space into %20, the percent form of
            // a space.
            _mailLine = _mailLine.replaceAll("\\+", "%20"); // replace all plus
            // signs

            logger.finest("Attachment:" + _attachment);

            // Only the exact name kmail1 takes this route; plain kmail falls through to the
            // generic path. Newlines are removed before the line is passed as an argument, and a
            // launch failure returns null.
            if (mailClient != null && mailClient.equalsIgnoreCase("kmail1")) {
                try {
                    _mailLine = _mailLine.replaceAll("\n", "");
                    return Runtime.getRuntime().exec(new String[]{"kmail", "--composer", _mailLine, _emailAddress});
                } catch (Exception e) {
                    logger.warning("Couldn't send mail through kmail!");
                    return null;
                }
            }

            /*******************************************************************
             * MAC APPLE MAIL INTEGRATION
             ******************************************************************/
            if (mailClient != null && mailClient.equalsIgnoreCase("applemail")) {
                // HTML ATTACHMENT
                if (_attachment.endsWith(".html")) {
                    // An .html attachment goes with the plain body; any other attachment, or none,
                    // sends the HTML body instead. Each script receives subject, recipient, body,
                    // attachment and bcc as positional arguments.
                    return executeProgram(new String[]{"osascript", applicationHome + File.separatorChar + "applescript" + File.separatorChar + "emailHTMLAttachmentMail2.scpt", _subject,
                                _emailAddress,
                                _body,
                                _attachment, _bcc});
                } else {
                    return executeProgram(new String[]{"osascript", applicationHome + File.separatorChar + "applescript" + File.separatorChar + "emailAttachmentMail.scpt", _subject,
                                _emailAddress,
                                _HTMLBody,
                                _attachment, _bcc});
                } // if
            }

            /*******************************************************************
             * MAC APPLE EMAIL ENTOURAGE INTEGRATION
             ******************************************************************/
            if (mailClient != null && mailClient.equalsIgnoreCase("applemicrosoftentourage")) {

                // Entourage always gets the plain body, including the signature.
                return executeProgram(new String[]{"osascript", applicationHome + File.separatorChar + "applescript" + File.separatorChar + "emailAttachmentEntourage.scpt", _subject,
                            _emailAddress,
                            _body,
                            _attachment, _bcc});
            }

            /*******************************************************************
             * MAC APPLE EMAIL OUTLOOK INTEGRATION
             ******************************************************************/
            if (mailClient != null && mailClient.toLowerCase().startsWith("applemicrosoftoutlook")) {

                // Any client name starting with applemicrosoftoutlook lands here. Only the reply
                // entry point sets sendAsReply, which selects the reply script.
                if (sendAsReply) {
                    return executeProgram(new String[]{"osascript", applicationHome + File.separatorChar + "applescript" + File.separatorChar + "emailAttachmentReplyOutlook.scpt", _subject,
                                _emailAddress,
                                _HTMLBody,
                                _attachment, _bcc});

                } else {
                    return executeProgram(new String[]{"osascript", applicationHome + File.separatorChar + "applescript" + File.separatorChar + "emailAttachmentOutlook.scpt", _subject,
                                _emailAddress,
                                _HTMLBody,
                                _attachment, _bcc});
                }
            }
            /*******************************************************************
             * LINUX Thunderbird INTEGRATION
             ******************************************************************/
            if (mailClient != null && mailClient.equalsIgnoreCase("thunderbirdlinux")) {

                // The Thunderbird script receives no bcc argument.
                return executeProgram(new String[]{"/bin/bash", applicationHome + File.separatorChar + "linuxscript" + File.separatorChar + "emailAttachmentThunderbird.sh", _subject,
                            _emailAddress,
                            _body,
                            _attachment});
            }

        } catch (Exception e) {
            // executeProgram already turns launch errors into null, so this catches other failures
            // in the client branches and also returns null.
            System.out.print(e.toString());
            e.printStackTrace();
            return null;
        }

        // Clients starting with outlook are sent by the subclass after comma lists become
        // semicolon lists; no process exists then, so the method returns null. Otherwise Windows
        // runs SendTo.exe and every other system opens the mailto line through execute.
        if (mailClient != null && mailClient.startsWith("outlook")) {
            sendEmailUsingOutlook(prepareEmailForOutlook(_emailAddress), _subject, _body, prepareEmailForOutlook(_cc), prepareEmailForOutlook(_bcc), _attachment, _HTMLBody, mailClient);
        } else {
            String _system = System.getProperty("os.name");
            if (_system.startsWith("Windows")) {
                return executeProgram(_windowsDefaultMailCommand);
            } else {
                return execute(_mailLine);
            }
        }

        return null;
    }
    
    /**
     * The non-Windows bridges throw UnsupportedOperationException here.
     */
    abstract public void sendEmailUsingOutlook(String emailAddress, String subject, String body, String cc, String bcc, String attachment, String htmlBody, String mailClient) throws Exception;

    public Process sendEmailUsingDefaultMailerWithAttachmentAsReply(String body, String attachments, String htmlBody) throws Exception {
        // Null address, subject, cc, bcc and sender become empty strings inside, so the client
        // decides the recipient; only the Outlook-for-Mac branch reads the reply flag.
        return sendEmailUsingDefaultMailer(null, null, body, null, null, attachments, htmlBody, null, true);
    }

    private String prepareEmailForOutlook(String email) {
        // Example: a@x,b@x becomes a@x;b@x. The argument must not be null; the only caller passes
        // values already defaulted to empty.
        if (email.contains(",")) {
            return email.replace(",", ";");
        }
        return email;
    }

    protected String encodeURL(String inputURL) throws UnsupportedEncodingException {
        // Form encoding with UTF-8, so spaces come out as plus signs.
        return URLEncoder.encode(inputURL, "UTF-8");
    }

    protected String quoteURL(String inputURL) {
        // Wraps the value in backslash-escaped quotes: abc becomes \"abc\".
        return new StringBuilder("\\\"").append(inputURL).append("\\\"").toString();
    }

    public Process executeProgram(String programString) {
        Process proc = null;
        try {
            // Runtime.exec(String) splits the command at whitespace, so arguments containing
            // spaces need the array overload below.
            proc = Runtime.getRuntime().exec(programString);
        } catch (IOException e) {
            // A launch failure is printed and reported as null instead of thrown.
            e.printStackTrace();
            proc = null;
        }

        return proc;
    }

    public Process executeProgram(String[] args) {
        Process proc = null;
        try {
            // Each array element reaches the program as one argument, with no shell parsing, so
            // values with spaces stay whole.
            proc = Runtime.getRuntime().exec(args);
        } catch (IOException e) {
            e.printStackTrace();
            proc = null;
        }
        return proc;
    }

    public Process call(String number) {
        // Example: 49 30-1234 becomes 49301234 and then +49301234. A number already starting with
        // 00 or + keeps its prefix.
        number = number.replaceAll(" ", "").replaceAll("-", "");

        if (!number.startsWith("00") && !number.startsWith("+")) {
            number = "+" + number;
        }

        return execute("callto:" + number);

    }

    /**
     * Opens a file in the default associated program
     *
     * @param file - the complete name of the file (path&file&extension)
     */
    public Process execute(String file) {
        String _system = System.getProperty("os.name");

        // This Windows handler is also the default for any system name that is neither Linux nor
        // Mac.
        String command = "rundll32 url.dll,FileProtocolHandler";

        if (_system.startsWith("Linux")) {
            command = "gio open";
        }

        if (_system.startsWith("Mac")) {
            command = "open";
        }

        // Windows
        if (_system.startsWith("Windows")) {
            command = "rundll32 url.dll,FileProtocolHandler";
        }

        // Example: on Linux gio open splits into gio and open, and the file becomes a third
        // argument. On Windows the parts are rundll32, url.dll,FileProtocolHandler and the file.
        String[] commandParts = command.split(" ");
        String[] args = Arrays.copyOf(commandParts, commandParts.length + 1);
        args[commandParts.length] = file;
        return executeProgram(args);
    }

	/**
	 * Reports whether the configured client can reply and which message is selected in it.
	 */
	abstract public SystemMailerStatus getSystemMailerStatus() throws Exception;

    /**
     * In the bridges shown, the answer is fixed per platform regardless of the configured client.
     */
    abstract public boolean canReply();
}
