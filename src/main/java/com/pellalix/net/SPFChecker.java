/*
 * Asks SPF, through the jSPF library, whether a host address may send mail for a sender's domain,
 * and caches each verdict per sender and host pair. Because canSendMail is synchronized, a slow
 * DNS query blocks other callers until it ends.
 */
package com.pellalix.net;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.james.jspf.executor.SPFResult;
import org.apache.james.jspf.impl.DefaultSPF;

public class SPFChecker {

    private static Logger logger = Logger.getLogger("com.pellalix.net");    
	
	/**
	 * Entries are never removed, so a verdict holds for the life of the JVM.
	 */
	private static Map<String, Boolean> canSendCache = new HashMap<String, Boolean>();
	
	public static synchronized boolean canSendMail(String sender, String hostAddress) {
		// first, check if we already know
		final String senderHostKey = getSenderHostKey(sender, hostAddress);
		Boolean canSend = canSendCache.get(senderHostKey);
		if (canSend != null) {
			return canSend;
		}
		
		// no, ask the spf records
		DefaultSPF spf = new DefaultSPF(new SPFLogger(Logger.getLogger("com.pellalix.net")));
		SPFResult res;
		try {
			res = spf.checkSPF(hostAddress, sender, sender.substring(sender.lastIndexOf('@')+1));
			if (res.getResult().equals("neutral")
					|| res.getResult().equals("none")
					|| res.getResult().equals("pass")) {
				canSend = true;
			} else {
				canSend = false;
			}
		} catch (Exception e) {
			// on any error, sending is allowed
			canSend = true;
		}
		
		// Both outcomes are cached, including the permissive result after an error.
		canSendCache.put(senderHostKey, canSend);
        logger.log(Level.INFO, "Logged SPFRecord " + senderHostKey + " as canSend=" + canSend);
		
		return canSend;
	}

	private static String getSenderHostKey(String sender, String hostAddress) {
		return sender + "_" + hostAddress;
	}
	
}
