/*
 * Round-trips a short UTF-8 string through GZIPTools compression and decompression, and checks
 * that the original text comes back.
 */
package test.com.mmk.util;

import com.pellalix.util.GZIPTools;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class GZIPToolsTest 
{
	@Test
	public void testZipAndUnzip() throws IOException {
		//Compress String
		String test1 = "a test string";
		byte[] compressedResult = GZIPTools.GZIP(test1.getBytes("UTF-8"));
		//Uncompress String
		byte[] newArr = GZIPTools.Gunzip(compressedResult);
		// Decoding uses the same charset as encoding, so the byte round trip maps back to
		// identical text.
		String uncompressedResult = new String(newArr, "UTF-8");
		
		Assert.assertEquals("a test string", uncompressedResult);
	}
}
