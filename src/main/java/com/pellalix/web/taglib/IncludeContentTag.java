package com.pellalix.web.taglib;

import com.pellalix.web.MenuHandler;

import java.io.File;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.jdom.Element;

/**
 * Includes the content page of the current page or of the page with the given path.
 */
public class IncludeContentTag extends TagSupport {
	private static final long serialVersionUID = 1L;

	private String defaultFile = "error.jsp";
	private String pagePath = null;

	/** Gets defaultFile */
	public String getDefaultFile() {
		return defaultFile;
	}

	/** Sets default file included if the page has no content or the content file doesn't exist */
	public void setDefaultFile(String defaultFile) {
		this.defaultFile = defaultFile;
	}

	/** Gets page path */
	public String getPagePath() {
		return pagePath;
	}

	/** Sets page path */
	public void setPagePath(String pagePath) {
		this.pagePath = pagePath;
	}

	@Override
	public int doStartTag() throws JspException {
		MenuHandler mh = MenuHandler.getInstance(pageContext);
		Element pageElement = mh.getPageElement();
		// An unknown page path keeps the current page instead of failing.
		if (getPagePath() != null) {
			Element pathElement = mh.getElementByPath(mh.getRootElement(),
					getPagePath());
			if (pathElement != null)
				pageElement = pathElement;
		}
		String content = pageElement.getAttributeValue("content");
		// A bare name maps to a template, so "news " becomes "templates/news.jsp". Values already
		// ending in ".jsp" are used as given, relative to the web root.
		if (content != null && !content.endsWith(".jsp"))
			content = "templates/" + content.trim() + ".jsp";

		// With null content this path ends in "null", but the check below replaces null content
		// with the default anyway.
		File pageFile = new File(pageContext.getServletContext().getRealPath(
				"/")
				+ content);

		if (content == null || content.equals("") || !pageFile.exists())
			content = getDefaultFile();

		try {
			// false means the output buffer is not flushed before including.
			pageContext.include(content, false);
			return TagSupport.SKIP_BODY;
		} catch (Exception e) {
			throw new JspException("Import error: <b>" + content + "</b>", e);
		}
	}

	@Override
	public int doEndTag() {
		return TagSupport.EVAL_PAGE;
	}

}
