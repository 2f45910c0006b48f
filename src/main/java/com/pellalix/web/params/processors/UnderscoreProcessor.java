/*
 * Reads parameters after "_p_", separated by underscores, as in "list_p_color-red_size-m.html".
 */
package com.pellalix.web.params.processors;

public class UnderscoreProcessor extends GenericTextProcessor {


    private static final String UNDERSCORE = "_";
    private static final String PARAMS_UNDERSCORE = "_p_";

    public UnderscoreProcessor(String path) {
        super(PARAMS_UNDERSCORE, UNDERSCORE, path);
    }
}
