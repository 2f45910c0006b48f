/*
 * Checks that NumberToWordConvertor spells amounts as English euro-and-cent phrases, including
 * singular forms and rounding of fractions beyond two decimals.
 */
package test.com.mmk.util;

import com.pellalix.util.NumberToWordConvertor;

import org.junit.Assert;
import org.junit.Test;

public class NumberToEnglishConvertorTest {

	/**
	 * JUnit 4 builds a new test-class instance for each test method, so each test gets its own
	 * convertor.
	 */
	NumberToWordConvertor convertor = new NumberToWordConvertor();
	
	public void test() {
		double num = 10000020.5;
		NumberToWordConvertor convertor = new NumberToWordConvertor();
		String str1 = convertor.convert(num);
		System.out.println(num);
		System.out.println(str1);
		
		String str2 = convertor.convert(1000000.23);
		System.out.println(str2);
		
		String str3 = convertor.convert(250000);
		System.out.println(str3);
		
		String str4 = convertor.convert(55001);
		System.out.println(str4);
		
		String str5 = convertor.convert(188);
		System.out.println(str5);
		
		String str6 = convertor.convert(0.12);
		System.out.println(str6);
		
		System.out.println(convertor.convert(1001001.01));
		System.out.println(convertor.convert(1097.63));
		
		System.out.println(convertor.convert(1.0));
		System.out.println(convertor.convert(205000));
		System.out.println(convertor.convert(211000.1));
		
		NumberToWordConvertor cnvtr2 = new NumberToWordConvertor();
		System.out.println(cnvtr2.convert(10.1));
	}
	
	@Test
	public void one_hundred_euros() {
		Assert.assertEquals("one hundred euros", convertor.convert(100));
	}
	
	@Test
	public void one_hundred_euros_twenty_cnts() {
		// The fraction .2 is read as hundredths, giving twenty cents rather than two.
		Assert.assertEquals("one hundred euros and twenty cents", convertor.convert(100.2));
	}
	
	@Test
	public void one_hundred_euros_one_cent() {
		// Exactly one cent uses the singular "cent", just as one euro uses "euro".
		Assert.assertEquals("one hundred euros and one cent", convertor.convert(100.01));
	}
	
	@Test
	public void one_euro() {
		Assert.assertEquals("one euro", convertor.convert(1));
	}

	@Test
	public void millions_thousands_cents_rounded() {
		// The fraction .016 is rounded to two places: 1.6 hundredths becomes 2, giving "two
		// cents". The hyphenated "twenty-one" shows how compound tens are written.
		Assert.assertEquals("one million one thousand twenty-one euros and two cents", convertor.convert(1001021.016));
	}
}
