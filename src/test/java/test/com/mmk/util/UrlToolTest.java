/*
 * Exercises UrlTool.unescape and UrlTool.sanitizeQueryParam with every SanitizeQueryParamType
 * constant used here, pairing inputs that must pass with inputs that must fail. Rejected input is
 * expected back as an empty string, not as an exception or a partly cleaned value. Accepted input
 * comes back unchanged except that non-ASCII letters become HTML entities, some named and some
 * numeric. Two tests carry timeouts, so rejecting a very long input that goes wrong only at its
 * final character must finish within five seconds.
 */
package test.com.mmk.util;

import com.pellalix.util.UrlTool;

import static com.pellalix.util.UrlTool.SanitizeQueryParamType.*;
import static org.junit.Assert.assertEquals;
import org.junit.Test;

public class UrlToolTest {

	@Test
	public void testUnescape() {
		// The same plain string is the expected value for the unchanged case and for the three
		// plus-sign cases below.
		String myLittleString = "My little string";
		
		// basic test
		assertEquals(myLittleString, UrlTool.unescape("My little string"));
		// Each %XX pair is a hexadecimal byte that unescape turns into one character, so the whole
		// run of pairs must decode to the plain sentence expected.
		assertEquals("Ovo je pretvoreno iz hexa koda", UrlTool.unescape("%4f%76%6f%20%6a%65%20%70%72%65%74%76%6f%72%65%6e%6f%20%69%7a%20%68%65%78%61%20%6b%6f%64%61"));
		// Only %20 changes here; the ?, &, = and the # fragment are expected to stay exactly as
		// written.
		assertEquals("https://www.google.hr/webhp?sourceid=chrome-instant&ion=1&espv=2&ie=UTF-8#q=debian auto deploy", UrlTool.unescape("https://www.google.hr/webhp?sourceid=chrome-instant&ion=1&espv=2&ie=UTF-8#q=debian%20auto%20deploy"));
		// A plus sign must become a space in the middle, at the start and at the end alike, so no
		// trimming may follow the replacement.
		assertEquals(myLittleString, UrlTool.unescape("My little+string"));
		assertEquals(" "+myLittleString, UrlTool.unescape("+My little string"));
		assertEquals(myLittleString+" ", UrlTool.unescape("My little string+"));
	}
	
	/************ Test all Types of sanitize **************/
	/************* All Test for Email *********************/
	@Test
	public void testSanitizeQueryParam_invalidEmail() {
		// missing '@'
		assertEquals("", UrlTool.sanitizeQueryParam("email.com", Email));
		
		// missing domain
		assertEquals("", UrlTool.sanitizeQueryParam("email@.com", Email));
		
		// normal string
		assertEquals("", UrlTool.sanitizeQueryParam("script", Email));
	}
	
	/**
	 * A local part with a dot is accepted, as is a domain with a label before the final dot;
	 * compare "email@.com", which is rejected for its empty label.
	 */
	@Test
	public void testSanitizeQueryParam_validEmail() {
		// basic
		assertEquals("pero@email.com", UrlTool.sanitizeQueryParam("pero@email.com", Email));
		
		// dot in local part
		assertEquals("jan.kovac@shop.example", UrlTool.sanitizeQueryParam("jan.kovac@shop.example", Email));
	}
	
	/*************** All tests for Name *********************/
	@Test
	public void testSanitizeQueryParam_invalidName() {
		// test general injection
		assertEquals("", UrlTool.sanitizeQueryParam("Tomo<SCRIPT>ALERT(1)</SCRIPT>", Name));
		
		// test cod injection
		assertEquals("", UrlTool.sanitizeQueryParam("testing2<)num2", Name));
		// Braces and square brackets, like the angle bracket above, make the whole Name rejected
		// rather than stripped.
		assertEquals("", UrlTool.sanitizeQueryParam("testing3{num3[]}", Name));
		
		// test none ASCII
		assertEquals("", UrlTool.sanitizeQueryParam("Normal name™", Name));
		
		// test length
		assertEquals("", UrlTool.sanitizeQueryParam("very long text that wont be valid because its too long very long text that wont be valid because its too long", Name));
	}
	
	/**
	 * Apostrophes, hyphens and spaces pass through untouched, while each accented letter is
	 * replaced by an entity. The form varies per letter: Š gives &Scaron; but ć gives the numeric
	 * &#263;, so new expectations must match the encoder's real output.
	 */
	@Test
	public void testSanitizeQueryParam_validName() {
		// basic test
		assertEquals("Pero Peri&#263;", UrlTool.sanitizeQueryParam("Pero Perić", Name));
		
		// test ' and -
		assertEquals("Mara D'Onofrio-Kralj", UrlTool.sanitizeQueryParam("Mara D'Onofrio-Kralj", Name));
		
		// test unicode
		assertEquals("&#381;arko &Scaron;arko", UrlTool.sanitizeQueryParam("Žarko Šarko", Name));
		
		// test unicode reverse
		assertEquals("Belcalis Marlenis Alm&aacute;nzar", UrlTool.sanitizeQueryParam("Belcalis Marlenis Almánzar", Name));
		
		// test real test
		assertEquals("Ella Yelich-O'Connor", UrlTool.sanitizeQueryParam("Ella Yelich-O'Connor", Name));
	}

	/**
	 * Five thousand 'a' characters followed by '!' fail only at the last character; the timeout
	 * fails the test if rejecting such input takes longer than 5000 ms.
	 */
	@Test(timeout = 5000)
	public void testSanitizeQueryParam_longName() {
		assertEquals("", UrlTool.sanitizeQueryParam("a".repeat(5000) + "!", Name));
	}
	
	/*************** All tests for Adress *********************/
	@Test
	public void testSanitizeQueryParam_invalidAdress() {
		// test general injection
		assertEquals("", UrlTool.sanitizeQueryParam("Radnička<SCRIPT>ALERT(1)</SCRIPT>", Adress));
		
		// test not allowed chars
		assertEquals("", UrlTool.sanitizeQueryParam("Radnička 2!", Adress));
		// The same bracket string that is rejected as a Name must also be rejected as an Adress.
		assertEquals("", UrlTool.sanitizeQueryParam("testing3{num3[]}", Adress));
		
		// test none ASCII
		assertEquals("", UrlTool.sanitizeQueryParam("Normal adress™", Adress));
		
		// test length
		assertEquals("", UrlTool.sanitizeQueryParam("very long text that wont be valid because its too long very long text that wont be valid because its too long", Adress));
	}
	
	/**
	 * Adress also allows '.', '#' and digits, including a number directly followed by a dot as in
	 * "255."; the letter č is expected as &#269;.
	 */
	@Test
	public void testSanitizeQueryParam_validAdress() {		
		// basic test
		assertEquals("Radni&#269;ka 31", UrlTool.sanitizeQueryParam("Radnička 31", Adress));
		
		// test ' and .
		assertEquals("Cote d'Ivore St.", UrlTool.sanitizeQueryParam("Cote d'Ivore St.", Adress));
		
		// test dot number
		assertEquals("255. St. Alley o' Malley", UrlTool.sanitizeQueryParam("255. St. Alley o' Malley", Adress));
		
		// test # number
		assertEquals("Street #31", UrlTool.sanitizeQueryParam("Street #31", Adress));
	}

	/*************** All tests for Phone *********************/
	@Test
	public void testSanitizeQueryParam_invalidPhone() {
		// test against 13digit number
		assertEquals("", UrlTool.sanitizeQueryParam("+38509955512345", Phone));
				
		// test letter
		assertEquals("", UrlTool.sanitizeQueryParam("099A452931", Phone));
		
		// missing +
		assertEquals("", UrlTool.sanitizeQueryParam("3850998887776", Phone));
		
		// test / separator
		assertEquals("", UrlTool.sanitizeQueryParam("099/888/7776", Phone));
		
		// standard test 1 to many digits
		assertEquals("", UrlTool.sanitizeQueryParam("0998888777766665555333", Phone));
	}
	
	/**
	 * Digits with an optional leading '+', parentheses, spaces and hyphens are accepted. The
	 * invalid cases refuse a long digit run with no '+', letters, '/' and a run of 22 digits.
	 */
	@Test
	public void testSanitizeQueryParam_validPhone() {
		// standard test
		assertEquals("0998887776", UrlTool.sanitizeQueryParam("0998887776", Phone));
		
		// standard test 2
		assertEquals("(202) 555-0125", UrlTool.sanitizeQueryParam("(202) 555-0125", Phone));
				
		// standard test ()
		assertEquals("+111 (202) 555-0125", UrlTool.sanitizeQueryParam("+111 (202) 555-0125", Phone));
		
		// standard test spaces
		assertEquals("+111 636 856 789", UrlTool.sanitizeQueryParam("+111 636 856 789", Phone));
		
		// standard test max
		assertEquals("+385 636 85 67 89", UrlTool.sanitizeQueryParam("+385 636 85 67 89", Phone));
	}

	/*************** All tests for ZipCode *********************/
	@Test
	public void testSanitizeQueryParam_invalidZip() {
		// test < sign
		assertEquals("", UrlTool.sanitizeQueryParam("10000<200", ZipCode));
		
		// test ilegal char
		assertEquals("", UrlTool.sanitizeQueryParam("10000/2000", ZipCode));
		
		// test double -
		assertEquals("", UrlTool.sanitizeQueryParam("10000--22354", ZipCode));
	}
	
	/**
	 * A ZipCode may start with a letter and may join two digit groups by one hyphen or one space;
	 * two hyphens in a row, '/' and '<' are refused.
	 */
	@Test
	public void testSanitizeQueryParam_validZip() {
		// standard test
		assertEquals("10000", UrlTool.sanitizeQueryParam("10000", ZipCode));
		
		// test -
		assertEquals("10000-200000", UrlTool.sanitizeQueryParam("10000-200000", ZipCode));
		
		// test space
		assertEquals("10000 200000", UrlTool.sanitizeQueryParam("10000 200000", ZipCode));
		
		// leading letter
		assertEquals("A10000-5362", UrlTool.sanitizeQueryParam("A10000-5362", ZipCode));
	}
	
	/*************** All tests for VAT *********************/
	@Test
	public void testSanitizeQueryParam_invalidVat() {
		// test < sign
		assertEquals("", UrlTool.sanitizeQueryParam("10000<12345", VAT));
				
		// test none ASCII
		assertEquals("", UrlTool.sanitizeQueryParam("124é12346", VAT));
		
		// test wrong char
		assertEquals("", UrlTool.sanitizeQueryParam("!65422123", VAT));
		
	}
	
	/**
	 * VAT values may carry a letter prefix and use dots and a hyphen between digit groups; a value
	 * as short as seven digits still passes.
	 */
	@Test
	public void testSanitizeQueryParam_validVat() {
		// standard test
		assertEquals("GB123456789", UrlTool.sanitizeQueryParam("GB123456789", VAT));
		
		// short one
		assertEquals("1561889", UrlTool.sanitizeQueryParam("1561889", VAT));
		
		// . call
		assertEquals("02.271.824.1-413.000", UrlTool.sanitizeQueryParam("02.271.824.1-413.000", VAT));
	}
	
	/*************** All tests for WebSite *********************/
	@Test
	public void testSanitizeQueryParam_invalidWebsite() {
		// illegal path
		assertEquals("", UrlTool.sanitizeQueryParam("http://www.example.com/and\\here.html", WebSite));
		
		// injection
		assertEquals("", UrlTool.sanitizeQueryParam("https://www.charter.example/en/news/en/contact.html?name=<script>alert(%27Do%20not%20mess%20up%20with%20Tomo%27)</script>&id=news_sample-charter-n1552&email=&country=", WebSite));
		
		// wrong file
		assertEquals("", UrlTool.sanitizeQueryParam("http://www.example.com/andhere{].html", WebSite));
	}
	
	/**
	 * In WebSite the %20 sequence is kept as written, not unescaped, while the non-ASCII ć still
	 * becomes &#263;. A backslash, braces or script tags anywhere in the URL make the whole value
	 * rejected.
	 */
	@Test
	public void testSanitizeQueryParam_validWebsite() {
		// standard test
		assertEquals("http://www.example.com/andhere.html", UrlTool.sanitizeQueryParam("http://www.example.com/andhere.html", WebSite));
		
		// test None ACSII
		assertEquals("https://www.charter.example/en/contact.html?name_test=Pero%20Peri&#263;", UrlTool.sanitizeQueryParam("https://www.charter.example/en/contact.html?name_test=Pero%20Perić", WebSite));
	}
	
	/*************** All tests for Fax *********************/
	@Test
	public void testSanitizeQueryParam_invalidFax() {
		// wrong char
		assertEquals("", UrlTool.sanitizeQueryParam("+1;(408) 999 8888", Fax));
		
		// double minus
		assertEquals("", UrlTool.sanitizeQueryParam("+44 1-2222 -8888", Fax));
		
		// double -
		assertEquals("", UrlTool.sanitizeQueryParam("001--(212) 999 8888", Fax));		
	}
	
	/**
	 * Fax accepts single hyphens, spaces, parentheses and a leading '+'. The invalid cases expect
	 * a semicolon, a "--" pair, and a hyphen directly after a space as in "2222 -8888" to be
	 * refused.
	 */
	@Test
	public void testSanitizeQueryParam_validFax() {
		// standard test
		assertEquals("555-123-4567", UrlTool.sanitizeQueryParam("555-123-4567", Fax));
		
		// with country code
		assertEquals("+1 (408) 999 8888", UrlTool.sanitizeQueryParam("+1 (408) 999 8888", Fax));
	}

	/**
	 * Sixty thousand digits followed by one letter fail only at the end; the 5000 ms timeout
	 * bounds how long the Fax check may take on such input.
	 */
	@Test(timeout = 5000)
	public void testSanitizeQueryParam_longFax() {
		assertEquals("", UrlTool.sanitizeQueryParam("1".repeat(60000) + "a", Fax));
	}
	
	/*************** All tests for Agency *********************/
	@Test
	public void testSanitizeQueryParam_invalidAgency() {
		// wrong char
		assertEquals("", UrlTool.sanitizeQueryParam("Ivo Ivić & company", AgencyCode));
		
		// % and =
		assertEquals("", UrlTool.sanitizeQueryParam("Ana %Anić=Agencija", AgencyCode));
		
		// injection
		assertEquals("", UrlTool.sanitizeQueryParam("<script>alert()", AgencyCode));
	}
	
	/**
	 * Ó is expected as the named &Oacute; and ć as the numeric &#263;, while '.', '-', digits and
	 * apostrophes pass unchanged. By contrast, '&', '%', '=' and '<' in the input make it refused
	 * instead of encoded.
	 */
	@Test
	public void testSanitizeQueryParam_validAgency() {
		// standard test
		assertEquals("Pero &Oacute;vaj Ivo-Ivi&#263; Agencija.doo", UrlTool.sanitizeQueryParam("Pero Óvaj Ivo-Ivić Agencija.doo", AgencyCode));
		
		// digits and '
		assertEquals("Primjer2 agencija O'Malley", UrlTool.sanitizeQueryParam("Primjer2 agencija O'Malley", AgencyCode));
	}
	
	/*************** All tests for Message *********************/
	@Test
	public void testSanitizeQueryParam_invalidMessage() {
		// test length
		assertEquals("", UrlTool.sanitizeQueryParam("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Aenean tortor turpis, aliquam et erat pretium, scelerisque dapibus velit. Curabitur accumsan purus vel velit pellentesque finibus. Praesent vestibulum dignissim tortor, quis posuere libero vulputate quis. Quisque nec nunc vitae purus mollis egestas iaculis in nibh. Cras nisl ante, auctor a mollis vitae, elementum vel nisl. Maecenas quis diam non lorem pellentesque tristique. Nulla ut eros et augue faucibus tristique non et orci. Mauris malesuada dui porttitor massa gravida finibus. Donec aliquam libero sit amet erat blandit accumsan.\r\n\r\nNunc et ornare lacus. Pellentesque bibendum, urna faucibus efficitur dapibus, metus mauris porttitor ex, sit amet fermentum nunc risus nec elit. Aenean eleifend, dolor et dapibus porttitor, tellus nulla pretium velit, vitae pellentesque dui ante vitae metus. Mauris sodales est a vulputate venenatis. Nam eu mauris eget magna luctus consequat. Fusce aliquam aliquet nisl scelerisque sagittis. Donec gravida nisi at lacus vehicula pellentesque. Proin a sapien quam. Aliquam scelerisque, est a commodo venenatis, massa risus viverra metus, ut ultricies erat erat eget dui. Nunc id auctor nulla. Donec id mi sagittis, placerat urna at, volutpat massa. Quisque nunc lorem, hendrerit non pretium ac, lacinia eget tortor. Nullam rutrum accumsan ligula, id venenatis elit consectetur non.\r\n\r\nPhasellus eu lacus hendrerit, efficitur eros eget, ultrices tortor. Aenean vitae libero porta, aliquam orci at, aliquam lectus. Vivamus ligula ex, consectetur quis augue a, elementum hendrerit dolor. Donec pretium justo ligula. Sed euismod lobortis sapien sed scelerisque. Fusce vitae sagittis mi. Vivamus arcu nisi, dignissim in velit a, facilisis gravida purus. In eget consequat lectus. Sed sollicitudin quam consequat, rutrum ligula eu, lacinia diam. Cras bibendum lorem lacus, et ornare est gravida quis. Duis ornare consectetur est, nec faucibus nunc gravida suscipit. Integer nec mi maximus, pretium nisi vel, interdum tellus.\r\n\r\nInteger ultrices viverra lorem, sit amet hendrerit justo condimentum in. Quisque hendrerit, velit non rutrum ornare, urna quam venenatis dui, in aliquam nisi nisi sed nunc. Vestibulum mollis urna ac mi volutpat sagittis. Nunc eros ex, mollis in neque eget, rutrum porttitor augue. Sed nec tellus justo. Mauris at ipsum justo. Nulla suscipit justo a dui porttitor, ac mollis nisl sodales. Quisque sit amet neque non purus dapibus congue. Vestibulum ante ipsum primis in faucibus orci luctus et ultrices posuere cubilia curae; Duis cursus purus at neque gravida, et lobortis nibh gravida. Duis placerat maximus mi. Donec molestie turpis at augue suscipit cursus. Vestibulum iaculis leo nec ex lobortis, nec viverra nunc efficitur. Nunc sed pretium tellus. Aliquam fermentum gravida lacus. In vel turpis quis elit dignissim eleifend a ac ante.\r\n\r\nNullam eget augue pulvinar, convallis ante in, finibus odio. Vestibulum varius odio a felis porta, in pharetra ligula finibus. Phasellus velit arcu, egestas eget elit in, lacinia fermentum nisi. Suspendisse potenti. Donec at neque et quam condimentum vehicula. Praesent vitae sollicitudin orci. Phasellus condimentum libero non bibendum malesuada. Nullam euismod justo eget placerat facilisis.\r\n\r\nMaecenas et est nec sem bibendum sollicitudin eu a eros. Praesent vehicula tempor dictum. Sed vitae arcu vel neque scelerisque varius. In.", Message));
	}
	
	/**
	 * Commas and colons are kept, and each ć or č becomes its numeric entity. The multi-paragraph
	 * input above, with its \r\n breaks, is expected to be refused as a whole.
	 */
	@Test
	public void testSanitizeQueryParam_validMesagge() {
		// standard test
		assertEquals("Ovo je ispravna poruka, koja &#263;e raditi", UrlTool.sanitizeQueryParam("Ovo je ispravna poruka, koja će raditi", Message));
		
		// test : and accents
		assertEquals("Ova &#263;e poruka raditi zbog: to&#269;no unesenih parametara", UrlTool.sanitizeQueryParam("Ova će poruka raditi zbog: točno unesenih parametara", Message));
	}
}
