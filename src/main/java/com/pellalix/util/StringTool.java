package com.pellalix.util;

import com.google.common.base.Strings;
import com.pellalix.system.SimpleDateFormatterPool;

import java.net.URL;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StringTool {
	
	public static final int LEFT = -1;
	public static final int RIGHT = 1;
	
	/**
	 * Marker pairs used by urlToFilepath and urlFromFilepath to swap URL punctuation for text that
	 * can sit in a file name.
	 */
	private enum CharactersMapping {
		COLON(":", "#1#"),
		FW_SLASH("/", "#2#"),
		QUESTION("?", "#3#"),
		EQUALS("=", "#4#"),
		AND("&", "#5#");
		 
		private final String character;
		private final String replacement;
		
		CharactersMapping(final String character, final String replacement) {
			this.character = character;
			this.replacement = replacement;
		}

		private String getCharacter() {
			return character;
		}

		private String getReplacement() {
			return replacement;
		}
	}


	
	public static String toSQL(String str)
	{
		if(str == null) return null;
		return new StringBuilder("'").append(str.replaceAll("'", "''")).append("'").toString();
	} 
	
	public static String toSQL(Date date) {
		// A null date gives a date-only zero value, unlike the date-and-time format used
		// otherwise.
		if (date == null)
			return "0000-00-00";
		return SimpleDateFormatterPool.format(date, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static String toJS(String str)
	{
		if(str == null) return null;
		// Backslashes are doubled first; doing it after the quote step would double the
		// backslashes that step adds.
		str=str.replace("\\", "\\\\");
		str=str.replace("\"", "\\\"");
		str=str.replace("\n", "\\n");
		return new StringBuilder("\"").append(str).append("\"").toString();
	} 
	
	
	
	public static String toHTML(String str)
	{
		return toHTML(str, false);
	}
	
	private static Pattern htmlPattern = Pattern.compile("(&|<|>|\"|\\n)");
	private static Pattern htmlPatternNoNewLine = Pattern.compile("(&|<|>|\")");
	private static StringBuffer htmlBuffer = new StringBuffer();
	/**
	 * Synchronized because every call reuses the single static htmlBuffer. The buffer is only
	 * taken on the first match, so text with nothing to escape comes back as the same instance.
	 */
	public static synchronized String toHTML(String str, boolean newline) {
		
		if(Strings.isNullOrEmpty(str)) return str;
		
		Pattern pattern = newline ? htmlPattern : htmlPatternNoNewLine;
		
		StringBuffer buffer = null;
		Matcher m = pattern.matcher(str);
		// All five characters are matched in one pass, so an "&" produced by an earlier
		// replacement is never escaped again.
		while (m.find()) {
		  // Main matching loop
		  if (buffer == null) {
			  buffer = htmlBuffer;
			  buffer.setLength(0);
		  }
		  
		  String matchedGroup = m.group();
		  if ("&".equals(matchedGroup))
		      m.appendReplacement(buffer, "&amp;");
		  else if ("<".equals(matchedGroup))
		      m.appendReplacement(buffer, "&lt;");
		  else if (">".equals(matchedGroup))
		      m.appendReplacement(buffer, "&gt;");
		  else if ("\"".equals(matchedGroup))
		      m.appendReplacement(buffer, "&quot;");
		  else if ("\n".equals(matchedGroup))
		      m.appendReplacement(buffer, "<br>\n");
		}
		if (buffer != null)
			return m.appendTail(buffer).toString();
		else
			return str; // No match, so append fast
 	}
	
	public static String escapeNonLatin1Chars(String s) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c > 0xFF) {
				out.append(new StringBuilder("&#").append((int) c).append(";").toString());
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
	
	public static String replace(String str, String target, String replacement) {
		if(str == null) return null;
		
	    StringBuilder sb = new StringBuilder(str);
	    // The search resumes after the inserted replacement, so a replacement that contains the
	    // target is not replaced again.
	    for (int j = 0, i; (i = sb.toString().indexOf(target, j)) >= 0; j = i+replacement.length())
	        sb.replace(i, i+target.length(), replacement);
	    return sb.toString();
	}
	
	public static boolean containsIgnoreCase(String str, String searchStr)     {
	    if (str == null || searchStr == null) return false;

	    final int len = searchStr.length();
	    final int max = str.length() - len;
	    // An empty searchStr matches at index 0 and gives true; a longer searchStr makes max
	    // negative and gives false.
	    for (int i = 0; i <= max; i++) {
	        if (str.regionMatches(true, i, searchStr, 0, len))
	            return true;
	    }
	    return false;
	}
	
	public static String sentenceCase(String str){
		if(str == null) return null;
		if("".equals(str)) return "";
		StringBuilder sb = new StringBuilder(str);
		sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
		return sb.toString();
	}
	
	/**
	 * Only a plain space starts a new word, and the rest is lowercased: "hELLO wORLD" becomes
	 * "Hello World".
	 */
	public static String titleCase(String str)
	{
		if(str == null) return null;
		
		StringBuilder sb = new StringBuilder(str.toLowerCase());
		char c;
		boolean upper = true;
		
		for(int i = 0; i < sb.length(); i++){
			c = sb.charAt(i);
			if(upper)
				sb.setCharAt(i, Character.toUpperCase(c));
			upper = c == ' ';
		}
		return sb.toString();
	}

	public static String def(String str, String def)
	{
		return str != null ? str : def;
	}
	
	public static String defStr(Object obj, String def)
	{
		if(obj == null)
			return def;
		
		String val = obj.toString();
		return val != null ? val : def;
	}

	public static String COMMA = ",";
	public static String toCSV(Collection<? extends Object> col, String delimiter)
	{
		StringBuilder sb = new StringBuilder();
		String delim = "";
		if(col != null)
			for(Iterator<? extends Object> i = col.iterator(); i.hasNext(); delim = delimiter)
				sb.append(delim).append(i.next());
		return sb.toString();
	}
	
	public static String toCSV(Collection<? extends Object> col)
	{
		return toCSV(col, COMMA);
	}
	
	public static Collection<String> csvToCollection(String csv, Collection<String> col)
	{
		return csvToCollection(csv, col, COMMA);
	}

	public static Collection<String> csvToCollection(String csv)
	{
		return csvToCollection(csv, COMMA);
	}

	public static Collection<String> csvToCollection(String csv, String delimiter)
	{
		return csvToCollection(csv, new ArrayList<String>(), delimiter);
	}
	
	public static Collection<String> csvToCollection(String csv, Collection<String> col, String delim)
	{
		if(!Strings.isNullOrEmpty(csv))
		{
			if(delim.indexOf(delim) >= 0)
			{
				// StringTokenizer treats each character of delim as a separator and collapses
				// runs. Blank tokens are skipped after trimming, so " a,,b " yields [a, b].
				StringTokenizer st = new StringTokenizer(csv, delim);
				String elem = null;
				while(st.hasMoreTokens())
				{
					elem = st.nextToken().trim();
					if(!elem.isEmpty())
						col.add(elem);
				}
			} else
				col.add(csv);
		}
		return col;
	}
	
	public static Collection<Long> csvToLongCollection(String csv)
	{
		// Any token that is not a plain long makes parseLong throw NumberFormatException.
		return csvToList(csv).stream().map(s -> Long.parseLong(s)).collect(Collectors.toList());
	}

	public static List<Long> csvToLongList(String csv)
	{
		List<Long> l = new ArrayList<Long>();
		l.addAll(csvToLongCollection(csv));
		return l;
	}
	
	public static List<String> csvToList(String csv)
	{
		return (List<String>) csvToCollection(csv, new ArrayList<String>());
	}
	
	public static Set<String> csvToSet(String csv)
	{
		// The TreeSet sorts the entries and drops duplicates.
		return (Set<String>) csvToCollection(csv, new TreeSet<String>());
	}
	
	
	/**
	 * Values after a "-" argument are joined under that key with '\0'. After one value the key
	 * resets to "", so "-a x y" gives a="x" and ""="y". A flag with no value maps to null.
	 */
	public static Map<String, String> parseArgs(String [] args) {
		
		Map<String, String> map = new TreeMap<String, String>();
		String param = "";
		for(int i = 0; i < args.length; i++) {
			String arg = args[i];
			String val = null;
			
			boolean isVal = !arg.startsWith("-");
			if(isVal)
				val = arg;
			else {
				param = arg;
				val = null;
			}
			String oldVal = map.get(param);
			if(oldVal != null) {
				if(val != null)
					val = new StringBuilder(oldVal).append('\0').append(val).toString();
				else
					val = oldVal;
			}
			map.put(param, val);
			if(isVal)
				param = "";
		}
		
		return map;
	}
	
	/**
	 * Numbers are narrowed by intValue, so 3.9 gives 3. Other types, null and unparsable strings
	 * give def.
	 */
	public static int getInt(Object o, int def) {
		try {
			if(o instanceof Number)
				return ((Number)o).intValue();
			
			if(!(o instanceof String))
				return def;
			
			return Integer.parseInt((String)o);
		} catch (Exception e) {
			return def;
		}
	}
	
	public static long getLong(Object o, long def) {
		try {
			if(o instanceof Number)
				return ((Number)o).longValue();
			
			if(!(o instanceof String))
				return def;
			
			return Long.parseLong((String)o);
		} catch (Exception e) {
			return def;
		}
	}
	
	/**
	 * The separator is used only when both parts are non-blank: ("Ann", " ", "-", "?") gives
	 * "Ann", and two blanks give defaultVal.
	 */
	public static String fullName(String firstName, String lastName, String separator, String defaultVal) {
		firstName = StringTool.def(firstName, "").trim();
		lastName = StringTool.def(lastName, "").trim();
		String res = firstName;
		
		if(res.equals("") || lastName.equals(""))
			res += lastName;
		else
			res += separator + lastName;
		
		if(res.equals(""))
			res = defaultVal;
		return res;
	}
	
	
	
	private static String pwdChars = "0123456789qwertzuiopasdfghjkyxcvbnmQWERTZUPASDFGHJKLYXCVBNM";
	private static final SecureRandom pwdRandom = new SecureRandom();
	public static String createPassword(int size){
		if (size <= 0)
			throw new IllegalArgumentException("size is less than 1");
		
		StringBuilder sb = new StringBuilder();
		
		for(int i = 0; i < size; ++i){
			sb.append(pwdChars.charAt(pwdRandom.nextInt(pwdChars.length())));
		}
		return sb.toString();
	}
	
	public static String createPassword(int minSize, int maxSize){
		int temp;
		if (maxSize < minSize){
			temp = maxSize;
			maxSize = minSize;
			minSize = temp;
		}
		
		// Math.round gives both ends half the weight of the inner lengths: with 8 and 10, lengths
		// 8 and 10 each come 25% of the time and 9 comes 50%. A range of 0 to 0 makes
		// createPassword throw.
		int len = (minSize) + (int)(Math.round(Math.random() * (maxSize - minSize)));
		return createPassword(len);
	}
	
	/**
	 * Fills the String str with given spacer relative to the fillSide
	 * from the LEFT or RIGHT of the String to make it a fixed length String
	 * 
	 * @param str
	 * @param length The fixed length which is needed
	 * @param spacer Char used to fill up the string
	 * @param fillSide LEFT || RIGHT
	 * @return
	 */
	public static String resizeToFixedLength(String str, int length, char spacer, int fillSide)
	{
		// A longer string is always cut at the right end, whatever fillSide is. Any fillSide other
		// than LEFT pads on the right.
		if(str.length() > length)
			return str.substring(0, length);
		else
			for(;str.length() < length;)
				str = fillSide == LEFT ? spacer+str : str+spacer;
		return str;
	}
	
	/**
	 * Fills the String str with spaces from the RIGHT of the String
	 * to make it a fixed length String
	 * 
	 * @param str
	 * @param length The fixed length which is needed
	 * @return
	 */
	public static String resizeToFixedLength(String str, int length)
	{
		return resizeToFixedLength(str, length, ' ', RIGHT);
	}
	
	/**
	 * Returns an Array as String with the given separater in between the elements
	 * 
	 * @param a Array
	 * @param separator
	 * @return Array as String with separator in between
	 */
	public static String arrayToString(Object[] a, String separator) {
	    if (a == null)
	    	return null;

	    StringBuilder result = new StringBuilder();
	    if (a.length > 0) {
	        result.append(a[0]);
	        for (int i=1; i<a.length; i++) {
	            result.append(separator);
	            result.append(a[i]);
	        }
	    }
	    return result.toString();
	}
	
	/**
	 * Returns an Array as String with the given separater in between the elements
	 * 
	 * @param a Array
	 * @param separator
	 * @return Array as String with separator in between
	 */
	public static String arrayToString(long[] a, String separator) {
	    if (a == null)
	    	return null;

	    StringBuilder result = new StringBuilder();
	    if (a.length > 0) {
	        result.append(a[0]);
	        for (int i=1; i<a.length; i++) {
	            result.append(separator);
	            result.append(a[i]);
	        }
	    }
	    return result.toString();
	}
	
	/**
	* This function checks a string for invalid characters. Chars which must be
	* replaced by another chars are handled automatically.
	* 
	* This function is not case sensitive. Lowercase chars a passed to the method 
	* are automatically converted to uppercase chars.   
	* 
	* @param str				The string to check
	* @param allowedChars	Is a list of chars which should NOT be replaced!
	* @return string
	* 
	*/
	public static String returnOnlyAllowedChars(String str, String allowedChars)
	{
		// Input is uppercased before the check, so allowedChars must list uppercase letters. Each
		// disallowed character is replaced by 'C' everywhere in the string.
		String ret = str.toUpperCase().replace('Ü', 'U').replace('ß', 'S').replace('Ä', 'A').trim();
		
		for (int i = 0; i < ret.length(); i++) {
			char c = ret.charAt(i);
			if(allowedChars.indexOf(c) == -1)
				ret = ret.replace(c, 'C');
		}
	
		return ret;
	}
	
	/**
	 * This function is used to replace characters.
	 * 
	 * @param str			The string to search for the charactes to replace
	 * @param charsToRemove		Look up table of characters which should be replaced (Example: "abcdefg")
	 * @param replacementChars	The characters which should replace the looked up characters
	 *							(Example: "01234567"). The index of the character which is looked up
	 *							is used to get the correct character to replace the found character
	 *							with. (Example: Looked up char 'c' is on index 2, so it will
	 *							be replaced by the char on position 2 of the String replacementChars) 
	 * 
	 * @return String
	 */
	public static String replaceCharacters(String str, String charsToRemove, String replacementChars)
	{
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int characterIndexInLookupTable = charsToRemove.indexOf(c);
			if(characterIndexInLookupTable != -1) {
				// replacementChars must be at least as long as the index found in charsToRemove,
				// or charAt throws.
				char c1 = replacementChars.charAt(characterIndexInLookupTable);
				str = str.replace(c, c1);
			}
		}
		return str;
	}


	
	public static String encodeXmlAttribute(String str) {
		if (str == null) {
			return null;
		}
		
		int len = str.length();
		if (len == 0) {
			return str;
		}
		
		StringBuilder encoded = new StringBuilder();
		for (int i = 0; i < len; i++) {
			char c = str.charAt(i);
			if (c == '<') {
				encoded.append("&lt;");
			} else if (c == '"') {
				encoded.append("&quot;");
			} else if (c == '>') {
				encoded.append("&gt;");
			} else if (c == '\'') {
				encoded.append("&apos;");
			} else if (c == '&') {
				encoded.append("&amp;");
			} else {
				encoded.append(c);
			}
		}
		return encoded.toString();
	}
		
	public static String join(Iterator<?> it,char separator) {
        StringBuilder stringBuilder = new StringBuilder();
        if (it.hasNext()) {
            while (it.hasNext()) {
                stringBuilder.append(it.next());
                stringBuilder.append(separator);
            }
            // The separator is a single char, so deleting one char drops the trailing one.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);//last delimiter is removed
        }
        return stringBuilder.toString();
    }

	public static String joinSqlString(Iterator<?> it,char separator) {
        StringBuilder stringBuilder = new StringBuilder();
        if (it.hasNext()) {
            while (it.hasNext()) {
            	stringBuilder.append("'");
                // Embedded quotes are doubled as in toSQL(String); null elements become 'null'.
                stringBuilder.append(String.valueOf(it.next()).replace("'", "''"));
                stringBuilder.append("'").append(separator);
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);//last delimiter is removed
        }
        return stringBuilder.toString();
    }
	
	
/**
 * This function tokenizes a given String into an Array and treats special chars as
 * isolated tokens. These special chars can be simple WhiteSpaces or any other special
 * characters.
 * 
 * @param _input				the search query
 * @param _separator			what to replace the _isolateChars with (e.g. 'XX')
 * @param _isolateChars			an array that contains all special characters (e.g. ['('] )
 * 
 * @return						the query are the special characters isolated
 */
public static String[] delimitAndSplitString(String _input, String _separator, String[] _isolateChars) {
    // Each _isolateChars entry is a regex, and its backslashes are removed for the literal put
    // back. _separator is also read as a regex by split. With "\\(" and "XX", "a ( b" becomes
    // "aXX(XXb" and splits into [a, (, b].
    String regex;
    String buf_input = _input;

    for (int i = 0; i < _isolateChars.length; i++) {
        // isolated char with any surrounding spaces
        regex = "( )*" + _isolateChars[i] + "( )*";
        // replace isolat chars with seperator and trim text
        buf_input = buf_input.replaceAll(regex, _separator + _isolateChars[i].replace("\\", "") + _separator);
        }

	return buf_input.split(_separator);
	}


    /**
     * The mappings run in enum order and urlFromFilepath reverses them, so a round trip restores
     * the URL only if it held none of the "#n#" markers.
     */
    public static String urlToFilepath(String input) {
        String result = input;
        for(final CharactersMapping mapping : CharactersMapping.values()) {
            result = result.replace(mapping.getCharacter(), mapping.getReplacement());
        }
        return result;
    }

    public static String urlFromFilepath(String input) {
        String result = input;
        for(final CharactersMapping mapping : CharactersMapping.values()) {
            result = result.replace(mapping.getReplacement(), mapping.getCharacter());
        }
        return result;
    }
    
    
        
    public static List<String> extractEmails(String toField) {
		return new ArrayList<String>(Arrays.asList( toField.split( "[,;]+" ) ));
    }
    
	/**
	 * Each newline replaces the first space found at least minLength characters after the previous
	 * break: with 5, "hello world foo" becomes "hello\nworld\nfoo". Offsets come from the
	 * untouched str, while edits go into array.
	 */
	public static String addNewlinesToString(String str, int minLength) {
		char[] array = str.toCharArray();
		for (int index = 0; index < str.length();) {
			String sub = null;
			try {
				sub = str.substring(index, index + minLength);
			} catch (StringIndexOutOfBoundsException ex) {
				return new String(array);
			}

			if (sub.length() >= minLength) {
				int space = str.substring(index + minLength).indexOf(" ");
				if (space == -1)
					return new String(array);
				index = index + minLength + space;
				array[index] = '\n';
			}
		}
		return new String(array);
	}
	
	public static String getStringFromURL(URL url) {
		String string = url.toString();
		// Only the "file:/" prefix and "%20" are undone; other percent escapes stay as they are.
		string = string.replaceFirst("file:/", "");
		string = string.replaceAll("%20", " ");

		return string;
	}


  public static boolean isNullOrEmpty(String s) {
    if((s == null) || s.isEmpty()) {
      return true;
    }
    return false;
  }

  public static boolean notEmpty(String s) {
    if(!isNullOrEmpty(s)) {
      return true;
    }
    return false;
  }

  /**
   * Removes accents and diacritics from the given String
   * @param src
   * @return String without accents and special chars
   */
  public static String unaccent(String src) {
    // NFD splits accented letters into a base letter and combining marks, which the ASCII filter
    // drops, so "é" becomes "e". Non-ASCII characters without a base letter are dropped entirely.
    return Normalizer
      .normalize(src, Normalizer.Form.NFD)
      .replaceAll("[^\\p{ASCII}]", "");
  }

  /**
   * Example: "Hello, World!" becomes "Hello-World".
   */
  public static String removeNonWords(String s) {
    return s
      // Any special char to -
      .replaceAll("[^a-zA-Z0-9]", "-")
      // Replace multiple -s with a single -
      .replaceAll("-+", "-")
      // Remove - from the ends
      .replaceAll("^-|-$", "");
  }

  public static String toURLString(String s) {
    return removeNonWords(unaccent(s));
  }
}
