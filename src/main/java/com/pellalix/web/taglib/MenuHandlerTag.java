/*
 * Configures the shared MenuHandler from the tag's attributes. The default language, default page
 * id and force-default-language flag are stored through MenuHandler's static setters, then an
 * instance is obtained for the current page context. The tag writes no output and skips its body.
 */
package com.pellalix.web.taglib;

import com.pellalix.web.MenuHandler;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class MenuHandlerTag extends TagSupport {

	private static final long serialVersionUID = 1L;
	
	private String defaultLang, defaultPageId;
	private String forceDefaultLang;
	
	public String getDefaultLang() {
		return this.defaultLang;
	}
	
	public void setDefaultLang(String lang) {
		this.defaultLang = lang;
	}
	
	public String getDefaultPage() {
		return this.defaultPageId;
	}
	
	public void setDefaultPage(String pageId) {
		this.defaultPageId = pageId;
	}
	
	@Override
	public int doStartTag() throws JspException {
		MenuHandler.setDefaultLanguage(getDefaultLang());
		MenuHandler.setDefaultPageId(getDefaultPage());
		MenuHandler.setForceDefaultLanguage(getForceDefaultLang());
		// The returned instance is discarded; the call is made after the three defaults are set
		// and only for whatever it does with pageContext.
		MenuHandler.getInstance(pageContext);
		return SKIP_BODY;
	}
	
	@Override
	public int doEndTag() {
		return EVAL_PAGE;
	}

	public void setForceDefaultLang(String forceDefaultLang) {
		this.forceDefaultLang = forceDefaultLang;
	}

	public String getForceDefaultLang() {
		return this.forceDefaultLang;
	}
}
