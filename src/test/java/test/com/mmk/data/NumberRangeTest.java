/*
 * Tests NumberRange creation, membership, clamping and parsing against a range of 3 to 5 and a
 * one-number range built from 3. The parse tests also round-trip toString output back through
 * parseInt and parseDouble, so those methods must stay in step.
 */
package test.com.mmk.data;

import com.pellalix.data.NumberRange;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class NumberRangeTest {

	Integer i = 3;
	Integer j = 5;
	
	NumberRange<Integer> singleNumberRange;
	NumberRange<Integer> range ;
	
	Integer numberInRangeBorder =3;
	Integer numberInRange =4;
	
	Integer numberOutOfRangeHigh=6;
	Integer numberOutOfRangeLow = 2;
	
	@Before
	public void init(){
		singleNumberRange = NumberRange.of(i);
		range = NumberRange.of(i, j);
	}
	
	@Test
	public void testCreationSingleNumber() {
		Assert.assertEquals(messageFor("is start of", i, range), i, singleNumberRange.start());
		Assert.assertEquals(messageFor("is end of", i, range), i, singleNumberRange.end());
	}

	@Test
	public void testCreationRangeOfNumbers() {
		Assert.assertEquals(messageFor("is start of", i, range), i, range.start());
		Assert.assertEquals(messageFor("is end of", j, range), j, range.end());
	}
	
	@Test
	public void testNumberInRange() {
		// The lower bound 3 counts as inside, so isIn includes the range's start.
		Assert.assertTrue(messageFor("is on the lower border of", numberInRangeBorder, range),range.isIn(numberInRangeBorder));
		Assert.assertTrue(messageFor("is in", numberInRange, range),range.isIn(numberInRange));
	}
	
	@Test
	public void testNumberOutOfRange() {
		Assert.assertTrue(messageFor("is higher than", numberOutOfRangeHigh, range),range.notIn(numberOutOfRangeHigh));
		Assert.assertTrue(messageFor("is lower than", numberOutOfRangeLow, range),range.notIn(numberOutOfRangeLow));
	}
	
	@Test
	public void testParseStringRangeZeroToFour(){
		NumberRange<Integer> zeroToFour = NumberRange.parseInt("0-4");
		Assert.assertTrue(
			new StringBuilder(" [0-4] parses into range [")
				.append(zeroToFour)
				.append("]").toString(),
			(zeroToFour.start()==0 && zeroToFour.end()==4) );
	}
	
	@Test
	public void testParseStringSingleNumber(){
		NumberRange<Integer> five = NumberRange.parseInt("5");
		Assert.assertTrue(
			new StringBuilder(" [5] parses into range [")
				.append(five)
				.append("]").toString(),
			(five.start()==5 && five.end()==5) );
	}
	
	@Test
	public void testParseNegativeRangesFromToString(){
		NumberRange<Integer> negative = NumberRange.of(-5, -1);
		// The text must parse back to an equal range even though the ends carry minus signs, and
		// for doubles an exponent, next to whatever separator toString puts between them.
		Assert.assertEquals(negative, NumberRange.parseInt(negative.toString()));
		NumberRange<Double> exponent = NumberRange.of(-2.5, 1.0E-5);
		Assert.assertEquals(exponent, NumberRange.parseDouble(exponent.toString()));
	}
	
	@Test
	public void testValidateForRangeCorrectsNumbersOutOfBounds(){
		// validateToRange clamps its input: 6 becomes the end 5, 2 becomes the start 3, and 4
		// comes back unchanged.
		Assert.assertEquals( range.validateToRange(numberOutOfRangeHigh), range.end());
		Assert.assertEquals( range.validateToRange(numberOutOfRangeLow), range.start());
		Assert.assertEquals( range.validateToRange(numberInRange), numberInRange);
	}
	
	/**
	 * Builds the failure text, for example "Number [4] is in the range [...]", with the range
	 * shown by its toString.
	 */
	private static <T extends Number> String messageFor(String assertion, T number, NumberRange<T> range ){
		return new StringBuilder("Number [")
			.append(number)
			.append("] ")
			.append(assertion)
			.append(" the range [")
			.append(range)
			.append("]")
			.toString();
	}

	

}
