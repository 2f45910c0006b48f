/*
 * Checks that SPFChecker.canSendMail rejects a sender and recipient that are bare words rather
 * than addresses.
 */
package test.com.mmk.net;

import com.pellalix.net.SPFChecker;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test class for SPFChecker class.
 *
 */
public class SPFCheckerTest 
{

	SPFChecker checker = new SPFChecker();
	
	@Test
	public void testCanSend() {
		Assert.assertFalse(SPFChecker.canSendMail("sender", "address"));
	}

}
