/*
 * Splits a path into an ID and name/value parameters that follow a marker key. The text after the
 * last occurrence of the key is cut at the separator, and each piece is split at its first hyphen.
 * Subclasses choose the key and the separator, and validFor also requires the key to appear.
 */
package com.pellalix.web.params.processors;

import com.pellalix.data.Pair;
import com.pellalix.web.params.ParamsProcessor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

public abstract class GenericTextProcessor extends ParamsProcessor {

    public static final String VALUE_SEPARATOR = "-";
    public static final String UNDERSCORE = "_";
    public static final String SLASH = "/";
    String paramsKey;
    String paramSeparator;
    String valueSeparator;

    public GenericTextProcessor(String paramsKey, String paramSeparator, String path) {
        super(path);
        this.paramsKey = paramsKey;
        this.paramSeparator = paramSeparator;
        this.valueSeparator = VALUE_SEPARATOR;
    }

    protected String parseIDImpl(String paramsQuery) {
        // The key is used as a regex, and the match takes the whole segment holding it:
        // "/shop/list_p_a-1.html" with key "_p_" leaves "/shop/", which ends as "_shop".
        String id = paramsQuery.replaceAll("[^\\/]*" + paramsKey + ".*", "");

        id = id.replaceAll("/$","");
        id = id.replaceAll(".html$","");
        id = id.replaceAll("/","_");
        return id;
    }

    @Override
    protected Collection<Pair<String, String>> parseParamsImpl(String paramQuery) {


        // Greedy, so the parameters start after the last key occurrence:
        // "list_p_color-red_size-m.html" ends as "color-red_size-m".
        paramQuery = paramQuery.replaceAll(".*" + paramsKey, "");
        //remove .html ending after parameters
        paramQuery = paramQuery.replaceAll(".html$", "");

        return Arrays.asList(paramQuery.split(paramSeparator)).stream().map(GenericTextProcessor::splitParamValue).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private static Pair<String, String> splitParamValue(String string) {
        // A limit of 2 keeps later hyphens in the value, so "range-1-5" gives ("range", "1-5"). A
        // piece without a hyphen, including the empty piece from an empty query, becomes null and
        // is filtered out.
        String[] s = string.split(VALUE_SEPARATOR, 2);

        if (s != null && s.length > 1) {
            return Pair.of(s[0], s[1]);
        }
        return null;
    }

    protected boolean validFor(String paramQuery) {
        if (super.validFor(paramQuery) && paramQuery.indexOf(paramsKey) != -1) {
            return true;
        }
        return false;
    }
}
