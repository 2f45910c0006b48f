package test.com.mmk.util;

import com.pellalix.util.Base64;

import org.apache.commons.lang.RandomStringUtils;
import org.junit.Assert;
import org.junit.Test;

public class Base64Test
{

    /**
     * Test encoding and decoding single string.
     */
    @Test
    public void testSingleString()
    {
	// This fixed token is round-tripped as-is, so characters such as '%' and '+' must come back
	// unchanged.
	String token = "KDBv6ZkroiH4n6WQQArpiDx0LytVUO1xiolDVVttPokExY5dN5xPLXTgnRa7wFrYnqOK%2B0Ki6L%2B8V0UJFc0HjirvRLXkE9e6LhEymi5ij2Y%3D"; //$NON-NLS-1$
	String encodedString = Base64.encodeString(token);
	String decodedString = Base64.decodeToString(encodedString);
	Assert.assertEquals(token, decodedString);
    }

    /**
     * Test encoding and decoding of random generated Strings.
     */
    @Test
    public void testRandomStrings()
    {
	for (int i = 0; i < 1000; i++)
	{
	    // Math.round over [0, 1024) gives lengths 0 to 1024, so the empty string is covered too.
	    // Each string must decode back exactly.
	    int maxStringLength = (int) Math.round(Math.random() * 1024);
	    String randomString = RandomStringUtils.random(maxStringLength);
	    String encodedString = Base64.encodeString(randomString);
	    String decodedString = Base64.decodeToString(encodedString);
	    Assert.assertEquals(randomString, decodedString);
	}
    }

    /**
     * Test encoding and decoding of random generated strings with breaking lines.
     */
    @Test
    public void testRandomStrings_withBreakLines()
    {
	for (int i = 0; i < 1000; i++)
	{
	    int maxStringLength = (int) Math.round(Math.random() * 1024);
	    String randomString = RandomStringUtils.random(maxStringLength);
	    // With breakLines true the encoded text may hold line breaks, and decodeToString must
	    // accept them.
	    String encodedString = Base64.encodeString(randomString, true);
	    String decodedString = Base64.decodeToString(encodedString);
	    Assert.assertEquals(randomString, decodedString);
	}
    }

    /**
     * Test encoding and decoding byte array.
     */
    @Test
    public void testEncodeBytes()
    {
	String string = "This is string to test binary coding to Base64."; //$NON-NLS-1$
	// The text is pure ASCII, so the default-charset getBytes and the decoded string agree on any
	// ASCII-compatible platform.
	byte[] data = string.getBytes();
	String encodedString = Base64.encodeBytes(data);
	String decodedString = Base64.decodeToString(encodedString);
	Assert.assertEquals(string, decodedString);
    }

    /**
     * Test encoding and decoding byte array part (from offset 30).
     */
    @Test
    public void testEncodeBytes_withOffset()
    {
	String string = "This is string to test binary coding to Base64."; //$NON-NLS-1$
	byte[] data = string.getBytes();
	// Bytes 0 to 29 are "This is string to test binary ", so only the remaining 17 bytes "coding
	// to Base64." are encoded.
	String encodedString = Base64.encodeBytes(data, 30, data.length - 30);
	String decodedString = Base64.decodeToString(encodedString);
	Assert.assertEquals("coding to Base64.", decodedString); //$NON-NLS-1$
    }

    /**
     * Test of illegal string decoding.
     */
    @Test
    public void testIllegalStringDecode()
    {
	// '%' and spaces are outside the Base64 alphabet, so decoding must throw
	// IllegalArgumentException. Any other exception escapes and errors the test.
	String encodedString = "%I am not Legal Base64 String+"; //$NON-NLS-1$
	boolean pass = false;
	try
	{
	    Base64.decodeToString(encodedString);
	}
	catch (IllegalArgumentException e)
	{
	    pass = true;
	}
	Assert.assertTrue("Exception Was not raised when decoding non base64 String", pass); //$NON-NLS-1$
    }

    /** Test of encode null string without break lines. */
    @Test
    public void encodeString_null()
    {
	try
	{
	    // Null input must give null. Any RuntimeException fails the test.
	    String encodedString = Base64.encodeString(null);
	    Assert.assertEquals(null, encodedString);
	}
	catch (RuntimeException runtimeException)
	{
	    Assert.fail("should be able to parse this or return NULL"); //$NON-NLS-1$
	}
    }

    /**
     * Test of decode null string into null.
     */
    @Test
    public void decodeToString_null()
    {
	String str = null;
	try
	{
	    String decodedString = Base64.decodeToString(str);
	    Assert.assertEquals(null, decodedString);
	}
	catch (RuntimeException runtimeException)
	{
	    Assert.fail("should be able to parse this or return NULL"); //$NON-NLS-1$
	}
    }

    /** Test of decode string using cache. */
    @Test
    public void decodeToString_useCacheTrue()
    {
	String str = "Decode this!"; //$NON-NLS-1$
	try
	{
	    String encodedString = Base64.encodeString(str, true);
	    // The second argument true turns on what these tests call the cache, and the round trip
	    // must still be exact.
	    String decodedString = Base64.decodeToString(encodedString, true);
	    Assert.assertEquals(str, decodedString);
	}
	catch (RuntimeException runtimeException)
	{
	    Assert.fail("should be able to parse this or return NULL"); //$NON-NLS-1$
	}
    }

    /** Test of decode null string into null using cache. */
    @Test
    public void decodeToString_useCacheTrueNull()
    {
	String str = null;
	try
	{
	    String encodedString = Base64.encodeString(str, true);
	    String decodedString = Base64.decodeToString(encodedString, true);
	    Assert.assertEquals(str, decodedString);
	}
	catch (RuntimeException runtimeException)
	{
	    Assert.fail("should be able to parse this or return NULL"); //$NON-NLS-1$
	}
    }

    /** Test of decode string that is already decoded using cache. */
    @Test
    public void decodeToString_useCacheItemCacheNotNull()
    {
	String str = "Will it bi decoded using cache Will?"; //$NON-NLS-1$
	try
	{
	    String encodedString = Base64.encodeString(str, true);
	    String decodedString = Base64.decodeToString(encodedString, true);

	    // do second time
	    encodedString = Base64.encodeString(str, true);
	    // The same input is encoded and decoded a second time, and this call must still return the
	    // original text.
	    decodedString = Base64.decodeToString(encodedString, true);
	    Assert.assertEquals(str, decodedString);
	}
	catch (RuntimeException runtimeException)
	{
	    Assert.fail("should be able to parse this or return NULL"); //$NON-NLS-1$
	}
    }

    /** Test of encoding with break lines and decoding byte arrays. */
    @Test
    public void testDecode_bytes()
    {
	// init
	String string = "This is string to test binary coding to Base64."; //$NON-NLS-1$
	byte[] data = string.getBytes();
	// The 47 input bytes form 15 full groups plus 2 leftover bytes. That gives 16 groups, 64
	// characters and one '=' pad.
	byte[] expectedEncodedByte = "VGhpcyBpcyBzdHJpbmcgdG8gdGVzdCBiaW5hcnkgY29kaW5nIHRvIEJhc2U2NC4=".getBytes(); //$NON-NLS-1$

	// try encode using breakLines
	byte[] encodedByte = Base64.encodeBytes(data, 0, data.length, true).getBytes();
	Assert.assertArrayEquals(expectedEncodedByte, encodedByte);

	// try decode
	byte[] decodedByte = Base64.decode(encodedByte, 0, encodedByte.length);
	Assert.assertArrayEquals(string.getBytes(), decodedByte);
    }

}
