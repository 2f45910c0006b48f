/*
 * Represents an inclusive range of numbers of one Number type, stored as the two halves of a Pair,
 * and converts it to and from text such as "1-10". Membership tests and clamping both go through
 * whereIs, which places a number below, inside or above the range by comparing doubleValue
 * results. Parsing splits the text at the delimiter and builds each bound through the type's
 * String constructor. It returns null when a bound cannot be built.
 */
package com.pellalix.data;

import com.google.common.base.Strings;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NumberRange<T extends Number> extends Pair<T, T> {

    private static Logger logger = Logger.getLogger("com.pellalix.data");

    /**
     * Positions reported by whereIs; bounds count as IN, so 5 is in 1-5.
     */
    private static final int IN = 0;
    private static final int LESS = -1;
    private static final int MORE = 1;

    private static final String RANGE_DELIMITER = "-";

    /**
     * A single number gives a one-point range, n-n.
     */
    public static <T extends Number> NumberRange<T> of(T number) {
        return of(number, number);
    }

    public static <T extends Number> NumberRange<T> of(T start, T end) {
        // Null bounds, such as those from a failed parse, give a null result instead of a range.
        if (start == null || end == null) { return null; }

        return new NumberRange<T>(start, end);
    }

    public NumberRange(T first, T second) {
        super(first, second);
    }

    public T start() {
        return getFirst();
    }

    public T end() {
        return getSecond();
    }

    public boolean isIn(T number) {
        if (whereIs(number) == IN) {
            return true;
        } else {
            return false;
        }
    }

    private int whereIs(T number) {
        double testNumber = number.doubleValue();
        if (testNumber < start().doubleValue()) {
            return LESS;
        } else if (testNumber > end().doubleValue()) {
            return MORE;
        } else {
            return IN;
        }
    }

    public boolean notIn(T number) {
        return !isIn(number);
    }

    /**
     * If out of range, returns start or end (depends ib which half of range, number is)
     *
     * @param number
     */
    public T validateToRange(T number) {
        // Clamps the number: for range 1-10, 15 gives 10, -2 gives 1 and 4 stays 4.
        switch (whereIs(number)) {
            case LESS:
                return start();
            case MORE:
                return end();
            case IN:
            default:
                return number;
        }

    }

    @Override
    public String toString() {
        return start() + RANGE_DELIMITER + end();
    }

    public static NumberRange<Integer> parseInt(String rangeToParse) {
        return valueOf(rangeToParse, Integer.class);
    }

    public static NumberRange<Long> parseLong(String rangeToParse) {
        return valueOf(rangeToParse, Long.class);
    }

    public static NumberRange<Float> parseFloat(String rangeToParse) {
        return valueOf(rangeToParse, Float.class);
    }

    public static NumberRange<Double> parseDouble(String rangeToParse) {
        return valueOf(rangeToParse, Double.class);
    }

    /**
     * @param rangeToParse Compatible with .toString() output
     * @param numberClass  Type of number
     * @param <T>          One {@link Number} of Integer, Long, Float, Double
     * @return
     */
    public static <T extends Number> NumberRange<T> valueOf(String rangeToParse, Class<T> numberClass) {
        if (Strings.isNullOrEmpty(rangeToParse)) {
            return null;
        }
        // a minus sign that starts a number or its exponent is no delimiter
        String values[] = rangeToParse.split("(?<=[^eE" + RANGE_DELIMITER + "])" + RANGE_DELIMITER);
        return createRangeFrom(values[0], values.length > 1 ? values[1] : values[0], numberClass);
    }

    private static <T extends Number> NumberRange<T> createRangeFrom(String firstValue, String secondValue, Class<T> numberClass) {
        T start = createNumberFrom(firstValue, numberClass);
        // Equal texts reuse the start object instead of parsing twice.
        T end = firstValue.equals(secondValue) ? start : createNumberFrom(secondValue, numberClass);
        return NumberRange.of(start, end);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Number> T createNumberFrom(String number, Class<T> numberClass) {
        try {
            // Invalid text, or a class without a public String constructor, ends in the catch,
            // which logs the text and returns null.
            Constructor<?> c = numberClass.getConstructor(String.class);
            return ((T) c.newInstance(number));
        } catch (Exception e) {
            logger.log(Level.INFO, "Illegal range parameter: {0}", number);
        }
        return null;
    }
}
