/*
 * Validates and escapes single request parameters, and decodes percent-encoded text. Each
 * SanitizeQueryParamType constant has its own isValid rule, mostly a length limit plus a regular
 * expression. sanitizeQueryParam returns an empty string for null, empty or invalid input, and
 * otherwise the value with HTML escaping applied. unescape turns %XX pairs and '+' into bytes and
 * assembles UTF-8 multi-byte sequences into chars by hand.
 */
package com.pellalix.util;

import com.google.common.base.Strings;

import org.apache.commons.lang.StringEscapeUtils;

public class UrlTool {

	public UrlTool() {
    }

    public enum SanitizeQueryParamType {
    	Email {
    		@Override
			public boolean isValid(String param) {
			   if (param.indexOf("@") == -1 || param.length() >= 50)
		    	 	   return false; 
			     else if (param.indexOf(".", param.indexOf("@") + 1) == -1 || param.length() >= 50)
		    	 	   return false; //reject when no . after @
		    	 else if (param.indexOf(".", param.indexOf("@") + 1) == param.indexOf("@") + 1 ||
		    		   param.length() >= 50)
		    	 	   return false; //reject . when immediately after @
		    	 else if (param.lastIndexOf(".") == param.length() -1 || param.length() >= 50)
		    	 	   return false;//reject . at the end of address
		    	 return true;
			}
		},
		Name {
			@Override
			public boolean isValid(String param) {
				// Letter runs, including U+0080 to U+024F, may be joined by a space, hyphen,
				// apostrophe or any char followed by a space, up to 30 chars. The possessive ++
				// stops a letter run from backtracking.
				if (!param.matches("^([a-zA-Z\u0080-\u024f]++(?:. |-| |'|))*[a-zA-Z\u0080-\u024f]*$") || param.length() > 30)
					return false;
				else
					return true;
			}

		},
		Adress {
			@Override
			public boolean isValid(String param) {
				// The whole value may hold only apostrophes, '#', '.', digits, letters up to
				// U+024F, whitespace, commas and hyphens, at most 30 chars.
				if (!param.matches("^['#.0-9a-zA-Z\u0080-\u024f\\s,-]+$") || param.length() > 30)
					return false;
				else
					return true;
			}
		},
		Phone {
			@Override
			public boolean isValid(String param) {
				// Length is checked before the pattern. Three shapes pass, each after an optional
				// + and one to three digits: 3-3-4 digits with an optional bracketed area code and
				// '-' or space separators, three groups of three digits, or three digits followed
				// by three pairs.
				if (param.length() > 20 || 
						!param.matches("^(\\+\\d{1,3}( )?)?((\\(\\d{3}\\))|\\d{3})[- ]?\\d{3}[- ]?\\d{4}$|^(\\+\\d{1,3}( )?)?(\\d{3}[ ]?){2}\\d{3}$|^(\\+\\d{1,3}( )?)?(\\d{3}[ ]?)(\\d{2}[ ]?){2}\\d{2}$")) 
					return false;
				else
					return true;
			}
		},
		ZipCode {
			@Override
			public boolean isValid(String param) {
				// Letter and digit runs may be joined by a hyphen or any char plus a space, at
				// most 12 chars.
				if (param.length() > 12 || 
						!param.matches("^([0-9a-zA-Z]+(?:. |-|))*[a-zA-Z]*$"))
					return false;
				else
					return true;
			}
		},
		VAT {
			@Override
			public boolean isValid(String param) {
				// Like ZipCode but also allows '.' between runs and up to 20 chars.
				if (param.length() > 20 || 
						!param.matches("^([0-9a-zA-Z]+(?:. |-|\\.|))*[a-zA-Z]*$"))
					return false;
				else
					return true;
			}
		},
		WebSite {
			@Override
			public boolean isValid(String param) {
				// The ranges &-; and ?-[ take in digits, uppercase letters and most URL
				// punctuation. Lowercase letters, '_', '~', U+0080 to U+024F and %XX escapes are
				// also allowed, up to 150 chars.
				if (!param.matches("^([\\u0080-\\u024F!#$&-;=?-\\[\\u005D_a-z~]|%[0-9a-fA-F]{2})+$")
						 || param.length() > 150)
					return false;
				else
					return true;
			}
		},
		Fax {
			@Override
			public boolean isValid(String param) {
				// Digits, '+' and brackets may come in runs split by single spaces or hyphens, at
				// most 17 chars.
				if (!param.matches("^([0-9\\+\\(\\)]++(?: |-|))*$") || param.length() > 17)
					return false;
				else
					return true;
			}
		},
		AgencyCode {
			@Override
			public boolean isValid(String param) {
				// Runs of letters, digits and U+0080 to U+024F chars may be joined by a hyphen,
				// space, apostrophe or '.', at most 50 chars.
				if (!param.matches("^([0-9a-zA-Z\\u0080-\\u024F]+(?:.^|-| |'|\\.))*[a-zA-Z\\u0080-\\u024F]*$") || param.length() > 50)
					return false;
				else
					return true;
			}	
		},
		Message {
			@Override
			public boolean isValid(String param) {
				// Only length is checked, at most 2000 chars; content is left to the escaping in
				// sanitizeQueryParam.
				if (param.length() > 2000)
					return false;
				else
					return true;
			}	
		};
				
    	public abstract boolean isValid(String param);
    }
	
    public static String unescape(String s) {
    	// Each input char becomes one byte b: '%' reads the next two chars as hex, '+' becomes a
    	// space, and anything else is used as is. A lead byte stores its payload bits in sumb and
    	// its continuation count in more; each continuation byte shifts in six bits until more
    	// reaches 0 and the char is appended. So %C3%A9 gives sumb 3, more 1, then sumb 0xE9 and
    	// appends 'é'.
    	StringBuilder sbuf = new StringBuilder(s.length());
    	int l = s.length();
    	int ch = -1;
    	int more = -1;
    	int sumb = 0;
    	for (int i=0; i<l; i++) {
            ch = s.charAt(i);
            int b = ch;
            switch (ch) {
                case '%':
                    ch = s.charAt(++i);
                    // Hex letters map to 10 plus their offset from 'a' after lowercasing, and &
                    // 0xF keeps each nibble in 0 to 15. A '%' without two following chars makes
                    // charAt throw StringIndexOutOfBoundsException.
                    int hb = (Character.isDigit((char) ch)
                              ? ch - '0'
                              : 10+Character.toLowerCase((char) ch)-'a') & 0xF;
                    ch = s.charAt(++i);
                    int lb = (Character.isDigit((char) ch)
                              ? ch - '0'
                              : 10+Character.toLowerCase((char) ch)-'a') & 0xF;
                    b = (hb << 4) | lb;
                    break;
                case '+':
                    b = ' ';
                    break;
            }
            if ((b & 0xc0) == 0x80) { // 10xxxxxx (continuation byte)
                sumb = (sumb << 6) | (b & 0x3f); // Add 6 bits to sumb
                if (--more == 0) sbuf.append((char) sumb); // Add char to sbuf
            } else if ((b & 0x80) == 0x00) {  // 0xxxxxxx (yields 7 bits)
                sbuf.append((char) b); // Store in sbuf
            } else if ((b & 0xe0) == 0xc0) {  // 110xxxxx (yields 5 bits)
                sumb = b & 0x1f;
                more = 1; // Expect 1 more byte
            } else if ((b & 0xf0) == 0xe0) {  // 1110xxxx (yields 4 bits)
                sumb = b & 0x0f;
                more = 2; // Expect 2 more bytes
            } else if ((b & 0xf8) == 0xf0) {  // 11110xxx (yields 3 bits)
                sumb = b & 0x07;
                more = 3; // Expect 3 more bytes
            } else if ((b & 0xfc) == 0xf8) {  // 111110xx (yields 2 bits)
                sumb = b & 0x03;
                more = 4; // Expect 4 more bytes
            } else {  // 1111110x (yields 1 bit)
                sumb = b & 0x01;
                more = 5; // Expect 5 more bytes
            }
            // We don't test if the UTF-8 encoding is well-formed
        }
        return sbuf.toString();
    }

    /**
     * Sanitize potential dangeurous user input by performing 2 important steps:
     *      1. If not validated by set of regular expressions let's send value back empty
     *      2. Escape input String
     */
    public static String sanitizeQueryParam(String param, SanitizeQueryParamType type) {
        // Null or empty input and input the type rejects all come back as an empty string, so
        // callers cannot tell them apart.
        if (Strings.isNullOrEmpty(param)) {
            return "";
        }
        if (!type.isValid(param)) {
        	return "";
        }
        
        // Valid input comes back HTML-escaped, so characters such as < and & become entities.
        return StringEscapeUtils.escapeHtml(param);
    }
}
