package com.pellalix.web.taglib;

import com.pellalix.web.MenuHandler;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag to display other language contents.
 */
public class LangTag extends TagSupport {
	/**
	 * The flags are plain booleans, so the container converts the attribute text. Omitted
	 * attributes leave lang empty and every flag false.
	 */
	private String lang = "";
	private boolean rewriteHTML = false;
	private boolean linkOnHome = false;
	private boolean showOnlyRewritedHTML = false;

	/** Gets language code */
	public String getLang(){
		return lang;
	}
	
	/** Sets language code */
	public void setLang(String lang){
		this.lang = lang;
	}
	
	/** Gets rewriteHTML */
	public boolean getRewriteHTML(){
		return rewriteHTML;
	}
	
	/** Settings rewriteHTML to true means that we want to display other content in HTML */ 
	public void setRewriteHTML(boolean rewriteHTML){
		this.rewriteHTML = rewriteHTML;
	}
	
	/** Gets linkOnHome */
	public boolean getLinkOnHome(){
		return linkOnHome;
	}
	
	/** Settings linkOnHome to true means that the link may point to the home node */ 
	public void setLinkOnHome(boolean linkOnHome){
		this.linkOnHome = linkOnHome;
	}

	/** Gets showOnlyRewritedHTML */
	public boolean getShowOnlyRewritedHTML() {
		return showOnlyRewritedHTML;
	}
	
	/** Settings showOnlyRewritedHTML to true means that we always display other content in HTML 
	 *  but route will be steel valid 
	 */
	public void setShowOnlyRewritedHTML(boolean showOnlyRewritedHTML) {
		this.showOnlyRewritedHTML = showOnlyRewritedHTML;
	}

	@Override
	public int doStartTag() {
		try {
			String indLang = "";
			MenuHandler mh = MenuHandler.getInstance(pageContext);
			// MenuHandler builds the whole link, including how the three flags interact. This tag
			// only prints the result.
			indLang = mh.getLangChangeLink(getLang(), getRewriteHTML(), getShowOnlyRewritedHTML(), getLinkOnHome());
			pageContext.getOut().print(indLang);
		} catch (Exception e) {}
		return SKIP_BODY;
	}

	@Override
	public int doEndTag() {
		return TagSupport.EVAL_PAGE;
	}
}
