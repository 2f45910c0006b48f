/*
 * JUnit 4 checks of the static StringTool helpers, pinning exact outputs for escaping (SQL,
 * JavaScript, HTML, XML), substring and per-character replacement, casing, null defaults, CSV and
 * array joining and splitting, numeric parsing with fallbacks, padding, password generation, word
 * wrapping, accent removal and URL or path conversion. Each test calls StringTool directly with
 * literal input and asserts on the returned value. No test writes shared state, so they can run in
 * any order; the static constants are only read by the accent, URL and non-word tests. The console
 * prints only label the output and do not affect results.
 */
package test.com.mmk.util;

import com.pellalix.util.StringTool;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class StringToolTest
{
   /**
    * These two strings run in parallel, comma for comma, so each accented capital or small letter
    * lines up with the plain letter unaccent must produce; the commas themselves must come through
    * untouched.
    */
   private static final String          accents   = "È,É,Ê,Ë,Û,Ù,Ï,Î,À,Â,Ô,è,é,ê,ë,û,ù,ï,î,à,â,ô,Ç,ç,Ã,ã,Õ,õ";
   private static final String          expected  = "E,E,E,E,U,U,I,I,A,A,O,e,e,e,e,u,u,i,i,a,a,o,C,c,A,a,O,o";
   /**
    * Each character here maps to the character at the same index of expected2; both strings are 51
    * characters long, so unaccent turns each of these letters into exactly one letter.
    */
   private static final String          accents2  = "çÇáéíóúýÁÉÍÓÚÝàèìòùÀÈÌÒÙãõñäëïöüÿÄËÏÖÜÃÕÑâêîôûÂÊÎÔÛ";
   private static final String          expected2 = "cCaeiouyAEIOUYaeiouAEIOUaonaeiouyAEIOUAONaeiouAEIOU";
   /**
    * Inside an ordinary sentence only the accented letters change; spaces, the comma, the period
    * and unaccented letters must be kept exactly as they are.
    */
   private static final String          accents3  = "Gisele Bündchen da Conceição e Silva foi batizada assim em homenagem à sua conterrânea de Horizontina, RS.";
   private static final String          expected3 = "Gisele Bundchen da Conceicao e Silva foi batizada assim em homenagem a sua conterranea de Horizontina, RS.";
   /**
    * Slashes, the underscore, hyphens, dots and digits must pass through unaccent unchanged; only
    * ç, ã and á are replaced.
    */
   private static final String          accents4  = "/Users/someuser/arquivos-portalfcm/Eletron/Atualização_Diária-1.23.40.exe";
   private static final String          expected4 = "/Users/someuser/arquivos-portalfcm/Eletron/Atualizacao_Diaria-1.23.40.exe";
   /**
    * Č and ć fall outside ISO-8859-1, so this pair shows that unaccent also strips marks beyond
    * that range.
    */
   private static final String          accents5  = "Čućerje";
   private static final String          expected5 = "Cucerje";
   /**
    * toURLString removes accents and turns the separators into single hyphens: the leading slash
    * disappears, and each '/', '_' and '.' becomes '-'. So "Atualização_Diária-1.23.40.exe" ends
    * up as "Atualizacao-Diaria-1-23-40-exe".
    */
   private static final String          url1      = "/Users/someuser/arquivos-portalfcm/Eletron/Atualização_Diária-1.23.40.exe";
   private static final String          expectedulr1 = "Users-someuser-arquivos-portalfcm-Eletron-Atualizacao-Diaria-1-23-40-exe";
   /**
    * The space plus opening parenthesis becomes a single hyphen, and the trailing " 46+)" run
    * yields "-46" with no trailing hyphen, so separators at the end are dropped rather than kept
    * as '-'.
    */
   private static final String          url2      = "Maća Marija (Bavaria 46+)";
   private static final String          expectedulr2 = "Maca-Marija-Bavaria-46";
   /**
    * The input is the accent-free form of url1, and the expected value is the same as
    * expectedulr1, so removeNonWords gives the same separator handling as toURLString once no
    * accents are present.
    */
   private static final String          nonWords1  = "/Users/someuser/arquivos-portalfcm/Eletron/Atualizacao_Diaria-1.23.40.exe";
   private static final String          expectednonWords1 = "Users-someuser-arquivos-portalfcm-Eletron-Atualizacao-Diaria-1-23-40-exe";
   /**
    * Runs such as "///", "////" and "/+?!/" each collapse to one hyphen; the expected text equals
    * expectednonWords1, so the length of a separator run does not change the output.
    */
   private static final String          nonWords2  = "/Users/someuser///arquivos-portalfcm////Eletron/+?!/Atualizacao_Diaria-1.23.40.exe";
   private static final String          expectednonWords2 = "Users-someuser-arquivos-portalfcm-Eletron-Atualizacao-Diaria-1-23-40-exe";
   
   /**
    * toSQL(String) wraps its argument in single quotes and doubles each embedded single quote. One
    * quote as input becomes four characters: the outer pair plus the doubled inner quote.
    */
   @Test
   public void testToSQLString()
   {
      System.out.println("## TESTING toSQLString");
      // Declaring the null as a String selects the String overload of toSQL; a bare null literal
      // would be ambiguous, because toSQL also accepts a Date.
      String one = null;
      // Test empty string
      Assert.assertEquals(StringTool.toSQL(""), "''");
      // Test single quote char
      Assert.assertEquals(StringTool.toSQL("\'"),"''''");
      // Test long string 
      Assert.assertEquals(StringTool.toSQL("This isn't an SQL safe string so it can't be used in a SQL statement"),
           "'This isn''t an SQL safe string so it can''t be used in a SQL statement'");
      // Test null string
      Assert.assertEquals(StringTool.toSQL(one), null);
   }

   /**
    * The Date overload of toSQL renders year-month-day and hour:minute:second, zero-padded. A null
    * Date gives an all-zero date text instead of null, unlike the String overload.
    */
   @Test
   public void testToSQLDate()
   {
      System.out.println("## TESTING toSQLDate");
      // GregorianCalendar months are zero-based, so the month argument 9 appears as 10 in the
      // expected text; the unset time fields are zero, which gives 00:00:00.
      Date d = new GregorianCalendar(2016, 9, 28).getTime();
      Assert.assertEquals(StringTool.toSQL(d), "2016-10-28 00:00:00");
      // Reassigning through the Date-typed variable keeps the Date overload selected for the null
      // case.
      d = null;
      Assert.assertEquals(StringTool.toSQL(d), "0000-00-00");
      System.out.println();
   }
   
   @Test
   public void testToJS_null()
   {
      // A null input yields null, not a quoted "null" literal.
      String s = null;
      Assert.assertEquals(null, StringTool.toJS(s));
   }
   
   @Test
   public void testToJS_escapeNewLines()
   {
      // The input holds two real newline characters. The output is wrapped in double quotes, and
      // each newline becomes the two characters backslash and n.
      Assert.assertEquals("\"\\n \\n\"", StringTool.toJS("\n \n"));
   }

   @Test
   public void testToJS_escapeQuotations()
   {
      // Each double quote in the input gains a preceding backslash, while the digits and spaces
      // between them stay as they are.
      Assert.assertEquals("\"\\\" \\\" 123 \\\"\"", StringTool.toJS("\" \" 123 \""));
   }

   @Test
   public void testToJS_escapeBackslashes()
   {
      // The input text is C, colon, backslash, quote, " + x". The output has three backslashes
      // before the quote: two from doubling the original backslash and one escaping the quote. So
      // the backslash added for the quote is not itself doubled.
      Assert.assertEquals("\"C:\\\\\\\" + x\"", StringTool.toJS("C:\\\" + x"));
   }
   
   @Test
   public void testToHTML()
   {
      // The one-argument toHTML is expected to replace the double quote with &quot; and leave the
      // rest of this text unchanged.
      String str = "This \" isnt an HTML safe string";
      Assert.assertEquals("This &quot; isnt an HTML safe string", StringTool.toHTML(str));
   }
   
   @Test
   public void testToHTMLStringBoolean()
   {
      // toHTML(String, boolean) always escapes &, < and > and the double quote. The flag only
      // decides whether each newline gains a "<br>" tag in front; the newline itself is kept after
      // the tag. Null comes back as null and empty as empty.
      System.out.println("## TESTING toHTMLStringBoolean");
     // Cobinations of parameters being sent  
     String one = null;
     String four = "";
     String two = "This \" isnt an HTML safe string";
     // Shows the two rules combined: "<>" becomes "&lt;&gt;", and the newline becomes "<br>\n"
     // when the flag is true.
     String three = "This \" string that contains <>  SQL safe string so it cant be used \n in a SQL statement";
     String six = "\"";
     // Used with both flag values: the '&' becomes "&amp;" in both cases, so only the newline
     // handling differs between the two results.
     String seven = "Replace & and \n with something";
     // Test empty string
     Assert.assertEquals(StringTool.toHTML(four, false), ""); 
     // Test double quote char
     Assert.assertEquals(StringTool.toHTML(six, false),"&quot;");
     // Test null string
     Assert.assertEquals(StringTool.toHTML(one, false), null);
     // Test small string
     Assert.assertEquals(StringTool.toHTML(two, true), "This &quot; isnt an HTML safe string");
     // Test long string
     Assert.assertEquals(StringTool.toHTML(three, true),  
         "This &quot; string that contains &lt;&gt;  SQL safe string so it cant be used <br>\n in a SQL statement");
     // Test replacing EOL with HTML break whene convertLF is ON
     Assert.assertEquals(StringTool.toHTML(seven, true), "Replace &amp; and <br>\n with something");
     // Test while convertLF is OFF
     Assert.assertEquals(StringTool.toHTML(seven, false), "Replace &amp; and \n with something");
     System.out.println();
     System.out.println();
   }
   
   
   @Test
   public void testEscapeNonLatin1Chars()
   {
      // Characters with code points up to 255 (ISO-8859-1) pass through. Every other character
      // becomes a decimal numeric reference of its code point.
      System.out.println("## TESTING escapeNonLatin1Chars");

      // Test foreing languages characters outside iso 8859-1 encoding
      String foreingchars = "äöüëÄÖÜË"; // Those are UTF-8 characters inside the range of ISO-8859-1
      // Each of these ten letters lies above 255. For example, š is U+0161, which is 353 in
      // decimal, hence "&#353;" at the start of the expected text.
      String diacritics = "šđčćžŠĐŽČĆ"; // one of those heavy diacritics set
      // Test iso 8859-1 supported characters
      Assert.assertEquals(StringTool.escapeNonLatin1Chars(foreingchars), foreingchars);
      // Test heavy diacritics set
      Assert.assertEquals(StringTool.escapeNonLatin1Chars(diacritics), "&#353;&#273;&#269;&#263;&#382;&#352;&#272;&#381;&#268;&#262;");
   }

   @Test
   public void testReplace()
   {
      System.out.println("## TESTING replace // will hang if string to replace is empty");
      // "ch" occurs three times in this text: in "ouch", alone, and at the start of "channel".
      // Replacing each with "t" gives "out t tannel", and replacing with "" leaves both
      // surrounding spaces, giving "ou  annel". A search text longer than the input finds nothing,
      // so the input is returned as it is.
      String editMe = "ouch ch channel" ;
      String emptySring = "";
      String chString = "ch";
      String tString = "t";
      System.out.println();
      // Test editing with some string
      Assert.assertEquals(StringTool.replace(editMe, chString, tString), "out t tannel" );
      // Test replacing match with empty string
      Assert.assertEquals(StringTool.replace(editMe, chString, emptySring), "ou  annel" );
      // Test match string longer than the edited string
      Assert.assertEquals(StringTool.replace("ouch", "ouchies", tString), "ouch" );
   }

   @Test
   public void testContainsIgnoreCase_sendingNullAsParameters() {
      // A null on either side, or on both, gives false rather than an exception.
      Assert.assertFalse(StringTool.containsIgnoreCase(null, null));
      Assert.assertFalse(StringTool.containsIgnoreCase("string", null));
      Assert.assertFalse(StringTool.containsIgnoreCase(null, "string"));
   }

   @Test
   public void testReplace_strIsNull()
   {
      String editMe = null;
      String emptySring = "c";
      String chString = "ch";
      // With a null source, replace returns null whatever the search and replacement texts are.
      Assert.assertEquals(StringTool.replace(editMe, emptySring, chString), null);
   }

   @Test
   public void testContainsIgnoreCase()
   {
      // The check is a case-insensitive substring test. "nt" is found in "Ante", "to" is not, and
      // an empty needle always matches. "Antimon" shares the prefix "Ant" but is longer than
      // "Ante", so it cannot be contained.
      System.out.println("## TESTING containsIgnoreCase");
      String one = "Ante";
      String two = "nt";
      String three = "to";
      String four = "";
      String five = "Antimon";
      // Test should be true
      Assert.assertTrue(StringTool.containsIgnoreCase(one, two));
      // Test should be false
      Assert.assertFalse(StringTool.containsIgnoreCase(one, three));
      // Test empty match string
      Assert.assertTrue(StringTool.containsIgnoreCase(one, four));
      // Test to long match string
      Assert.assertFalse(StringTool.containsIgnoreCase(one, five));
   }

   @Test
   public void testSentenceCase()
   {
      // Only the very first character is upper-cased: the lower-case "besides" after the period
      // and the lone "i" stay as they are. The special-characters string starts with ':', which
      // has no upper-case form, so it is returned unchanged and its later letters are not touched.
      System.out.println("## TESTING sentenceCase");
      String emptyString = "";
      String nullString = null;
      String longString = "this string should be a very long one but i dont feel like typing too much. besides it's very uncomon for a lazy person to write as much as i do now";
      String specialCharacters = ":\\äÄčČđš?";
      // Test along long string
      Assert.assertEquals(StringTool.sentenceCase(longString),
            "This string should be a very long one but i dont feel like typing too much. besides it's very uncomon for a lazy person to write as much as i do now");
      // Test capitalization of the first character
      Assert.assertEquals(StringTool.sentenceCase(specialCharacters), specialCharacters);
      // Test null string
      Assert.assertEquals(StringTool.sentenceCase(nullString), null);
      // Test empty string
      Assert.assertEquals(StringTool.sentenceCase(emptyString), emptyString);
   }

   @Test
   public void testTitleCase()
   {
      // Every word that follows a space gets an upper-case first letter, so "besides" after
      // "much." is capitalised, while the apostrophe in "it's" does not start a new word. In the
      // special-characters case the only word starts with ':', and Ä and Č come back lower-case.
      // So titleCase also lowercases letters that do not start a word.
      System.out.println("## TESTING titleCase");
      String emptyString = "";
      String nullString = null;
      String longString = "this string should be a very long one but i dont feel like typing too much. besides it's very uncomon for a lazy person to write as much as i do now";
      String specialCharacters = ":\\äÄčČđš?";
      // Test empty string
      Assert.assertEquals(StringTool.titleCase(emptyString), "");
      // Test a long string
      Assert.assertEquals(StringTool.titleCase(longString),
            "This String Should Be A Very Long One But I Dont Feel Like Typing Too Much. Besides It's Very Uncomon For A Lazy Person To Write As Much As I Do Now");
      // Test on null string
      Assert.assertEquals(StringTool.titleCase(nullString), null);
      // Test special characters
      Assert.assertEquals(StringTool.titleCase(specialCharacters), ":\\ääččđš?");
   }

   /**
    * def returns its first argument unless it is null, in which case the second argument is
    * returned.
    */
   @Test
   public void testDef_notNullValue()
   {
      String string = "NotNull";
      Assert.assertEquals(string, StringTool.def(string, "default"));
   }

   @Test
   public void testDef_nullValue()
   {
      String string = null;
      Assert.assertEquals("default", StringTool.def(string, "default"));
   }

   @Test
   public void testDefStr_null()
   {
      // Passing a null Object makes defStr return the supplied default.
      Object obj = null;
      // Test poducing default string
      Assert.assertEquals("default", StringTool.defStr(obj, "default"));
   }

   @Test
   public void testDefStr_fromInteger()
   {
      // A non-null Integer is turned into its decimal text; the Long test below gives the same
      // "5546", so the numeric type makes no difference.
      Integer obj = 5546;
      // Test transforming Integer to String
      Assert.assertEquals("5546", StringTool.defStr(obj, "default"));
   }
   
   @Test
   public void testDefStr_fromLong()
   {
      Long obj = 5546L;
      // Test transforming Long to String
      Assert.assertEquals("5546", StringTool.defStr(obj, "default"));
   }
   
   @Test
   public void testToCSV_null_returns_emptyString() {
      Collection<String> emptyCollection = null;
      // A null collection gives an empty string, not null.
      Assert.assertEquals(StringTool.toCSV(emptyCollection,";" ), "");
   }
   
   @Test
   public void testToCSV_empty_returns_emptyString() {
      Collection<String> emptyCollection = new ArrayList<String>();
      Assert.assertEquals(StringTool.toCSV(emptyCollection,";" ),"");
   }
   @Test
   public void testToCSVCollectionOfQextendsObjectString()
   {
      // The two-argument form joins with the given separator. The one-argument form uses a comma.
      // Neither puts a separator before the first item or after the last.
      Collection<? extends Object> testCollection = new ArrayList<String>(Arrays.asList(new String[] { "one", "two", "three" }));
      Assert.assertEquals(StringTool.toCSV(testCollection,";" ),"one;two;three");
      Assert.assertEquals(StringTool.toCSV(testCollection),"one,two,three");
   }

   @Test
   public void testCsvToCollectionStringCollectionOfString()
   {
      String csv = "item1,item2,item3,item4";
      Collection<String> arrayList = new ArrayList<String>();
      // csvToCollection splits on commas by default, adds the pieces to the collection it is
      // given, and returns that same collection; assigning the result back relies on that return
      // value.
      arrayList = StringTool.csvToCollection(csv, arrayList);
      Assert.assertTrue(arrayList.size() == 4);
      Assert.assertTrue(arrayList.contains("item2"));
   }

   @Test
   public void testCsvToCollectionStringCollectionOfStringString()
   {
      String csv = "item1;item2;item3;item4";
      Collection<String> arrayList = new ArrayList<String>();
      // The three-argument form splits on the given separator, here ';', instead of the comma.
      arrayList = StringTool.csvToCollection(csv, arrayList, ";");
      Assert.assertTrue(arrayList.size() == 4);
      Assert.assertTrue(arrayList.contains("item2"));
   }

   @Test
   public void testCsvToCollection_StringCollectionOfStringContainingEmptyElementString()
   {
      // The second field holds only a newline. The result has three items and none of them is
      // empty, so whitespace-only fields are dropped rather than kept as "" or as "\n".
      String csv = "item1;\n;item3;item4";
      Collection<String> arrayList = new ArrayList<String>();
      arrayList = StringTool.csvToCollection(csv, arrayList, ";");
      Assert.assertTrue(arrayList.size() == 3);
      Assert.assertFalse(arrayList.contains(""));
   }

   @Test
   public void testCsvToCollection_NullCollectionOfStringString()
   {
      Collection<String> arrayList = new ArrayList<String>();
      // A null text adds nothing and does not throw; the returned collection stays empty.
      arrayList = StringTool.csvToCollection(null, arrayList, ";");
      Assert.assertTrue(arrayList.size() == 0);
   }

   @Test
   public void testCsvToList()
   {
      String csv = "item1,item2,item3,item4";
      List<String> arrayList = new ArrayList<String>();
      // csvToList builds and returns its own list, so the list created on the line above is
      // replaced by the result.
      arrayList = StringTool.csvToList(csv);
      Assert.assertTrue(arrayList.size() == 4);
      Assert.assertTrue(arrayList.contains("item2"));
   }

   @Test
   public void testCsvToSet()
   {
      String csv = "item1,item2,item3,item4";
      Set<String> arrayList = new HashSet<String>();
      // csvToSet returns its own set, built from comma-separated items like csvToList.
      arrayList = StringTool.csvToSet(csv);
      Assert.assertTrue(arrayList.size() == 4);
      Assert.assertTrue(arrayList.contains("item2"));
   }
   
   @Test
   public void csvToLongList() {
      final String csvNumbers = "2,5,4";
      // Each comma-separated piece is parsed to a Long and kept in input order: "2,5,4" gives 2,
      // 5, 4, so the values are not sorted.
      List<Long> numberList = StringTool.csvToLongList(csvNumbers);
      Assert.assertNotNull(numberList);
      Assert.assertEquals(Long.valueOf(2L), numberList.get(0));
      Assert.assertEquals(Long.valueOf(5L), numberList.get(1));
      Assert.assertEquals(Long.valueOf(4L), numberList.get(2));
   }

   @Test
   public void testParseArgs()
   {
      // The asserts show that dash-prefixed tokens become keys, that "value" is not a key, and
      // that "value2" is stored as a value. Nothing is asserted about "value1", which follows
      // "value" without a new key.
      String[] stringArray = new String[] { "-key", "value", "value1", "-key2", "value2" };
      Map<String, String> map = StringTool.parseArgs(stringArray);
      Assert.assertTrue(map.containsKey("-key"));
      Assert.assertTrue(map.containsKey("-key2"));
      Assert.assertFalse(map.containsKey("value"));
      Assert.assertTrue(map.containsValue("value2"));
   }

   @Test
   public void testGetLong_fromString()
   {
      // getLong takes any object: a numeric String is parsed, and Integer and Long values are
      // widened or passed through; the second argument is the fallback.
      String parse = "120";
      // Test for proper parsing Strings
      Assert.assertTrue(StringTool.getLong(parse, 0L) == 120L);
   }

   @Test
   public void testGetLong_fromInteger()
   {
      Integer parse = 120;
      // Test for proper parsing Integers
      Assert.assertTrue(StringTool.getLong(parse, 0L) == 120L);
   }
      
   @Test
   public void testGetLong_fromLong()
   {
      Long parse = 120L;
      // Test for proper parsing Longs
      Assert.assertTrue(StringTool.getLong(parse, 0L) == 120L);
   }

   @Test
   public void testGetLong_fromStringDecimal()
   {
      // The comma makes "120,56" unparseable as a long, so the fallback 0 is returned instead of
      // 120.
      String parse = "120,56";
      // Test - Should return 0 because the number is a decimal number
      Assert.assertTrue(StringTool.getLong(parse, 0L) == 0);
   }
  
   @Test
   public void testGetLong_fromWeirdObject()
   {
      // The variable's declared type does not matter here; its value is null, so getLong returns
      // the fallback.
      StringTool parse = null;
      // Test - Should return 0 because the object does not exists
      Assert.assertTrue(StringTool.getLong(parse, 0L) == 0);
   }

   @Test
   public void testGetLong_fromStringNotNumber()
   {
      // Non-numeric text also yields the fallback rather than an exception.
      String parse = "Nije broj";
      // Test - Should return 0 because the string is not a number
      System.out.println(StringTool.getLong(parse, 0L));
      Assert.assertTrue(StringTool.getLong(parse, 0L) == 0);
   }
   
   @Test
   public void testGetInt_fromWeirdObject()
   {
      // getInt follows the same rules as getLong: a null value returns the int fallback.
      StringTool parse = null;
      // Test - Should return 0 because the object does not exists
      Assert.assertTrue(StringTool.getInt(parse, 0) == 0);
   }  

   @Test
   public void testGetInt_fromString()
   {
      String parse = "120";
      // Test for proper parsing Strings
      Assert.assertTrue(StringTool.getInt(parse, 0) == 120);
   }

   @Test
   public void testGetInt_fromInteger()
   {
      Integer parse = 120;
      // Test for proper parsing Integers
      Assert.assertTrue(StringTool.getInt(parse, 0) == 120);
   }

   @Test
   public void testGetInt_fromLong()
   {
      // A Long that fits in an int converts to the same value, 120.
      Long parse = 120L;
      // Test for proper parsing Longs
      Assert.assertTrue(StringTool.getInt(parse, 0) == 120);
   }

   @Test
   public void testGetInt_fromStringDecimal()
   {
      // As with getLong, the comma decimal fails to parse as an int and the fallback 0 is
      // returned.
      String parse = "120,56";
      // Test - Should return 0 because the number is a decimal number
      System.out.println(StringTool.getInt(parse, 0));
      Assert.assertTrue(StringTool.getInt(parse, 0) == 0);
   }

   @Test
   public void testGetInt_fromStringNotNumber()
   {
      // Text that is not a number gives the fallback 0 without throwing.
      String parse = "Nije broj";
      // Test - Should return 0 because the string is not a number
      System.out.println(StringTool.getInt(parse, 0));
      Assert.assertTrue(StringTool.getInt(parse, 0) == 0);
   }

   @Test
   public void testFullName()
   {
      // fullName joins the first and last name with the third argument as separator, and returns
      // the fourth argument when both names are empty.
      Assert.assertEquals("Ime Prezime", StringTool.fullName("Ime", "Prezime", " ", "NoName"));
   }
   
   @Test
   public void testFullName_default()
   {
      Assert.assertEquals("NoName", StringTool.fullName("", "", " ", "NoName"));
   }
   
   @Test
   public void testFullName_noName()
   {
      // With only the last name present, the separator is left out entirely: no leading space.
      Assert.assertEquals("Prezime", StringTool.fullName("", "Prezime", " ", "NoName"));
   }
   
   @Test
   public void testFullName_noSureName()
   {
      // With only the first name present, no trailing separator is added.
      Assert.assertEquals("Ime", StringTool.fullName("Ime", "", " ", "NoName"));
   }
   
   @Test
   public void testCreatePassword_int()
   {
      // Test for the proper length of generate password
      String pass = StringTool.createPassword(500);
      // Test if the size is the one expected.
      Assert.assertEquals(500, pass.length());
      // Test if the countsins the character used for readaability
      // control in password
      Assert.assertFalse(pass.contains("l"));
      Assert.assertFalse(pass.contains("I"));
      Assert.assertFalse(pass.contains("O"));
   }

   @Test(expected = IllegalArgumentException.class)
   public void testCreatePassword_lessThanZero()
   {
      // Test is the length given is lover than zero
      StringTool.createPassword(-20);
   }
      
   @Test
   public void testCreatePassword_intInt()
   {
      // Test for the proper length of generate password
      String pass = StringTool.createPassword(200, 1000);
      // Test if the size is at least the one expected.
      Assert.assertTrue(200 <= pass.length());
      // Test if the size is smaller or equivalent to the one expected.
      Assert.assertTrue(1000 >= pass.length());
      // Test if the countsins the character used for readaability
      // control in password
      Assert.assertFalse(pass.contains("l"));
      Assert.assertFalse(pass.contains("I"));
      Assert.assertFalse(pass.contains("O"));
   }

   @Test
   public void testCreatePassword_intInt_mixedMinAndMaxSize()
   {
      // Test for the proper length of generate password
      String pass = StringTool.createPassword(1000, 200);
      // Test if the size is at least the one expected.
      Assert.assertTrue(200 <= pass.length());
      // Test if the size is smaller or equivalent to the one expected.
      Assert.assertTrue(1000 >= pass.length());
      // Test if the countsins the character used for readaability
      // control in password
      Assert.assertFalse(pass.contains("l"));
      Assert.assertFalse(pass.contains("I"));
      Assert.assertFalse(pass.contains("O"));
   }
   
   @Test
   public void testResizeToFixedLength_stringIntCharInt_shorterThanLenghtLeft()
   {
      // Tekst to be edited
      String edit = "Nadopuni";
      // Test for leading spaces as string pad
      Assert.assertEquals ("    Nadopuni" , StringTool.resizeToFixedLength(edit, 12, ' ', -1));
   }

   @Test
   public void testResizeToFixedLength_stringIntCharInt_shorterThanLenght2Left()
   {
      // Tekst to be edited
      String edit = "Nadopuni";
      // Test for lining left with left characters
      Assert.assertEquals ("llllNadopuni", StringTool.resizeToFixedLength(edit, 12, 'l', -1));
   }
   
   @Test
   public void testResizeToFixedLength_stringIntCharInt_longerThanLenghtLeft()
   {
      // Tekst to be edited
      String edit = "Nadopuni";
      // Test lining left with longer string than expected
      Assert.assertEquals ("Nadop", StringTool.resizeToFixedLength(edit, 5, 'x', -1));
   }
   
   @Test
   public void testResizeToFixedLength_stringIntCharInt_shorterThanLenghtRight()
   {
      // Tekst to be edited
      String edit = "Nadopuni";
      // Test for trailing spaces as string pad
      Assert.assertEquals ("Nadopuni    " , StringTool.resizeToFixedLength(edit, 12, ' ', 1));
   }

   @Test
   public void testResizeToFixedLength_stringIntCharInt_shorterThanLenght2Right()
   {
      // Tekst to be edited
      String edit = "Nadopuni";
      // Test for lining right with right characters
      Assert.assertEquals ("Nadopunillll", StringTool.resizeToFixedLength(edit, 12, 'l', 1));
   }
   
   @Test
   public void testResizeToFixedLength_stringIntCharInt_longerThanLenghtRight()
   {
      // Tekst to be edited
      String edit = "Nadopuni";
      // Test lining right with longer string than expected
      Assert.assertEquals ("Nadop", StringTool.resizeToFixedLength(edit, 5, 'x', 1));
   }
   
   @Test
   public void testResizeToFixedLength_stringInt_shorterThanLenght()
   {
      // Tekst to be edited
      String edit = "Nadopuni";
      // Test for trailing spaces as string pad
      Assert.assertEquals ("Nadopuni       ", StringTool.resizeToFixedLength(edit, 15));
   }

   @Test
   public void testResizeToFixedLength_stringInt_longerThanLenght()
   {
      // Tekst to be edited
      String edit = "Nadopuni";
      // Test lining right with longer string than expected
      Assert.assertEquals("Nadop", StringTool.resizeToFixedLength(edit, 5));
   }
   
   @Test
   public void testArrayToString_objectArrayString_null()
   {
      // Test giving a null array
      Object nullArray[] = null;
      // A null Object array returns null rather than an empty string.
      Assert.assertEquals("null array was sent but not catched", null, StringTool.arrayToString(nullArray, ", "));
   }
   
   @Test
   public void testArrayToString_objectArrayString()
   {
      // Initialization of test variables
      Object emptyArray[] = new Object[] { };
      Object pozitiveValuesArray[] = new Object[] { "test", "test2", "test3" };
      String emptySeparator = "";
      String specialSeparator = ";";
      String spaceSeparator = " ";
      String customSeparator = "x";
      // Test normal usage
      Assert.assertEquals("test test2 test3", StringTool.arrayToString(pozitiveValuesArray, spaceSeparator));
      // Test give an empty array
      Assert.assertEquals("", StringTool.arrayToString(emptyArray, spaceSeparator));
      // Test normal usage
      Assert.assertEquals("testtest2test3", StringTool.arrayToString(pozitiveValuesArray, emptySeparator));
      // Test give an empty array with empty separator
      Assert.assertEquals("", StringTool.arrayToString(emptyArray, emptySeparator));
      // Test normal usage
      Assert.assertEquals("test;test2;test3", StringTool.arrayToString(pozitiveValuesArray, specialSeparator));
      // Test give an empty array with special separator
      Assert.assertEquals("", StringTool.arrayToString(emptyArray, specialSeparator));
      // Test normal usage
      Assert.assertEquals("testxtest2xtest3", StringTool.arrayToString(pozitiveValuesArray, customSeparator));
      // Test give an empty array with custom separator
      Assert.assertEquals("", StringTool.arrayToString(emptyArray, customSeparator));
   }
   
   @Test
   public void testArrayToString_longArrayString_null()
   {
      // Test giving a null array
      long nullArray[] = null;
      // The long[] overload treats null the same way and returns null.
      Assert.assertEquals("null array was sent but not catched", null, StringTool.arrayToString(nullArray, ", "));
   }
   
   @Test
   public void testArrayToString_longArrayString()
   {
      // Initialization of test variables
      long emptyArray[] = new long[] { };
      // Values beyond the int range must print in full plain decimal, with minus signs and no
      // digit grouping. With an empty separator the digits simply run together: "3" + "22" + …
      // gives a 33-character string.
      long pozitiveValuesArray[] = new long[] { 3, 22, 33333333333333L, 9999999999999999L };
      long negativeValuesArray[] = new long[] { -3, -22, -33333333333333L, -9999999999999999L };
      String emptySeparator = "";
      String specialSeparator = ";";
      String spaceSeparator = " ";
      String customSeparator = "x";
      // Test normal usage
      Assert.assertEquals("-3 -22 -33333333333333 -9999999999999999", StringTool.arrayToString(negativeValuesArray, spaceSeparator));
      Assert.assertEquals("3 22 33333333333333 9999999999999999", StringTool.arrayToString(pozitiveValuesArray, spaceSeparator));
      // Test give an empty array
      Assert.assertEquals("", StringTool.arrayToString(emptyArray, spaceSeparator));
      // Test normal usage
      Assert.assertEquals("-3-22-33333333333333-9999999999999999", StringTool.arrayToString(negativeValuesArray, emptySeparator));
      Assert.assertEquals("322333333333333339999999999999999", StringTool.arrayToString(pozitiveValuesArray, emptySeparator));
      // Test give an empty array with empty separator
      Assert.assertEquals("", StringTool.arrayToString(emptyArray, emptySeparator));
      // Test normal usage
      Assert.assertEquals("-3;-22;-33333333333333;-9999999999999999", StringTool.arrayToString(negativeValuesArray, specialSeparator));
      Assert.assertEquals("3;22;33333333333333;9999999999999999", StringTool.arrayToString(pozitiveValuesArray, specialSeparator));
      // Test give an empty array with special separator
      Assert.assertEquals("", StringTool.arrayToString(emptyArray, specialSeparator));
      // Test normal usage
      Assert.assertEquals("-3x-22x-33333333333333x-9999999999999999", StringTool.arrayToString(negativeValuesArray, customSeparator));
      Assert.assertEquals("3x22x33333333333333x9999999999999999", StringTool.arrayToString(pozitiveValuesArray, customSeparator));
      // Test give an empty array with custom separator
      Assert.assertEquals("", StringTool.arrayToString(emptyArray, customSeparator));
   }
   
   @Test
   public void testReturnOnlyAllowedChars()
   {
      String uppercaseAllowChars = "QWERTZUIOPŠĐŽASDFGHJKLYXCVBNMČĆ ";
      String uppercaseTestValue = "Ime i prezime sa Č i š i ž i sličnim slovima";
 
      // The input is upper-cased before filtering, so the lower-case letters survive. Č, Š and Ž
      // are in the allowed set, so they are kept in their upper-case forms.
      Assert.assertEquals("IME I PREZIME SA Č I Š I Ž I SLIČNIM SLOVIMA", StringTool.returnOnlyAllowedChars(uppercaseTestValue, uppercaseAllowChars));
   }
   
   @Test
   public void testReturnOnlyAllowedChars_swapNotAllowCharsWithC()
   {
      String uppercaseAllowChars = "QWERTZUIOPASDFGHJKLYXCVBNM ";
      String uppercaseTestValue = "Ime i prezime sa Č i š i ž i sličnim slovima";
 
      // When the caron letters are not allowed, each of Č, š and ž comes out as 'C', not as its
      // own base letter, so Š and Ž do not become S and Z.
      Assert.assertEquals("IME I PREZIME SA C I C I C I SLICNIM SLOVIMA", StringTool.returnOnlyAllowedChars(uppercaseTestValue, uppercaseAllowChars));
   }
   
   @Test
   public void testReplaceCharacters()
   {
      // replaceCharacters maps each character of the second argument to the character at the same
      // index of the third, not whole substrings. With "ch" to "  ", every c and h becomes a
      // space, giving eight spaces in "ou        annel". With "ch" to " t", c becomes a space and
      // h becomes t.
      Assert.assertEquals(StringTool.replaceCharacters("ouch ch channel", "c", "a"), "ouah ah ahannel");
      Assert.assertEquals(StringTool.replaceCharacters("ouch ch channel", "ch", "  "), "ou        annel");
      Assert.assertEquals(StringTool.replaceCharacters("ouch ch channel", "ch", " t"), "ou t  t  tannel");
   }
   
   @Test
   public void testEncodeXmlAttribute_null()
   {
      String string = null;
      // A null input gives null rather than an empty string.
      Assert.assertEquals(null, StringTool.encodeXmlAttribute(string));
   }
   
   @Test
   public void testEncodeXmlAttribute_emptyString()
   {
      String string = "";
      Assert.assertEquals(string, StringTool.encodeXmlAttribute(string));
   }
   
   @Test
   public void testEncodeXmlAttribute()
   {
      String string = "This is string for testing Encoding XML attributes like <, \", >, \' and &";
      // All five XML special characters become named entities, the apostrophe included as &apos;.
      // Each '&' is escaped once, and the ampersands of the entities produced for the other
      // characters are not escaped again.
      Assert.assertEquals("This is string for testing Encoding XML attributes like &lt;, &quot;, &gt;, &apos; and &amp;", StringTool.encodeXmlAttribute(string));
   }
   
   @Test
   public void testJoin()
   {
      Collection<String> stringCollection = new ArrayList<String>();
      stringCollection.add("firstItem");
      stringCollection.add("secondItem");
      // join puts the separator character only between items read from the iterator.
      Assert.assertEquals("firstItem,secondItem", StringTool.join(stringCollection.iterator(), ','));
   }
   
   @Test
   public void testJoinSqlString()
   {
      Collection<String> stringCollection = new ArrayList<String>();
      stringCollection.add("firstItem");
      stringCollection.add("secondItem");
      // joinSqlString additionally wraps each item in single quotes before joining.
      Assert.assertEquals("'firstItem','secondItem'", StringTool.joinSqlString(stringCollection.iterator(), ','));
   }
   
   @Test
   public void testDelimitAndSplitString()
   {
      // The text is split at ':' and the separator is dropped; then each "a" is isolated as its
      // own element. "ab" gives "", "a", "b", and "abaabb" gives "", "a", "b", "a", "", "a", "bb".
      // Empty strings appear before a leading "a" and between two adjacent ones.
      String[] listOfStrings = StringTool.delimitAndSplitString("ab:abaabb", ":", new String[] {"a"});
      for (String i : listOfStrings)
         System.out.println(i);
      Assert.assertArrayEquals(new String[] {"", "a", "b", "", "a", "b", "a", "", "a", "bb"}, listOfStrings);     
   }   
 
   @Test
   public void testDelimitAndSplitString_splitBySeparator()
   {
      String[] listOfStrings = StringTool.delimitAndSplitString("Value1;Value2;Value3", ";", new String[] {});
      // With no tokens to isolate, the call reduces to a plain split on ';'.
      Assert.assertArrayEquals(new String[] {"Value1", "Value2", "Value3"}, listOfStrings);     
   }   
 
   @Test
   public void testDelimitAndSplitString_isolateCharacters()
   {
      String[] listOfStrings = StringTool.delimitAndSplitString("Value1;Value2;Value3", "x", new String[] {"1", "2", "3"});
      // ';' is not a separator here, so it stays at the start of the following pieces. No empty
      // string follows the final "3", so a trailing empty piece is not produced, unlike a leading
      // one.
      Assert.assertArrayEquals(new String[] {"Value", "1", ";Value", "2", ";Value", "3"}, listOfStrings);     
   }
   
   @Test
   public void testUrlToFilepath() {
      final String path = "Test string with : and = or / ! ?";
      final String url = "Test string with #1# and #4# or #2# ! #3#";
      // Each of ':', '/', '?' and '=' becomes a numbered marker, #1# to #4# respectively, while
      // '!' is left as it is.
      Assert.assertEquals(url, StringTool.urlToFilepath(path));
   }
   
   @Test
   public void testUrlFromFilepath() {
      final String path = "Test string with : and = or / ! ?";
      final String url = "Test string with #1# and #4# or #2# ! #3#";
      // urlFromFilepath reverses that mapping, so the two tests together show a round trip on this
      // text.
      Assert.assertEquals(path, StringTool.urlFromFilepath(url));
   }
   
   @Test
   public void testExtractEmails()
   {
      String toField = "New;Mail;Hello";
      // Splitting on ';' gives three entries; none of them looks like an e-mail address, so no
      // address format check is made on these entries.
      List<String> fields = StringTool.extractEmails(toField);
      Assert.assertTrue(fields.size() == 3);
   }
   
   @Test
   public void testAddNewlinesToStringLargerThan50Char()
   {
      String string = "Add new line here. So this is new line now. Something to fill up space and reach min number of 50 characters which is stupid...";
      // With width 80 the break falls at the space right after "reach". That first line is exactly
      // 80 characters long, and the remaining 46 characters fit on one line, so only one newline
      // is added.
      Assert.assertEquals("Add new line here. So this is new line now. Something to fill up space and reach\nmin number of 50 characters which is stupid...",
            StringTool.addNewlinesToString(string, 80));
   }

   @Test(timeout = 5000)
   public void testAddNewlinesToStringNarrowerThan50Char()
   {
      // The 5000 ms timeout fails the test if wrapping does not finish. At width 12 the expected
      // first line, "Harbour boats", is 13 characters, so the width is not a hard limit for every
      // line; the other lines are 11, 12 and 8 characters.
      Assert.assertEquals("Harbour boats\nfor rent in\nthe old town\nof Split",
            StringTool.addNewlinesToString("Harbour boats for rent in the old town of Split", 12));
   }

   @Test(timeout = 5000)
   public void testAddNewlinesToStringNoSpaceLeft()
   {
      // "Dubrovnik-Neretva" is longer than 10 but has no space, so it stays whole; the hyphen is
      // not a break point. At width 1 every space in "a b c" becomes a newline.
      Assert.assertEquals("Harbour boats\nDubrovnik-Neretva", StringTool.addNewlinesToString("Harbour boats Dubrovnik-Neretva", 10));
      Assert.assertEquals("a\nb\nc", StringTool.addNewlinesToString("a b c", 1));
   }
   
   @Test
   public void replacingAllAccents() {
      // Each accented constant must unaccent to its paired expected value.
      Assert.assertEquals(expected, StringTool.unaccent(accents));
      Assert.assertEquals(expected2, StringTool.unaccent(accents2));
      Assert.assertEquals(expected3, StringTool.unaccent(accents3));
      Assert.assertEquals(expected4, StringTool.unaccent(accents4));
      Assert.assertEquals(expected5, StringTool.unaccent(accents5));
   }
   
   @Test
   public void toURLString() {
      // Both accented inputs must give their hyphen-separated forms.
      Assert.assertEquals(expectedulr1, StringTool.toURLString(url1));
      Assert.assertEquals(expectedulr2, StringTool.toURLString(url2));
   }
   
   @Test
   public void removeNonWords() {
      // A single separator and runs of separators must both produce the same hyphenated result.
      Assert.assertEquals(expectednonWords1, StringTool.removeNonWords(nonWords1));
      Assert.assertEquals(expectednonWords2, StringTool.removeNonWords(nonWords2));
   }
   

   @Test
   public void testGetStringFromURL() throws MalformedURLException
   {
      // The "%20" escape is decoded to a space, and the "file:" scheme and the slash before the
      // drive letter are removed. The URL constructor is what may throw MalformedURLException.
      Assert.assertEquals("C:/My Documents/a.txt", StringTool.getStringFromURL(new URL("file:/C:/My%20Documents/a.txt")));
   }
}
