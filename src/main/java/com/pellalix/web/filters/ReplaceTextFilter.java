package com.pellalix.web.filters;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Replaces every "!" + search text in the response body with a replacement. A request attribute
 * named by the search text overrides the default replacement.
 */
public final class ReplaceTextFilter implements Filter {
    /**
     * Both defaults are "." until the init parameters override them.
     */
    private String searchText = "."; //theText to be searched for in the resp. stream
    private String defaultReplaceText = "."; //theText to replace it with.
    //optional parameter to specify max length of replaceText
    private java.lang.Integer maxLengthText = null;

    public ReplaceTextFilter() {
    }


    /**
     * Places the text replacing wrapper on all responses, then performs the replacement.
     */
    public void doFilter(ServletRequest p_req, ServletResponse p_resp, FilterChain p_chain)
            throws java.io.IOException, ServletException {
        // A new wrapper is made per request because it buffers that response's bytes.
        ReplaceTextWrapper myWrappedResp =
                new ReplaceTextWrapper(p_resp, searchText, defaultReplaceText, maxLengthText, p_req);

        p_chain.doFilter(p_req, myWrappedResp);

        //ensure that all output is written out
        myWrappedResp.getWriter().flush();
        // The writer is flushed first so its pending encoded bytes reach the stream. Closing then
        // runs the final replacement and closes the real output.
        myWrappedResp.getOutputStream().close();
    }


    /**
     * Take this filter out of service.
     */
    public void destroy() {
    }


    /**
     * Process the filter params supplied in the web.xml deployment descriptor, if any.
     */
    public void init(FilterConfig p_config) {
        String tpString;

        if ((tpString = p_config.getInitParameter("search")) != null)
            searchText = tpString;
        if ((tpString = p_config.getInitParameter("replace")) != null)
            defaultReplaceText = tpString;
        // A non-numeric maxlength makes Integer.parseInt throw NumberFormatException during init.
        if ((tpString = p_config.getInitParameter("maxlength")) != null)
            maxLengthText = Integer.parseInt(tpString);
    }
}
