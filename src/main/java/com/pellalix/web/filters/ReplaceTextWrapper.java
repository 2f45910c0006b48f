/*
 * Routes all response output through one buffering ReplaceTextStream, so text from either
 * getOutputStream or getWriter is rewritten before it reaches the client. The writer encodes
 * characters as UTF-8 into that same stream, so both paths share one buffer and one replacement
 * pass.
 */
package com.pellalix.web.filters;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

class ReplaceTextWrapper extends HttpServletResponseWrapper {
    private PrintWriter tpWriter;
    private ReplaceTextStream tpStream;


    public ReplaceTextWrapper(ServletResponse p_resp, String p_searchText, String p_replaceText, Integer maxLengthText, ServletRequest p_request) throws IOException {
        // The cast requires an HTTP response; any other ServletResponse makes construction throw
        // ClassCastException.
        super((HttpServletResponse) p_resp);

        tpStream = new ReplaceTextStream(p_resp.getOutputStream(), p_searchText, p_replaceText, maxLengthText, p_request);
        OutputStreamWriter out = new OutputStreamWriter(tpStream, "UTF-8");
        // No autoflush: written text reaches tpStream only when this writer is flushed.
        tpWriter = new PrintWriter(out);
    }

    public ServletOutputStream getOutputStream() throws IOException {
        return tpStream;
    }

    public PrintWriter getWriter() throws IOException {
        return tpWriter;
    }
}
