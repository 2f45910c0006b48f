/*
 * Holds one filter value and a kind, STARTS_WITH or MATCH, and tests objects against it in match;
 * identify is a plain id slot that starts at -1.
 */
package com.pellalix.data;

public class FilterRule {

    public static final int STARTS_WITH = 0;
    public static final int MATCH = 1;

    private int kind = STARTS_WITH;
    private int identify = -1;

    private Object filterValue = null;

    public FilterRule(Object filterValue, int kind) {
        if (kind <= MATCH && kind >= STARTS_WITH) {
            this.filterValue = filterValue;
            this.kind = kind;
        } else {
            throw new IllegalArgumentException("Filter kind can be only FilterRule.STARTS_WITH or FilterRule.MATCH");
        }
    }

    public int getIdentify() {
        return identify;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public Object getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(Object value) {
        this.filterValue = value;
    }

    /**
     * A null or empty filter value passes everything. MATCH uses equals only when the object is an
     * instance of the filter value's class; otherwise both kinds fall back to case-insensitive
     * startsWith on toString, so Integer 12 with MATCH passes against "123".
     */
    public boolean match(Object object) {
        if (filterValue == null || "".equals(filterValue)) {
            return true;
        } else if (object == null) {
            return false;
        } else if (filterValue.getClass().isInstance(object) && kind == MATCH) {
            return filterValue.equals(object);
        } else { return object.toString().toLowerCase().startsWith(filterValue.toString().toLowerCase()); }
    }

}
