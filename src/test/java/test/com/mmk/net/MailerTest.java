package test.com.mmk.net;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pellalix.net.Mailer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.mail.BodyPart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Sends through Mailer to an SMTP server on 127.0.0.1 and reads back what arrived.
 */
public class MailerTest
{
	// the SMTP server of the mail tests
	static Properties smtp()
	{
		// A new object on each call lets a test change one key, as testEachSendUsesItsOwnServer
		// does with the port, without affecting later calls.
		Properties props = new Properties();
		props.put("mail.smtp.host", "127.0.0.1");
		props.put("mail.smtp.port", "3025");
		props.put("mail.smtp.localhost", "localhost");
		return props;
	}

	/**
	 * JUnit 4 makes a new instance for each test, so each test gets its own server that has
	 * received nothing yet; its port matches the one in smtp().
	 */
	GreenMail server = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));

	@Before
	public void setUp()
	{
		server.start();
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	@Test
	public void testSendHtmlWithAttachmentCcAndImage() throws Exception
	{
		File dir = Files.createTempDirectory("mail").toFile();
		File pdf = new File(dir, "offer.pdf");
		File png = new File(dir, "logo.png");
		Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
		Files.write(png.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });

		// The first Vector holds files to attach and the second images to embed; the image's
		// Content-ID is its file name, which the HTML's cid:logo.png refers to.
		Mailer.sendMail("me@x.example", "you@x.example", "Offer", "<p>See <img src=\"cid:logo.png\"></p>",
				new Vector<File>(List.of(pdf)), new Vector<File>(List.of(png)),
				"Me", "boss@x.example", null, smtp());

		// to, cc and the sender's own bcc copy
		Assert.assertEquals(3, server.getReceivedMessages().length);
		MimeMessage msg = server.getReceivedMessages()[0];
		Assert.assertEquals("Offer", msg.getSubject());
		Assert.assertEquals(new InternetAddress("me@x.example", "Me"), msg.getFrom()[0]);
		Assert.assertEquals("boss@x.example", msg.getHeader("Cc", null));

		MimeMultipart mixed = (MimeMultipart) msg.getContent();
		// The mixed part holds the embedded image first, the text and HTML alternatives second and
		// the attachment third.
		Assert.assertEquals("<logo.png>", mixed.getBodyPart(0).getHeader("Content-ID")[0]);
		MimeMultipart alt = (MimeMultipart) mixed.getBodyPart(1).getContent();
		// The plain-text alternative is the HTML with its tags removed, so "<p>See <img …></p>"
		// leaves "See ".
		Assert.assertEquals("See ", alt.getBodyPart(0).getContent());
		Assert.assertTrue(alt.getBodyPart(1).getContent().toString().contains("<img src=\"cid:logo.png\">"));
		BodyPart attachment = mixed.getBodyPart(2);
		Assert.assertEquals("offer.pdf", attachment.getFileName());
		Assert.assertTrue(attachment.isMimeType("application/pdf"));
	}

	@Test
	public void testRemovedAddressIsSenderButNoRecipient() throws Exception
	{
		// info@shop.example is on the removal list from the start
		Mailer.sendMail("info@shop.example", "you@x.example,info@shop.example", "Order", "<p>Thanks</p>",
				null, null, "Shop", null, null, smtp());

		MimeMessage msg = server.getReceivedMessages()[0];
		Assert.assertEquals("you@x.example", msg.getHeader("To", null));
		Assert.assertEquals(new InternetAddress("info@shop.example", "Shop"), msg.getFrom()[0]);
	}

	@Test
	public void testEachSendUsesItsOwnServer() throws Exception
	{
		GreenMail other = new GreenMail(new ServerSetup(3026, "127.0.0.1", "smtp"));
		other.start();
		try
		{
			Mailer.sendMail("me@x.example", "you@x.example", "First", "1", null, null, "Me", null, null, smtp());
			Properties props = smtp();
			props.put("mail.smtp.port", "3026");
			Mailer.sendMail("me@x.example", "you@x.example", "Second", "2", null, null, "Me", null, null, props);
			// Had the second call gone to port 3025 as well, other would hold no message and index
			// 0 would throw.
			Assert.assertEquals("Second", other.getReceivedMessages()[0].getSubject());
		} finally
		{
			other.stop();
		}
	}
}
