package com.pellalix.web;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.Collator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import com.google.common.html.HtmlEscapers;
import com.pellalix.net.Mailer;

/**
 * Static helpers for mailing request error reports and for sorting the contents of hashtables and
 * maps.
 */
public class Tools {
    /**
     * Constant to be used as a sort destination with the sort method, meaning
     * ascending sort
     */
    public static int SORT_DIRECTION_ASCENDING = 1;

    /**
     * Constant to be used as a sort destination with the sort method, meaning
     * descending sort
     */
    public static int SORT_DIRECTION_DESCENDING = -1;

    public static boolean errorNotice(Throwable e, HttpServletRequest request) {
        return errorNotice(e, request, null);
    }

    /**
     * Mails an HTML report of the request and the throwable. A null userEmail falls back to the
     * default address. Returns false only when sending throws; the report is never shown to the
     * user.
     */
    public static boolean errorNotice(Throwable e, HttpServletRequest request, String userEmail) {
        String defaultEmail = "logger@dev.example";
        if (userEmail == null) {
            userEmail = defaultEmail;
        }

        //build the text for the mail message
        StringBuffer stb = new StringBuffer();
        String qString = request.getQueryString();
        // getQueryString returns null when the URL has no query part, so a placeholder is shown
        // instead.
        if (qString == null) qString = "no GET parameters";
        stb.append("<pre><b>Date:</b> " + new Date());
        stb.append("<p><b>Query String:</b> " + escapeHtml(qString));
        stb.append("<p><b>Parameters:</b><br><table border=1><tr><td><b>Parameter</b></td><td>Value</td></tr>");
        Enumeration e1 = request.getParameterNames();
        while (e1.hasMoreElements()) {
            String paramName = (String) e1.nextElement();
            // Names and values are HTML-escaped because they come from the client. getParameter
            // gives only the first value of a parameter that has several.
            stb.append("<tr><td><b>" + escapeHtml(paramName) + "</b></td><td>" + escapeHtml(request.getParameter(paramName)) + "</td></tr>");
        }
        stb.append("</table>");

        // The stack trace is printed into memory so it can be escaped and embedded in the mail
        // body.
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        stb.append("<p><b>Stack-trace:</b><br>\n" + escapeHtml(sw.toString()));
        if (e.getCause() != null) {// if there is a cause exception
            sw = new StringWriter();
            e.getCause().printStackTrace(new PrintWriter(sw));
            stb.append("<p><b>Cause:</b><br>\n" + escapeHtml(sw.toString()));
        }
        if (e instanceof JspException && (((JspException) e).getRootCause() != null)) {//if there is a root cause
            sw = new StringWriter();
            (((JspException) e).getRootCause()).printStackTrace(new PrintWriter(sw));
            stb.append("<p><b>Root Cause:</b><br>\n" + escapeHtml(sw.toString()));
        }
        if (e instanceof JspTagException && (((JspTagException) e).getRootCause() != null)) {//if there is a root cause
            sw = new StringWriter();
            (((JspTagException) e).getRootCause()).printStackTrace(new PrintWriter(sw));
            stb.append("<p><b>Root Cause:</b><br>\n" + escapeHtml(sw.toString()));
        }

        try {
            Mailer.sendMail("logger@dev.example", userEmail, "Error on " + request.getServerName(), stb.toString());
        } catch (Exception e2) {
            return false;
        }
        return true;
    }

    /**
     * A null value is shown as the literal text "null", so escaping never fails on a missing
     * parameter.
     */
    private static String escapeHtml(String text) {
        return text == null ? "null" : HtmlEscapers.htmlEscaper().escape(text);
    }
    /**
     * Returns the values of the hashtable, sorted alphabetically.
     * The sort is ascending
     *
     * @param ht A Hashtable- vector of objects.
     * @return A vector containing the values of the Hash Table sorted alphabetically
     */
    public static Vector sortHashtableByAlphalbet(Hashtable ht) {
        return sortHashtableByAlphalbet(ht, SORT_DIRECTION_ASCENDING);
    }

    /**
     * Returns the values of the hashtable, sorted alphabetically.
     *
     * @param ht             A Hashtable- vector of objects.
     * @param sortDirection= SORT_DIRECTION_ASCENDING or SORT_DIRECTION_DESCENDING
     * @return A vector containing the values of the Hash Table sorted alphabetically
     */
    public static Vector sortHashtableByAlphalbet(Hashtable ht, int sortDirection) {

        //set default in case of wrong parameter
        if (Tools.SORT_DIRECTION_ASCENDING != sortDirection) sortDirection = Tools.SORT_DIRECTION_DESCENDING;
        // At this point any direction other than ascending has already been coerced to descending.
        Vector _sortedElements = new Vector();
        _sortedElements.addAll(ht.values());
        // For an empty table hi0 is -1, and QuickSortEntries does nothing when hi0 <= lo0.
        QuickSortEntries(0, _sortedElements.size() - 1, sortDirection, _sortedElements);

        return _sortedElements;
    }

    public static Vector sortHashtableKeys(Hashtable _ht) {

        Vector _sortedElements = new Vector();
        _sortedElements.addAll(_ht.keySet());
        QuickSortEntries(0, _sortedElements.size() - 1, SORT_DIRECTION_ASCENDING, _sortedElements);

        return _sortedElements;
    }

    public static Vector sortMapKeys(Map _ht) {

        Vector _sortedElements = new Vector();
        _sortedElements.addAll(_ht.keySet());
        QuickSortEntries(0, _sortedElements.size() - 1, SORT_DIRECTION_ASCENDING, _sortedElements);

        return _sortedElements;
    }

    /**
     * Sorts _data in place between lo0 and hi0, both inclusive, using the middle element as pivot.
     * Each comparison is multiplied by _direction, so -1 reverses the order. The sort is not
     * stable.
     */
    public static void QuickSortEntries(int lo0, int hi0, int _direction, Vector _data) {
        int lo = lo0;
        int hi = hi0;
        if (hi0 > lo0) {
            // The pivot is held as an object rather than an index because the swaps below may move
            // it.
            Object mid = _data.get((lo0 + hi0) / 2);
            // Loop through the array until indices cross
            while (lo <= hi) {
                // find the first element that is >= the partition element
                // starting from the left Index.
                while ((lo < hi0) && (compareObjects(_data.get(lo), mid) * _direction < 0))
                    ++lo;

                // find an element that is smaller than or equal to
                // the partition element starting from the right Index.
                while ((hi > lo0) && (compareObjects(_data.get(hi), mid) * _direction > 0))
                    --hi;

                // if the indexes have not crossed, swap
                if (lo <= hi) {
                    // Swap, then step both indices past the swapped pair so the loop always
                    // advances.
                    Object _rowLo = _data.get(lo);
                    Object _rowHi = _data.get(hi);
                    _data.set(lo, _rowHi);
                    _data.set(hi, _rowLo);
                    ++lo;
                    --hi;
                }
            }

            // Once the indices have crossed, hi < lo; each side is sorted only when it has at
            // least two elements.
            if (lo0 < hi)
                QuickSortEntries(lo0, hi, _direction, _data);

            if (lo < hi0)
                QuickSortEntries(lo, hi0, _direction, _data);
        }
    }

    /**
     * Strings are compared with a default-locale Collator at PRIMARY strength, so "a", "A" and "á"
     * count as equal. Two Comparables of different types may throw ClassCastException. Any other
     * mixture returns 0.
     */
    public static int compareObjects(Object _o1, Object _o2) {
        if (_o1 instanceof String && _o2 instanceof String) {
            //first case compareStrings;
            //use collator to compare
            Collator _col = Collator.getInstance();
            //compare on base letters only
            _col.setStrength(Collator.PRIMARY);
            // A new Collator is fetched on every comparison.
            return _col.compare((String) _o1, (String) _o2);
        } else if ((_o1 instanceof Comparable) && (_o2 instanceof Comparable)) {
            //second case they are both comparable
            return ((Comparable) (_o1)).compareTo(_o2);
        } else if (!(_o1 instanceof Comparable) && !(_o2 instanceof Comparable) && _o1.getClass().equals(_o2.getClass())) {
            //for all the rest use collator to compare the toString()
            Collator _col = Collator.getInstance();
            //compare on base letters only
            _col.setStrength(Collator.PRIMARY);
            // A null toString() compares as the empty string.
            return _col.compare((_o1.toString() == null ? "" : _o1.toString()), (_o2.toString() == null ? "" : _o2.toString()));
        }
        // A pair that fits no case counts as equal, so its order relative to the pivot is left as
        // it falls.
        return 0;
    }

}
