package com.pellalix.util;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base64 coding of strings (as UTF-8) and bytes, handed to java.util.Base64.
 * Null in gives null out; an illegal character throws IllegalArgumentException.
 */
public class Base64 {

	private static final Map<String, String> decodedCache = new ConcurrentHashMap<String, String>();

	public static String encodeString(String text) {
		return encodeString(text, false);
	}

	/**
	 * @param breakLines  when true, lines are broken after 76 characters
	 */
	public static String encodeString(String text, boolean breakLines) {
		if (text == null) return null;
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		return encodeBytes(data, 0, data.length, breakLines);
	}

	public static String encodeBytes(byte[] data) {
		if (data == null) return null;
		return encodeBytes(data, 0, data.length, false);
	}

	public static String encodeBytes(byte[] data, int offset, int length) {
		return encodeBytes(data, offset, length, false);
	}

	public static String encodeBytes(byte[] data, int offset, int length, boolean breakLines) {
		if (data == null) return null;
		byte[] part = java.util.Arrays.copyOfRange(data, offset, offset + length);
		java.util.Base64.Encoder encoder = breakLines ? java.util.Base64.getMimeEncoder() : java.util.Base64.getEncoder();
		return encoder.encodeToString(part);
	}

	public static String decodeToString(String encoded) {
		return decodeToString(encoded, false);
	}

	/**
	 * @param useCache  when true, the decoded string is kept for the next call with the same input
	 */
	public static String decodeToString(String encoded, boolean useCache) {
		if (encoded == null) return null;
		String decoded = useCache ? decodedCache.get(encoded) : null;
		if (decoded == null) {
			byte[] data = encoded.getBytes(StandardCharsets.US_ASCII);
			decoded = new String(decode(data, 0, data.length), StandardCharsets.UTF_8);
			if (useCache) decodedCache.put(encoded, decoded);
		}
		return decoded;
	}

	public static byte[] decode(byte[] data, int offset, int length) {
		String encoded = new String(data, offset, length, StandardCharsets.US_ASCII).replaceAll("\\s", "");
		return java.util.Base64.getDecoder().decode(encoded);
	}
}
