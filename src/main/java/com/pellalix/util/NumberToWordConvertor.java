/*
 * convert rounds the amount to whole cents and spells the euros and cents separately with words.
 * words walks a number in groups of three digits from the lowest, and hundreds spells each nonzero
 * group before its scale word is added.
 */
package com.pellalix.util;

/**
 * Writes an amount of euros in English words, e.g. 100.2 as
 * "one hundred euros and twenty cents". Cents are rounded.
 */
public class NumberToWordConvertor {

	private static final String[] UNITS = { "zero", "one", "two", "three", "four", "five", "six", "seven",
			"eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen",
			"seventeen", "eighteen", "nineteen" };

	private static final String[] TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy",
			"eighty", "ninety" };

	private static final String[] SCALES = { "", " thousand", " million", " billion", " trillion" };

	public String convert(double amount) {
		// 100.2 becomes 10020, so 100 euros and 20 cents; 0.999 becomes 100, so one euro and no
		// cents.
		long total = Math.round(amount * 100);
		long euros = total / 100;
		int cents = (int) (total % 100);
		String ret = words(euros) + (euros == 1 ? " euro" : " euros");
		if (cents != 0)
			ret += " and " + words(cents) + (cents == 1 ? " cent" : " cents");
		return ret;
	}

	private static String words(long number) {
		if (number == 0)
			return UNITS[0];
		String ret = "";
		// Each pass prepends the lowest group: 1005000 skips 000, then gives "five thousand", then
		// "one million five thousand".
		for (int scale = 0; number > 0; scale++, number /= 1000) {
			int group = (int) (number % 1000);
			if (group != 0)
				ret = hundreds(group) + SCALES[scale] + (ret.isEmpty() ? "" : " " + ret);
		}
		return ret;
	}

	private static String hundreds(int number) {
		String ret = number >= 100 ? UNITS[number / 100] + " hundred" : "";
		number %= 100;
		if (number == 0)
			return ret;
		if (!ret.isEmpty())
			ret += " ";
		if (number < 20)
			return ret + UNITS[number];
		// 45 gives "forty-five", 40 gives "forty".
		return ret + TENS[number / 10] + (number % 10 != 0 ? "-" + UNITS[number % 10] : "");
	}
}
