/*
 * Checks that ReplaceTextFilter, set up through a mocked FilterConfig, runs doFilter on mocked
 * request, response and chain objects without throwing.
 */
package test.com.mmk.web.filters;

import com.pellalix.web.filters.ReplaceTextFilter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mockito;

public class ReplaceTextFilterTest {
    
    ReplaceTextFilter filter;
    
    String text;
    
    HttpServletRequest req;
    
    HttpServletResponse resp;

    FilterChain chain;

    FilterConfig config;
    
    @Before
    public void initialize() throws IOException {
        filter = new ReplaceTextFilter();
        text = "This is a test text that must replace search with another replace.";
        req = Mockito.mock(HttpServletRequest.class);
        Assert.assertNotNull(req);
        resp = Mockito.mock(HttpServletResponse.class);
        ServletOutputStream outputStream = Mockito.mock(ServletOutputStream.class);
        // Without this stub the mocked response would return null from getOutputStream, so a
        // filter writing output would hit a null stream.
        Mockito.when(resp.getOutputStream()).thenReturn(outputStream);
        Assert.assertNotNull(resp);
        chain = Mockito.mock(FilterChain.class);
        Assert.assertNotNull(chain);
        config = Mockito.mock(FilterConfig.class);
    }
    
    @Test
    public void testReplaceContent() {
        // These stubs must be in place before init is called, because unstubbed parameter names
        // make the mocked config return null.
        Mockito.when(config.getInitParameter("search")).thenReturn("search");
        Mockito.when(config.getInitParameter("replace")).thenReturn("replace");
        Mockito.when(config.getInitParameter("maxlength")).thenReturn("10");
        filter.init(config);
        try {
            // The mocked chain does nothing when called, so success here means only that no
            // exception is thrown; any exception reaches the catch and fails the test.
            filter.doFilter(req, resp, chain);
            Assert.assertTrue(true);
        } catch (Exception e) {
            Assert.assertTrue(false);
        }
    }
    
}
