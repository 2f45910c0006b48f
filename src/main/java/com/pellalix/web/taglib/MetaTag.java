/*
 * Repeats its body once per "meta_" attribute of a page. The first call collects the attributes of
 * the active element, or of the current page element when there is none, into a page-scope map and
 * drops every other key. Each pass then publishes one entry as meta_name and meta_content and
 * removes it, so the map drains as the body repeats.
 */
package com.pellalix.web.taglib;

import com.pellalix.web.MenuHandler;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.jdom.Element;

public class MetaTag extends PagePropertyTag {
	private static final long serialVersionUID = 1L;

	private Map getPageMetaTags() {
		return (Map)pageContext.getAttribute("sm_metatags");
	}
	
	@Override
	public int doStartTag() throws JspException {
		
		MenuHandler mh = MenuHandler.getInstance(pageContext);
		Element element = getActiveElement();
		
		if (element == null) {
			element = mh.getPageElement();
		}
		
		// The map is built only when the page-scope attribute is absent, so a later MetaTag on the
		// same page reuses it; if an earlier tag already emptied it, the body is skipped.
		if (getPageMetaTags() == null) {
			pageContext.setAttribute("sm_metatags",  mh.getAttributesRecursive(element));
			Iterator it = getPageMetaTags().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry)it.next();
				if (!((String)pair.getKey()).startsWith("meta_")) {
					it.remove();
				}
			}
		}
		
		if (!getPageMetaTags().isEmpty()) {
			Iterator it = getPageMetaTags().entrySet().iterator();
		    Map.Entry pair = (Map.Entry)it.next();
		    // Only a leading "meta_" is stripped, so key "meta_robots" gives name "robots".
		    // Removing the entry after publishing it is what lets doAfterBody stop once the map is
		    // empty.
		    pageContext.setAttribute("meta_name", ((String)pair.getKey()).replaceAll("^meta_", ""));
		    pageContext.setAttribute("meta_content", pair.getValue());
			it.remove();
			return TagSupport.EVAL_BODY_INCLUDE;
		} else {
			return TagSupport.SKIP_BODY;
		}
	}
	
	@Override
	public int doAfterBody() throws JspTagException {
		if (!getPageMetaTags().isEmpty()) {
			Iterator it = getPageMetaTags().entrySet().iterator();
		    Map.Entry pair = (Map.Entry)it.next();
		    pageContext.setAttribute("meta_name", ((String)pair.getKey()).replaceAll("^meta_", ""));
		    pageContext.setAttribute("meta_content", pair.getValue());
			it.remove();
			return TagSupport.EVAL_BODY_AGAIN;
		} else {
			return TagSupport.SKIP_BODY;
		}
	}
	
	@Override
	public int doEndTag() {
		return TagSupport.EVAL_PAGE;
	}
}
