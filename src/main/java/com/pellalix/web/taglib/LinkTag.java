/*
 * Prints the link of the element from PagePropertyTag's getActiveElement, using
 * MenuHandler.getLink, and skips its body.
 */
package com.pellalix.web.taglib;

import com.pellalix.web.MenuHandler;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Prints page link for tag pagePath element or active element.
 */
public class LinkTag extends PagePropertyTag {
	private static final long serialVersionUID = 1L;

	/**
	 * Both left null by default, which gives a non-absolute link with language encoding on.
	 */
	private String encodeLanguage;
	private String absolutePath;

	@Override
	public int doStartTag() throws JspException {
		try {
			// Absolute only for "true" in any case, while encoding stays on unless the value is
			// "false" in any case.
			pageContext.getOut().print(
				MenuHandler.getLink(getActiveElement(), pageContext, "true"
					.equalsIgnoreCase(getAbsolutePath()),
					!"false".equalsIgnoreCase(getEncodeLanguage())));
			return TagSupport.SKIP_BODY;
		} catch (Exception e) {
			// Any failure, including from getLink, is logged and rethrown as a JspException that
			// carries its text.
			e.printStackTrace();
			throw new JspException("I can't write to the page: " + e);
		}
	}

	/** Sets encode language */
	public void setEncodeLanguage(String encodeLanguage) {
		this.encodeLanguage = encodeLanguage;
	}

	/** Gets encode language */
	public String getEncodeLanguage() {
		return encodeLanguage;
	}
	/** Sets absolute path */
	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}
	/** Gets absolute path */
	public String getAbsolutePath() {
		return absolutePath;
	}
}
