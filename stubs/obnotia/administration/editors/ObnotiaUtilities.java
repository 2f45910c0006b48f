/*
 * Stand-in for the obnotia editor utilities (obnotia is served by no registry):
 * a small working replacement, written from the project's callers.
 */
package obnotia.administration.editors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObnotiaUtilities {

	private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * The trimmed inner HTML of the body element (the whole text if it has none);
	 * "" when the body holds nothing but empty paragraphs.
	 */
	public static String purgeOuterBody(String html) {
		Matcher m = BODY.matcher(html);
		String inner = (m.find() ? m.group(1) : html).trim();
		return inner.replaceAll("(?i)</?p(\\s[^>]*)?>", "").trim().isEmpty() ? "" : inner;
	}
}
