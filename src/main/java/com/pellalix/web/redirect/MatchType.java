package com.pellalix.web.redirect;

import java.util.Arrays;

/**
 * How a redirect rule matches a URL; the names are the values stored in redirects.xml.
 */
public enum MatchType {Exact, Regex;

    public static String[] getValues(){
        return Arrays.stream(MatchType.values()).map(Enum::name).toArray(String[]::new);
    }
}
