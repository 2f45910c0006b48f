/*
 * Prints the sitemap that MenuHandler.generateSitemap builds for the set element, or for the root
 * element when none is set. The request, the response and the htmlRewrited flag are passed along,
 * and the body is skipped. Any exception while producing or writing the output is rethrown as a
 * JspException with the cause attached.
 */
package com.pellalix.web.taglib;

import com.pellalix.web.MenuHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.jdom.Element;

public class SitemapTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed unchanged as generateSitemap's last argument; defaults to false.
	 */
	private boolean htmlRewrited = false;
	
	private Element element = null;
	
	public boolean getHtmlRewrited() {
		return htmlRewrited;
	}

	public void setHtmlRewrited(boolean htmlRewrited) {
		this.htmlRewrited = htmlRewrited;
	}

	public Element getElement() {
		return element;
	}

	public void setElement(Element element) {
		this.element = element;
	}

	@Override
	public int doStartTag() throws JspException {
		try {
			Element e = getElement();
			if (e == null) {
				e = MenuHandler.getInstance(pageContext).getRootElement();			
			}
			
			String siteMap = MenuHandler.getInstance(pageContext).generateSitemap(
					e, 
					(HttpServletRequest)this.pageContext.getRequest(),
					(HttpServletResponse)this.pageContext.getResponse(),
					this.getHtmlRewrited());

			// Compose and print text.
			pageContext.getOut().print(siteMap);

		} catch (Exception e) {
			throw new JspException("Error in generating the sitemap!", e);
		}

		return TagSupport.SKIP_BODY;
	}
	
	@Override
	public int doEndTag() {
		return TagSupport.EVAL_PAGE;
	}
	
	
}
