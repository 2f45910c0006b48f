/*
 * Hands a file path or URL to the desktop's default handler by launching an operating-system
 * command. It also builds mailto: links, which are opened the same way. The mail methods
 * URL-encode each non-empty subject, body, cc and bcc and pass the finished link to execute.
 * execute returns the started Process, or null if launching throws IOException.
 */
package com.pellalix.menueditor;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 *
 * Class to control and execute a file
 *
 */
public class FileExecutor
{
	public static Process execute(String file)
	{

		Process p   = null;

		try {

			String _system = System.getProperty("os.name");

			// Default for any OS name not matched below; names starting with Linux use gnome-open
			// and those starting with Mac use open.
			String command = "rundll32 url.dll,FileProtocolHandler";

			if (_system.startsWith("Linux")) {
				command = "gnome-open";
			}

			if (_system.startsWith("Mac")) {
				command = "open";
			}

			if (_system.startsWith("Windows")) {
                command = "rundll32 url.dll,FileProtocolHandler";
			}

			System.out.println("Document.edit.exec: " + command);
			System.out.println("Document.edit.exec: " + file);

			System.out.println(command + " " + file);
			
			// Splitting the command on spaces and appending the file as its own element keeps a
			// path containing spaces as a single argument; on Windows the array becomes rundll32,
			// url.dll,FileProtocolHandler, file.
			String[] commandParts = command.split(" ");
			String[] commandLine = Arrays.copyOf(commandParts, commandParts.length + 1);
			commandLine[commandParts.length] = file;

			p = Runtime.getRuntime().exec(commandLine);

        } catch (IOException e) {

			e.printStackTrace();

		}

        return p;
    }

    public static Process sendEmailUsingDefaultMailerWithAttachment(String _emailAddress, String _subject, String _body, String _cc, String _bcc, String _attachment) {

        String _mailLine = "mailto:" + _emailAddress + "?";

        try {

            if ((_subject != null) && (! _subject.equals(""))) {
                _mailLine = _mailLine + "subject=" + URLEncoder.encode(_subject, "UTF-8") + "&";
            }

            if ((_body != null) && (! _body.equals(""))) {
                _mailLine = _mailLine + "body=" + URLEncoder.encode(_body, "UTF-8") + "&";
            }

            if ((_cc != null) && (! _cc.equals(""))) {
                _mailLine = _mailLine + "cc=" + URLEncoder.encode(_cc, "UTF-8") + "&";
            }

            if ((_bcc != null) && (! _bcc.equals(""))) {
                _mailLine = _mailLine + "bcc=" + URLEncoder.encode(_bcc, "UTF-8") + "&";
            }

            if ((_attachment != null) && (! _attachment.equals(""))) {

                // Attachment quoting depends on the configured mail client: outlook2002 gets
                // doubled quotes around the path, any other client single quotes. The attachment
                // and the address are not URL-encoded.
                String _mc = XMLConfig.getProperty("system.mail_client");

                if ((_mc != null) && (_mc.equalsIgnoreCase("outlook2002"))) {
                    _mailLine = _mailLine + "attachment=\"\"" + _attachment + "\"\"";
                } else {
                    _mailLine = _mailLine + "attachment=\"" + _attachment + "\"";
                }

            }


		} catch (Exception e) {
			e.printStackTrace();
		}

        // URLEncoder turns spaces into plus signs, so every plus becomes %20. A literal plus in an
        // encoded part was already written as %2B and is unaffected, but pluses in the address or
        // attachment are changed too.
        _mailLine = _mailLine.replaceAll("\\+", "%20"); 

        return FileExecutor.execute(_mailLine);

	}

    public static Process sendEmailUsingDefaultMailer(String _emailAddress, String _subject, String _body, String _cc, String _bcc) {
        return sendEmailUsingDefaultMailerWithAttachment(_emailAddress, _subject, _body, _cc, _bcc, null);
    }

}
