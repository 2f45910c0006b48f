/*
 * Two redirect kinds, each holding an HTTP status code as text. The text is the form used in the
 * XML attribute, and getIntValue gives the number set on the response.
 */
package com.pellalix.web.redirect;

import java.util.Arrays;
import java.util.stream.Collectors;

public enum RedirectType {Temporary301("301"), Permanent302("302");
    RedirectType(String value) {
        this.value = value;
    }

    private final String value;

    public String getValue() {
        return value;
    }

    public  int getIntValue(){
        return  Integer.parseInt(value);
    }

    public static String[] getValues(){
        return  Arrays.stream(RedirectType.values()).map(x -> x.getValue()).collect(Collectors.toList()).toArray(new String[RedirectType.values().length]);
    }

    /**
     * Uses exact string comparison, so " 301" or null finds nothing and throws the exception that
     * RedirectRule catches.
     */
    public static RedirectType getByValue(String value) {

        for (RedirectType redirectType : RedirectType.values()) {
            if (redirectType.getValue().equals(value))
                return redirectType;
        }
        throw new IllegalArgumentException("Unable to find RedirectType with value of " + value + ".");
    }


}
