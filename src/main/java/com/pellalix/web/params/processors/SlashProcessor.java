/*
 * Reads slash-separated parameters after "/p/". The ID is all the text before the first "/p/",
 * with the trailing slash dropped and slashes made underscores, so "/shop/p/color-red" gives
 * "_shop".
 */
package com.pellalix.web.params.processors;

public class SlashProcessor extends GenericTextProcessor {


    private static final String SLASH = "/";
    private static final String PARAMS_SLASH = "/p/";

    public SlashProcessor(String path) {
        super(PARAMS_SLASH, SLASH, path);
    }

    @Override
    protected String parseIDImpl(String paramQuery) {
        String id = paramQuery.split(paramsKey)[0];


        id = id.replaceAll("/$","");
        id = id.replaceAll("/","_");
        return id;
    }



}
