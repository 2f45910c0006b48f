/*
 * Carries two non-null values together; the with methods return a new pair with one value
 * replaced, and equality and hashing go by both values.
 */
package com.pellalix.data;

import java.util.Objects;

/**
 * An immutable pair of two values, neither of which may be null.
 */
public class Pair<F, S> {

    private final F first;
    private final S second;

    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<F, S>(first, second);
    }

    public Pair(F first, S second) {
        // Null is rejected here, so equals and hashCode need no null checks; the message names the
        // missing value.
        this.first = Objects.requireNonNull(first, "first");
        this.second = Objects.requireNonNull(second, "second");
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public Pair<F, S> withFirst(F newFirst) {
        return new Pair<F, S>(newFirst, second);
    }

    public Pair<F, S> withSecond(S newSecond) {
        return new Pair<F, S>(first, newSecond);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Generic types are erased, so pairs with different type parameters but equal values count
        // as equal.
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) obj;
        return first.equals(other.first) && second.equals(other.second);
    }

    @Override
    public int hashCode() {
        // Example: a first value hashing to 1 and a second hashing to 2 give 31 * 1 + 2 = 33.
        return 31 * first.hashCode() + second.hashCode();
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
