/*
 * Checks HTTP requests that arrive from outside the site against redirect rules before the rest of
 * the chain runs. A request counts as external when it has no Referer header, or when the
 * lowercased referer does not contain the server name. Internal and non-HTTP requests go straight
 * on. When the handler issues a redirect, the chain is not called, so the response carries only
 * the redirect.
 */
package com.pellalix.web.redirect;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Optional;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RedirectFilter implements Filter {

    /**
     * No setup is needed here, because the handler loads its own rules the first time it is
     * constructed.
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {


        if (request instanceof HttpServletRequest) {
            boolean shouldHandleRedirects = false;
            HttpServletRequest httpServletRequest = (HttpServletRequest) request;

            Enumeration<String> refererHeaders = httpServletRequest.getHeaders("Referer");

            if (refererHeaders.hasMoreElements()) {
                // Only one Referer value is used when several are sent; the hasMoreElements check
                // above guarantees that get() finds one.
                Optional<String> refererHeader = Collections.list(refererHeaders).stream().findAny();
                String referer = refererHeader.get().toLowerCase(Locale.US);
                String serverName = httpServletRequest.getServerName().toLowerCase(Locale.US);
                // This is a plain substring test: a referer that contains the server name anywhere
                // in its text counts as internal.
                if (referer.indexOf(serverName) == -1) {
                    shouldHandleRedirects = true;
                }
            } else {
                shouldHandleRedirects = true;
            }
            if (shouldHandleRedirects) {
                final RedirectHandler redirectHandler = new RedirectHandler(httpServletRequest, (HttpServletResponse) response);
                // True means the status and Location are already set, so the request is not passed
                // on.
                if (redirectHandler.handleRedirects()) {
                    return;
                }
            }
        }
        filterChain.doFilter(request, response);
    }

    @Override
    public void destroy() {
    }
}
