package test.com.mmk.net;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pellalix.net.Mailer;
import com.pellalix.net.MailerThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.mail.MessagingException;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test class to test MailerThreadPool class
 *
 */
public class MailerThreadPoolTest 
{
	@Test
	public void testWithRealMail()
	{
		GreenMail server = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
		server.start();
		Collection<Future<?>> responses = new ArrayList<Future<?>>();
		
		for (int i=0; i<10; i++) {
			try {
				// A MessagingException while queuing is only printed, so a lost message shows up
				// solely as a short final count.
				responses.add(Mailer.sendMailAsync("user@mail.example", "user@mail.example", "subject", "body", 
						new Vector<File>(), new Vector<File>(), "fromName", "cc", "bcc", MailerTest.smtp()));
			} catch (MessagingException e) {
				e.printStackTrace();
			}
		}
	
		System.out.println("Waiting");
		for (Future<?> response : responses) {
			// Wait for the completion of all the email messages
			if (response != null) {
				try {
					response.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		}	
	
		// Polls every 500 ms with no upper limit, so a pool that never finishes would hang the
		// test.
		while (!MailerThreadPool.isFinished()) {
				System.out.println("Waiting for all tasks to finish");
				try {
					Thread.sleep(500);
				} catch (Exception ignoreMe) {}
		}
	
		System.out.println("Done");
		// The count is read before stop so the received messages are still available.
		int arrived = server.getReceivedMessages().length;
		server.stop();
		// each mail goes to user, cc, bcc and the sender's own bcc copy
		Assert.assertEquals(40, arrived);
	}

}
