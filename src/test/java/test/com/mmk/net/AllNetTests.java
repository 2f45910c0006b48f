/*
 * JUnit suite that runs the six net-package test classes together, in the listed order.
 */
package test.com.mmk.net;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ 
	FtpToolTest.class, 
	MailerTest.class, 
	MailerThreadPoolTest.class, 
	SftpToolTest.class, 
	SPFCheckerTest.class,	
	DocumentEntryTest.class,

	})
/**
 * Test cases for the net package.
 *
 */
public class AllNetTests {

}
