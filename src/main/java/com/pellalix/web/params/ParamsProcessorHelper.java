/*
 * Turns a request path into an id and a query string. Processors are read from a ServletContext
 * attribute, or built from an init parameter and stored there on first use. An optional
 * two-character language prefix is stripped before every processor sees the path. Each processor
 * adds its params, and the first non-empty id wins. If no processor gives an id, one is derived
 * from the path, and a forced id overrides any id.
 */
package com.pellalix.web.params;

import com.google.common.base.Strings;
import com.pellalix.data.Pair;
import com.pellalix.net.URLBuilder;
import com.pellalix.web.params.processors.FileNameProcessor;
import com.pellalix.web.params.processors.SlashProcessor;
import com.pellalix.web.params.processors.UnderscoreProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletContext;

public class ParamsProcessorHelper {

    private static final String ID = "id";
    private static final String PARAMS_PROCESSORS_ATTRIBUTE = "ParamsProcessors";
    private static final String UNDERSCORE = "_";
    private static final String SLASH = "/";
    private static final String SET_LANG = "setLang";

    public static Pair<String, String> getParamsQueryFromURL(
        String queryURL, String forcedIdIgnoreQueryURL, ServletContext servletContext) {
        Collection<ParamsProcessor> processors = getRegisteredProcessors(servletContext);

        String lang = detectLang(queryURL);

        if (!Strings.isNullOrEmpty(lang)) {
            // For "en/products/list.html" the prefix is "en" and the remainder is
            // "products/list.html" (skipping the slash too).
            queryURL = queryURL.substring(lang.length() + 1);
        }

        String id = "";
        List<Pair<String, String>> paramsList = new ArrayList<>();
        // Order matters for the id only: SlashProcessor, then UnderscoreProcessor, then the
        // file-name processors. Params from all of them accumulate.
        for (ParamsProcessor processor : processors) {
            paramsList.addAll(processor.parseParams(queryURL));
            String parsedID = processor.parseID(queryURL);
            if (!Strings.isNullOrEmpty(parsedID) && Strings.isNullOrEmpty(id)) {
                id = parsedID;
            }
        }

        if (Strings.isNullOrEmpty(id)) {
            // For example "products/list.html" becomes "products_list".
            id = queryURL.replaceAll(SLASH, UNDERSCORE).replaceAll(".html$", "");
        }

        if (!Strings.isNullOrEmpty(lang)) {
            paramsList.add(Pair.of(SET_LANG, lang));
        }

        // The forced id replaces only the id; params still come from the URL.
        if (!Strings.isNullOrEmpty(forcedIdIgnoreQueryURL)) {
            id = forcedIdIgnoreQueryURL;
        }

        // The id parameter is always added first, followed by processor params and then setLang.
        URLBuilder b = URLBuilder.of("").addParameter(ID, id);
        paramsList.forEach(b::add);
        return Pair.of(id, b.toString());
    }

    protected static String detectLang(final String tempURL) {
        // Matches any two characters followed by a slash, e.g. "de/x" gives "de"; a path like
        // "abc/x" gives null.
        if (tempURL.matches("^../.*$")) {
            return tempURL.substring(0, 2);
        }
        return null;
    }

    private static Collection<ParamsProcessor> getRegisteredProcessors(ServletContext servletContext) {
        // A missing attribute or a value that isn't a Collection falls through to rebuilding the
        // list.
        try {
            Collection<ParamsProcessor> processors =
                (Collection<ParamsProcessor>) servletContext.getAttribute(PARAMS_PROCESSORS_ATTRIBUTE);
            if (processors != null) {
                return processors;
            }
        } catch (Exception e) {
            // fall back to registering the processors anew
        }

        return registerProcessors(servletContext);
    }

    protected static Collection<ParamsProcessor> registerProcessors(ServletContext servletContext) {
        Collection<ParamsProcessor> processors = new ArrayList<>();
        // Both use an empty match path, so they are consulted for every non-empty URL.
        processors.add(new SlashProcessor(""));
        processors.add(new UnderscoreProcessor(""));
        processors.addAll(findFileNameProcessors(servletContext));

        servletContext.setAttribute(PARAMS_PROCESSORS_ATTRIBUTE, processors);
        return processors;
    }

    protected static Collection<ParamsProcessor> findFileNameProcessors(ServletContext servletContext) {
        return findFileNameProcessors(servletContext.getInitParameter("FileNameProcessorParams"));
    }

    protected static Collection<ParamsProcessor> findFileNameProcessors(String processorParams) {
        Collection<ParamsProcessor> processors = new ArrayList<>();
        Collection<Pair<String, String>> params = parseParams(processorParams);
        params.stream()
            .map(p -> new FileNameProcessor(p.getFirst(), p.getSecond()))
            .forEach(processors::add);
        return processors;
    }

    /**
     * Expects "match:param,match:param". An entry that doesn't split into exactly two parts, such
     * as "x" or "a:b:c", is skipped. A null or empty string yields an empty list, and spaces are
     * not trimmed.
     */
    private static Collection<Pair<String, String>> parseParams(String processorParams) {
        Collection<Pair<String, String>> params = new ArrayList<>();
        if (!Strings.isNullOrEmpty(processorParams)) {
            String[] processorArray = processorParams.split(",");
            for (String processor : processorArray) {
                String[] singleParamArray = processor.split(":");
                if (singleParamArray.length == 2) {
                    params.add(Pair.of(singleParamArray[0], singleParamArray[1]));
                }
            }

            return params;
        }

        return params;
    }
}
