/*
 * Builds and sends HTML mail with a plain-text alternative, inline images and attachments through
 * JavaMail over SMTP, either on the caller's thread or as tasks submitted to MailerThreadPool.
 * Every send path ends in the full sendMail overload, which parses the address strings, lets
 * prepareHeader build the headers, then assembles the MIME tree and calls Transport.send. When the
 * class loads, defaults for the SMTP host, the recipient removal list and the admin address are
 * written into the JVM-wide system properties. The removal list is shared static state read by
 * every address parse. The mailClient flag chooses between sending as the given sender and a
 * server path, where an SPF check, a same-domain rule or an error replaces the From address with
 * the admin address.
 */
package com.pellalix.net;

import com.pellalix.ui.FileProducer;
import com.pellalix.util.StringTool;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Mailer
{
	private static Logger logger = Logger.getLogger("com.pellalix.net");

	/**
	 * Fallback content type for any attachment whose extension is not in CONTENT_TYPE_MAP.
	 */
	private final static String CONTENT_TYPE_BINARY = "application/octet-stream";

	/**
	 * Maps lower-case file extensions to content types; only pdf is registered, so every other
	 * attachment is sent as binary.
	 */
	private final static Map<String, String> CONTENT_TYPE_MAP = new HashMap<String, String>();

	/**
	 * Addresses dropped from every to, cc and bcc string that extractEmails parses; they are
	 * compared with String.equals, so matching is exact and case-sensitive.
	 */
	private final static List<String> REMOVE_EMAILS = new ArrayList<String>();

	static
	{
		// Init local available content types
		CONTENT_TYPE_MAP.put("pdf", "application/pdf");

		// Make sure that HTML Content Handler will be used for sending
		MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
		mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
		mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
		mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
		mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
		mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
		CommandMap.setDefaultCommandMap(mc);

		// fill the removal list before the first mail's recipients are filtered
		initSystemProperties();
	}

	/**
	 * Takes the text after the last dot and lower-cases it: "Report.PDF" gives "pdf" and so
	 * application/pdf. For "notes", lastIndexOf returns -1, so the whole name becomes the
	 * extension and the binary type is returned. A null name throws NullPointerException, and the
	 * result is never null.
	 */
	private static String getContentType(String fileName)
			throws NullPointerException
	{
		String extension = fileName.substring(fileName.lastIndexOf('.') + 1)
				.toLowerCase();
		String contentType = CONTENT_TYPE_MAP.get(extension);
		if (contentType == null)
			return CONTENT_TYPE_BINARY;
		return contentType;
	}

	/**
	 * Fills in a default only where a property is missing or empty, directly in the JVM-wide
	 * System properties. It returns that same object, so later callers see the defaults. A
	 * configured removal list is split by extractEmails; without one, the default address is added
	 * to REMOVE_EMAILS and also written back as the property.
	 */
	private static Properties initSystemProperties()
	{
		Properties props = System.getProperties();
		props.put("mail.transport.protocol", "smtp");

		// determine smtp server host
		String smtpHost = props.getProperty("mail.smtp.host");
		if (smtpHost == null || "".equals(smtpHost))
		{
			props.put("mail.smtp.host", "mail.mailhost.example");
		}
		
		String removeEmails = props.getProperty("com.pellalix.net.mailer.removeemails");
		if (removeEmails == null || "".equals(removeEmails))
		{
			REMOVE_EMAILS.add("info@shop.example");
			props.put("com.pellalix.net.mailer.removeemails", "info@shop.example");
		} else {
			REMOVE_EMAILS.addAll(extractEmails(removeEmails));
		}
		
		String adminEmail = props.getProperty("com.pellalix.commons.email.admin");
		if (adminEmail == null || "".equals(adminEmail))
		{
			props.put("com.pellalix.commons.email.admin", "admin@company.example");
		}		
		
		return props;
	}

	/**
	 * Creates the message with session, recipients, From, Reply-To, subject and sent date but no
	 * body. With no properties given, the system properties are used, after initSystemProperties
	 * has applied its defaults again. The bccs list is changed in place, so callers must pass a
	 * mutable list such as the ones extractEmails returns.
	 */
	private static Message prepareHeader(String from, List<String> tos,
			String subject, String replyTo, String fromName, List<String> ccs,
			List<String> bccs, boolean mailClient, Properties properties)
			throws AddressException, MessagingException
	{
		Properties props;

		if (properties == null)
		{
			props = initSystemProperties();
		} else
		{
			props = properties;
		}
		
		String validatedFromField = from;
		
		// For server-side sends, the host is resolved from the system properties even when
		// properties were passed in. A loopback address is replaced by the local host's address
		// before the SPF check, and a failed check or any exception makes the admin address the
		// From address.
		if (!mailClient)
		{
			try {
				InetAddress address = InetAddress.getByName(System.getProperties().getProperty("mail.smtp.host"));
				InetAddress firstAttemptAddress = address;
						
				if (address.isLoopbackAddress()) {
					address = InetAddress.getLocalHost();
				}
				
				if (!SPFChecker.canSendMail(from, address.getHostAddress())) {
					validatedFromField = props.getProperty("com.pellalix.commons.email.admin");
				}
				
	            logger.log(Level.INFO, "Validating sender for email=" + from + ", mail.smtp.host=" + System.getProperties().getProperty("mail.smtp.host") + ". First attempt address is " + firstAttemptAddress.getHostAddress() + ", isLoopback=" + firstAttemptAddress.isLoopbackAddress() );
			} catch (Exception e) {
				e.printStackTrace();
	            logger.log(Level.WARNING, "Error in Mailer.getFromField(String tmpFrom)", e);
	            validatedFromField = props.getProperty("com.pellalix.commons.email.admin");
			}
		}

		String emailMonitor = props.getProperty("email.tracker");

		Session session;
		// Authentication is used only when mail.smtp.auth is exactly "true"; the credentials are
		// read from mail.user and mail.password when the session asks for them.
		if (props.getProperty("mail.smtp.auth") != null
				&& props.getProperty("mail.smtp.auth").equals("true"))
		{
			session = Session.getInstance(props, new Authenticator()
			{
				@Override
				protected PasswordAuthentication getPasswordAuthentication()
				{
					return new PasswordAuthentication(props
							.getProperty("mail.user"), props
							.getProperty("mail.password"));
				}
			});
		} else
		{
			session = Session.getInstance(props, null);
		}

		MimeMessage msg = new MimeMessage(session);

		InternetAddress[] toAddresses = new InternetAddress[tos.size()];
		int i = 0;
		for (String to : tos)
		{
			toAddresses[i] = new InternetAddress(to);
			if (!mailClient && tos.size() == 1)
			{
				// Only add tracking mail for one recipient
				if (emailMonitor != null && !emailMonitor.equals(to) && !(to + "").contains("logger"))
					bccs.add(emailMonitor);
				
				try
				{
					if (from.split("@")[1].equals(to.split("@")[1]))
					{
						validatedFromField = props.getProperty("com.pellalix.commons.email.admin");
					}
				} catch (Exception e) {
				}
			}
			
			i++;
		}

		// With several recipients, the To header holds only the sender and every recipient goes to
		// BCC, so no recipient sees the others; a single recipient is set in To directly.
		if (tos.size() > 1)
		{
			msg.addRecipients(Message.RecipientType.TO, from);
			bccs.addAll(tos);
		} else
		{
			msg.addRecipients(Message.RecipientType.TO, toAddresses);
		}

		i = 0;
		// Empty cc strings are skipped without advancing the index, so the first slot holds the
		// first non-empty address and the CC header is added only if one exists.
		if (ccs != null && ccs.size() > 0 && ccs.get(0) != null)
		{
			InternetAddress[] ccAddresses = new InternetAddress[ccs.size()];
			for (String cc : ccs)
			{
				if (!cc.equals(""))
				{
					ccAddresses[i] = new InternetAddress(cc);
					i++;
				}
			}
			if (ccAddresses[0] != null)
				msg.addRecipients(Message.RecipientType.CC, ccAddresses);
		}

		// set bcc to senders address, if the mail is sent directly via mailClient
		if (mailClient)
		{
			bccs.add(from);
		}

		// The list may already hold the tracker copy, the sender for client sends, or every
		// recipient when there are several; empty strings are skipped.
		if (bccs != null && bccs.size() > 0 && bccs.get(0) != null)
		{
			List<InternetAddress> bccAddresses = new ArrayList<InternetAddress>();
			for (String bcc : bccs)
			{
				if (!bcc.equals(""))
				{
					bccAddresses.add(new InternetAddress(bcc));
				}
			}
			InternetAddress[] bccAddressesArray = bccAddresses
					.toArray(new InternetAddress[bccAddresses.size()]);

			msg.addRecipients(Message.RecipientType.BCC, bccAddressesArray);
		}

		InternetAddress fromAddr = null;
		// Client sends keep the given sender with a display name, which is fromName or else the
		// address itself. Server sends use the validated address without a name, and an encoding
		// failure for the name falls back to the bare address.
		if (mailClient)
		{
			try
			{
				if (fromName != null && !fromName.equals(""))
				{
					fromAddr = new InternetAddress(from, fromName);
				} else
				{
					fromAddr = new InternetAddress(from, from);
				}
			} catch (UnsupportedEncodingException e)
			{
				fromAddr = new InternetAddress(from);
				e.printStackTrace();
			}
		} else
		{
			fromAddr = new InternetAddress(validatedFromField);
		}

		msg.setSentDate(new Date());
		msg.setFrom(fromAddr);
		msg.setSubject(subject, "utf-8");
		// Reply-To is always the replyTo argument, so replies reach the original sender even when
		// From was replaced by the admin address.
		msg.setReplyTo(new InternetAddress[]{new InternetAddress(replyTo)});
		return msg;
	}

	private static List<String> extractEmails(String toField)
	{
		if (toField != null && !toField.isEmpty())
		{
			List<String> retList = new ArrayList<String>(Arrays.asList(toField
					.split("[,;]+")));

			// Remove configured emails from list
			Iterator<String> iterator = retList.iterator();
			while (iterator.hasNext())
			{
				String email = iterator.next();
				if (REMOVE_EMAILS.contains(email))
				{
					iterator.remove();
				}
			}
			return retList;
		}

		return new ArrayList<String>();
	}

	/**
	 * Sends one message on the calling thread. The body is a mixed multipart of the inline images,
	 * then an alternative part holding plain text and HTML, then the attachments. Any exception,
	 * including address errors, is logged and rethrown as a MessagingException carrying only the
	 * original message text.
	 */
	public static void sendMail(String from, String to, String subject,
			String message, Vector<File> attach, Vector<File> embededImages,
			String fromName, String cc, String bcc, boolean mailClient,
			Properties properties) throws AddressException, MessagingException
	{
		// the sender is not filtered by the removal list
		String tmpFrom = StringTool.extractEmails(from).get(0);
		List<String> tos = extractEmails(to);
		List<String> ccs = extractEmails(cc);
		List<String> bccs = extractEmails(bcc);

		try
		{
			Message msg = prepareHeader(tmpFrom, tos, subject, tmpFrom,
					fromName, ccs, bccs, mailClient, properties);

			MimeMultipart mp = new MimeMultipart("mixed");
			MimeBodyPart text = new MimeBodyPart();
			text.setDisposition(Part.INLINE);
			text.setContent(message, "text/html; charset=\"utf-8\"");

			// Each inline image gets its file name as Content-ID, so the HTML can refer to
			// logo.png as cid:logo.png.
			if (embededImages != null)
			{
				for (File file : embededImages)
				{
					BodyPart imageBodyPart = new MimeBodyPart();
					FileDataSource fds = new FileDataSource(file);
					imageBodyPart.setDataHandler(new DataHandler(fds));
					imageBodyPart.setHeader("Content-ID", "<"
							+ file.getName() + ">");
					mp.addBodyPart(imageBodyPart);
				}
			}

			MimeBodyPart textPlain = new MimeBodyPart();
			// The plain-text version removes everything between angle brackets: "<p>Hi
			// <b>all</b></p>" becomes "Hi all".
			textPlain.setText(message.replaceAll("<[^>]*>", ""));

			// In multipart/alternative the last part is the preferred one, so the plain part goes
			// first and clients that render HTML show the HTML part.
			MimeMultipart mpAlt = new MimeMultipart("alternative");
			mpAlt.addBodyPart(textPlain);
			mpAlt.addBodyPart(text);

			MimeBodyPart mpAltBody = new MimeBodyPart();
			mpAltBody.setContent(mpAlt);

			mp.addBodyPart(mpAltBody);

			if (attach != null)
			{

				for (File file : attach)
				{
					// Attachments missing on disk are skipped without notice.
					if (!file.exists())
					{
						continue;
					}

					MimeBodyPart file_part = new MimeBodyPart();
					FileDataSource fds = new FileDataSource(file);
					DataHandler dh = new DataHandler(fds);
					file_part.setFileName(file.getName());
					file_part.setDisposition(Part.ATTACHMENT);
					file_part.setDescription("Attached file: "
							+ file.getName());
					file_part.setDataHandler(dh);
					String detectedContentType = getContentType(file.getName());
					// if this file has a known content type set it, otherwise use
					// the default
					if (detectedContentType != null)
					{
						file_part.setHeader("Content-Type", detectedContentType);
					}
					mp.addBodyPart(file_part);
				}
			}

			msg.setContent(mp);
			Transport.send(msg);
		} catch (Exception e)
		{
			e.printStackTrace();
			logger.warning("error sending mail to " + tos + ":" + e.toString());
			throw new MessagingException(e.getMessage());
		}
	}

	/**
	 * Runs the client-style send (mailClient true) on the mailer pool. Failures are only printed
	 * inside the task, so the returned Future completes normally even when no mail went out.
	 */
	public static Future<?> sendMailAsync(final String from, final String to,
			final String subject, final String message,
			final Vector<File> attach, final Vector<File> embededImages,
			final String fromName, final String cc, final String bcc,
			final Properties properties) throws AddressException,
			MessagingException
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					sendMail(from, to, subject, message, attach, embededImages,
							fromName, cc, bcc, true, properties);
				} catch (AddressException e)
				{
					e.printStackTrace();
				} catch (MessagingException e)
				{
					e.printStackTrace();
				}
			}
		};
		return MailerThreadPool.submit(r);
	}

	/**
	 * Client-style send on the calling thread; exceptions reach the caller.
	 */
	public static void sendMail(String from, String to, String subject,
			String message, Vector<File> attach, Vector<File> embededImages,
			String fromName, String cc, String bcc, Properties properties)
			throws AddressException, MessagingException
	{
		sendMail(from, to, subject, message, attach, embededImages, fromName,
				cc, bcc, true, properties);
	}

	public static Future<?> sendMail(String from, String to, String subject,
			String message, Vector<File> attach, Vector<File> embededImages)
			throws AddressException, MessagingException
	{
		return sendMail(from, to, subject, message, attach, embededImages,
				null);
	}

	/**
	 * On a pool thread, produces the extra files from each FileProducer, skipping null results. It
	 * then sends a separate server-style mail to each parsed recipient, with no cc, bcc or
	 * properties. Each mail thus has one recipient and gets the SPF, same-domain and tracking-copy
	 * rules, and a failure for one recipient is printed while the loop continues.
	 */
	public static Future<?> sendMail(final String from, final String to,
			final String subject, final String message,
			final Vector<File> attach, final Vector<File> embededImages,
			final Collection<FileProducer> additionalFiles)
			throws AddressException, MessagingException
	{
		Runnable r = new Runnable()
		{
			@Override
			public void run()
			{
				// always use the first email address, the removal list is for recipients
				String tmpFrom = StringTool.extractEmails(from).get(0);

				List<String> tos = extractEmails(to);

				Vector<File> filesToAttach = new Vector<>();
				if (attach != null)
				{
					filesToAttach.addAll(attach);
				}

				if (additionalFiles != null)
				{
					for (FileProducer fileProducer : additionalFiles)
					{
						File fileToAttach = fileProducer.produceFile();
						if (fileToAttach != null)
						{
							filesToAttach.add(fileToAttach);
						}
					}
				}


				// send to each address separately, the to field may contain
				// several emails separated by ; or ,
				for (String email : tos)
				{
					try
					{
						sendMail(tmpFrom, email, subject, message,
								filesToAttach, embededImages, null, null,
								null, false, null);
					} catch (AddressException e)
					{
						e.printStackTrace();
					} catch (MessagingException e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		return MailerThreadPool.submit(r);
	}

	/**
	 * This and the two overloads below all take the asynchronous server-style path through the
	 * FileProducer overload.
	 */
	public static Future<?> sendMail(String from, String to, String subject,
			String message) throws AddressException, MessagingException
	{
		return sendMail(from, to, subject, message, null, null);
	}

	public static Future<?> sendWithAttachments(String from, String to,
			String subject, String message, Vector<File> attach)
			throws AddressException, MessagingException
	{
		return sendMail(from, to, subject, message, attach, null);
	}

	public static Future<?> sendHTMLWithEmbededImages(String from, String to,
			String subject, String mailMessage, Vector<File> embededImages)
			throws AddressException, MessagingException
	{
		return sendMail(from, to, subject, mailMessage, null, embededImages);
	}

	/**
	 * Opens and closes an SMTP connection with the given host, port, user and password; a failed
	 * connect throws MessagingException to the caller. Without a port, -1 makes the transport use
	 * its default port, and a non-numeric port throws NumberFormatException.
	 */
	public static void verifySMTP(Properties properties)
			throws MessagingException
	{
		Session session = Session.getInstance(properties, null);
		int portNum = -1;

		Transport transport = session.getTransport("smtp");

		if (properties.getProperty("mail.smtp.port") != null
				&& !properties.getProperty("mail.smtp.port").equals(""))
		{
			portNum = Integer.parseInt(properties.getProperty("mail.smtp.port"));
		}

		transport.connect(properties.getProperty("mail.smtp.host"),
				portNum, properties.getProperty("mail.user"),
				properties.getProperty("mail.password"));

		if (transport.isConnected())
		{
			try
			{
				transport.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		logger.log(Level.FINEST, "success");
	}
}
