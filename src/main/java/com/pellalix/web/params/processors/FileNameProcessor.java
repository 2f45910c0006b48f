/*
 * Turns a path whose last segment is a file name into one parameter, named in the constructor, and
 * an ID built from the folders above it.
 */
package com.pellalix.web.params.processors;

import com.pellalix.data.Pair;
import com.pellalix.web.params.ParamsProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FileNameProcessor extends ParamsProcessor {

    String paramName;

    public FileNameProcessor(String path, String paramName) {
        super(path);
        this.paramName = paramName;
    }


    @Override
    protected Collection<Pair<String, String>> parseParamsImpl(String paramQuery) {
        List<Pair<String, String>> params = new ArrayList<>();
        String paramValue = paramQuery.replaceAll(".*/","").replaceAll("\\.html$","");
        params.add( Pair.of(paramName, paramValue));

        return params;
    }

    @Override
    protected String parseIDImpl(String paramQuery) {
        // Drops the last slash and what follows, so "/a/b/page.html" becomes "/a/b" and then
        // "_a_b"; with no slash the query comes back unchanged.
        String id = paramQuery.replaceAll("/[^/]*$","");
        id = id.replaceAll("/","_");
        return  id;
    }
}
