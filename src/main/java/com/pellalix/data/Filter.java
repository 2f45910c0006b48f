/*
 * Tests objects against a list of rules, each pairing a field key with a wanted value and a
 * numeric match rule, and passes an object only if every rule holds. For each rule, apply asks
 * Rule.getValue to read the field from the object through a FieldKey, then isMatch compares it. A
 * collection or map field passes if any element passes, and a collection given as the rule value
 * passes if any of its entries matches. Rules whose match rule is left unknown get the FieldKey's
 * default on first evaluation. The same logic serves both the Guava and the java.util.function
 * predicate interfaces through apply and test.
 */
package com.pellalix.data;

import com.google.common.base.Predicate;
import com.pellalix.core.ApplicationContext;
import com.pellalix.data.binding.FieldKey;
import com.pellalix.util.StringTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Filter<E> implements Predicate<E>, java.util.function.Predicate<E> {

    /**
     * Marks a rule whose match rule is still to be taken from its FieldKey's default;
     * Rule.getValue replaces it before isMatch runs, since isMatch throws for any code outside 0
     * to 9.
     */
    private static final int UNKNOWN = -1;

    /**
     * Match rule codes read by isMatch; these first three compare toString values ignoring case.
     */
    public static final int STARTS_WITH_IGNORE_CASE = 0;
    public static final int EQUALS_IGNORE_CASE = 1;
    public static final int CONTAINS_IGNORE_CASE = 2;

    /**
     * Case-sensitive codes; EQUALS and the four ordering codes use compareTo when the field value
     * is Comparable, and otherwise compare toString text.
     */
    public static final int STARTS_WITH = 3;
    public static final int EQUALS = 4;
    public static final int CONTAINS = 5;
    public static final int LARGER = 6;
    public static final int LARGER_OR_EQUALS = 7;
    public static final int SMALLER = 8;
    public static final int SMALLER_OR_EQUALS = 9;

    /**
     * Checked in insertion order by apply; getAllRules hands out this same list, so changes made
     * through it alter the filter.
     */
    private List<Rule> rules = new ArrayList<>();

    public class Rule {

        public String key;
        public Object value;
        public int matchRule;

        /**
         * Ulozene pro efektivnejsi filtrovani
         */
        public FieldKey fieldKey;

        /**
         * Filter rule, applied to value
         *
         * @param fieldKey  FieldKey searching
         * @param value     value searching
         * @param matchRule default applied from field key when setting -1
         */
        public Rule(FieldKey fieldKey, Object value, int matchRule) {
            // Caches the FieldKey so getValue need not look it up by key later.
            this(fieldKey.getKey(), value, matchRule);
            this.fieldKey = fieldKey;
        }

        /**
         * Filter rule, applied to value
         *
         * @param fieldKey  field searching
         * @param value     value searching
         * @param matchRule default applied from field key when setting -1
         */
        public Rule(String fieldKey, Object value, int matchRule) {
            this.key = fieldKey;
            this.value = value;
            // An empty string is stored as null, and apply skips rules with a null value, so such
            // a rule lets every object pass.
            if (value != null && (value instanceof String) && value.toString().equals("")) {
                this.value = null;
            }

            this.matchRule = matchRule;
        }

        /**
         * equals and hashCode look only at key, so two rules on the same key with different values
         * or match rules count as equal.
         */
        @Override
        public boolean equals(Object other) {
            if (other != null && other instanceof Filter.Rule) {
                return this.key.equals(((Rule) other).key);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        public Object getValue(Object fieldProvider, ApplicationContext context) {
            if (fieldKey == null) {
                // Resolved once from the key and the first provider's class, then cached, so later
                // providers are read through that same FieldKey.
                fieldKey = FieldKey.getByKeyId(key, -1l, fieldProvider.getClass());
            }

            if (matchRule == UNKNOWN) {
                // The code is only filled in here, on the first read; a rule whose value is null
                // is never read, so its code stays UNKNOWN.
                matchRule = fieldKey.getDefaultMatchRule();
            }

            return fieldKey.getValue(fieldProvider, context);
        }
    }

    private ApplicationContext context = null;

    public Filter(ApplicationContext context) {
        this.context = context;
    }

    public Filter(FieldKey fieldKey, Object filterValue, ApplicationContext context) {
        this.context = context;
        addRule(fieldKey, filterValue);
    }

    public Filter(String fieldKey, Object filterValue, ApplicationContext context) {
        this.context = context;
        addRule(fieldKey, filterValue);
    }

    public Filter(FieldKey fieldKey, Object filterValue, int matchRule, ApplicationContext context) {
        this.context = context;
        addRule(fieldKey, filterValue, matchRule);
    }

    public Filter(String fieldKey, Object filterValue, int matchRule, ApplicationContext context) {
        this.context = context;
        addRule(fieldKey, filterValue, matchRule);
    }

    public void addRule(FieldKey fieldKey, Object filterValue) {
        // Takes the FieldKey's default match rule at once, while the String form below leaves it
        // UNKNOWN until the first object is tested.
        rules.add(new Rule(fieldKey, filterValue, fieldKey.getDefaultMatchRule()));
    }

    public void addRule(String fieldKey, Object filterValue) {
        rules.add(new Rule(fieldKey, filterValue, UNKNOWN));
    }

    public void addRule(FieldKey fieldKey, Object filterValue, int matchRule) {
        rules.add(new Rule(fieldKey, filterValue, matchRule));
    }

    public void addRule(String fieldKey, Object filterValue, int matchRule) {
        rules.add(new Rule(fieldKey, filterValue, matchRule));
    }

    public void clearRules() {
        rules.clear();
    }

    public Collection<Rule> getAllRules() {
        return rules;
    }

    private boolean isMatch(Rule rule, Object fieldValue) {
        // A missing field value fails every match rule, whatever the rule value is.
        if (fieldValue == null) {
            return false;
        }

        Collection ruleValues;

        // A collection rule value acts as OR; wrapping a single value in a one-item list lets the
        // loop treat both cases alike, and an empty collection never passes.
        if (rule.value instanceof Collection) {
            ruleValues = ((Collection) rule.value);
        } else {
            ruleValues = new ArrayList<>();
            ruleValues.add(rule.value);
        }
        boolean passCollection = false;
        // For values "ab" and "cd" with STARTS_WITH_IGNORE_CASE and field "CDx", "ab" fails, "cd"
        // passes and the loop breaks, returning true.
        for (Object value : ruleValues) {
            passCollection = false;
            switch (rule.matchRule) {
                case STARTS_WITH_IGNORE_CASE:
                    passCollection = fieldValue.toString().toLowerCase().startsWith(value.toString().toLowerCase());
                    break;

                case EQUALS_IGNORE_CASE:
                    passCollection = fieldValue.toString().equalsIgnoreCase(value.toString());
                    break;
                case CONTAINS_IGNORE_CASE:
                    passCollection = StringTool.containsIgnoreCase(fieldValue.toString(), value.toString());
                    break;

                case STARTS_WITH:
                    passCollection = fieldValue.toString().startsWith(value.toString());
                    break;

                case EQUALS:
                    // compareTo needs a rule value of a type the field value accepts, such as
                    // Integer 5 against Integer 5, which gives 0.
                    if (fieldValue instanceof Comparable<?>) {
                        passCollection = (((Comparable) fieldValue).compareTo(value) == 0);
                    } else {
                        passCollection = fieldValue.equals(value);
                    }
                    break;
                case CONTAINS:
                    passCollection = fieldValue.toString().contains(value.toString());
                    break;

                case LARGER:
                    if (fieldValue instanceof Comparable<?>) {
                        passCollection = ((Comparable) fieldValue).compareTo(value) > 0;
                    } else {
                        // Falls back to lexicographic comparison of toString text, where "10"
                        // sorts before "9".
                        passCollection = fieldValue.toString().compareTo(value.toString()) > 0;
                    }
                    break;

                case LARGER_OR_EQUALS:
                    if (fieldValue instanceof Comparable<?>) {
                        // A result greater than -1 means zero or more; the "< 1" test below
                        // likewise means zero or less.
                        passCollection = ((Comparable) fieldValue).compareTo(value) > -1;
                    } else {
                        passCollection = fieldValue.toString().compareTo(value.toString()) > -1;
                    }
                    break;

                case SMALLER:
                    if (fieldValue instanceof Comparable<?>) {
                        passCollection = ((Comparable) fieldValue).compareTo(value) < 0;
                    } else {
                        passCollection = fieldValue.toString().compareTo(value.toString()) < 0;
                    }
                    break;

                case SMALLER_OR_EQUALS:
                    if (fieldValue instanceof Comparable<?>) {
                        passCollection = ((Comparable) fieldValue).compareTo(value) < 1;
                    } else {
                        passCollection = fieldValue.toString().compareTo(value.toString()) < 1;
                    }
                    break;

                default:
                    throw new IllegalArgumentException("Unable to filter, match rule is not known:" + rule.matchRule);
            }
            if (passCollection) {
                break;
            }
        }
        return passCollection;
    }

    @Override
    public boolean apply(E fieldProvider) {
        // Rules combine as AND; the loop returns false at the first failing rule, so later rules
        // are neither read nor resolved.
        boolean pass = true;
        for (Rule rule : rules) {
            if (rule.value != null) {

                Object fieldValue = rule.getValue(fieldProvider, context);
                boolean passCollection = false;

                // A collection or map field passes the rule if any element, or for a map any
                // value, matches; an empty one fails it.
                if (fieldValue instanceof Collection) {
                    for (Object value : (Collection) fieldValue) {
                        passCollection = isMatch(rule, value);
                        if (passCollection) {
                            break;
                        }
                    }
                    pass = pass && passCollection;
                } else if (fieldValue instanceof Map) {
                    for (Object value : ((Map) fieldValue).values()) {
                        passCollection = isMatch(rule, value);
                        if (passCollection) {
                            break;
                        }
                    }
                    pass = pass && passCollection;
                } else {
                    pass = pass && isMatch(rule, fieldValue);
                }
            }
            if (!pass) {
                return pass;
            }
        }
        return pass;
    }

    @Override
    public boolean test(E t) {
        // Lets the same filter serve java.util streams as well as Guava.
        return apply(t);
    }
}
