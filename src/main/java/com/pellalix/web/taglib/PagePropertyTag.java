package com.pellalix.web.taglib;

import com.pellalix.web.MenuHandler;

import java.util.Locale;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.jdom.Element;

/**
 * Prints one property of a page element. The element comes from the element attribute, pagePath,
 * the nearest enclosing ElementModifierTag, or else the current page.
 */
public class PagePropertyTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	// Is attribute converted to uppercase
	private String upperCase = "false";
	// Is attribute value rucursive collected by parents (default is false)
	private String recursive = "false";
	// Name of property that is read.
	private String name;
	// Element, whose property is read. If not provided then
	// property is read from parent page
	// (TEXT,PAGES,NAVBAR or ROOT element).
	private Element element;
	// Path to page, whose property is read. Can be used inside ROOT element
	// or in independent JSP pages without using ROOT element.
	private String pagePath;
	
	private final static String JSP_INDEX_FILE = "index.jsp?id=";

	// --------------------------------------------------------------------
	// List of valid properties
	public static final String PATH = "SM_PAGE_PATH",
			ELEMENT = "SM_PAGE_ELEMENT", IS_ACTIVE = "SM_IS_PAGE_ACTIVE",
			IS_ROOT_ELEMENT = "SM_IS_ROOT_ELEMENT",
			PAGE_HAS_CHILDREN = "SM_PAGE_HAS_CHILDREN",
			DEFAULT_PAGE_ID = "SM_DEFAULT_PAGE_ID",
			ENCODED_URL = "ENCODED_URL",
			META_KEYWORDS = "SM_META_KEYWORDS",
			META_DESCRIPTION = "SM_META_DESCRIPTION",
			DOMAIN = "SM_DOMAIN";
	
	public String getUpperCase() {
		return upperCase;
	}

	public void setUpperCase(String upperCase) {
		this.upperCase = upperCase;
	}

	public String getRecursive() {
		return recursive;
	}

	public void setRecursive(String recursive) {
		this.recursive = recursive;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setElement(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	public void setPagePath(String path) {
		this.pagePath = path;
	}

	public String getPagePath() {
		return pagePath;
	}
	
	
	/**
	 * Resolution order is explicit element, then pagePath looked up from the root, then the
	 * nearest ancestor ElementModifierTag. Returns null when none applies, and callers then fall
	 * back to the current page.
	 */
	public Element getActiveElement() {
		MenuHandler mh = MenuHandler.getInstance(pageContext);
		Element activeElement = getElement();
		
		if (activeElement == null) {
			if (getPagePath() == null) {
				if (getParent() != null) {
					// Get level-up page tag to gain access to the
					// value of parent current element. This level-up page
					// tag can be TEXT,PAGES or NAVBAR
					Tag parentTag = this;
					while (parentTag.getParent() != null) {
						parentTag = parentTag.getParent();
						if (parentTag instanceof ElementModifierTag) {
							activeElement = ((ElementModifierTag) parentTag)
									.getCurrentElement();
							break;
						}
					}
				}
			} else {
				activeElement = mh.getElementByPath(mh.getRootElement(), getPagePath());
			}
		}
		return activeElement;
	}
	
	/**
	 * Finds attribute value; if recursive is set, its parents are searched
	 * for that attribute. Special case is attribute PATH when path from
	 * root element is returned for current page.
	 */
	public Object getAttributeValue() {
		HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
		
		try {
			MenuHandler mh = MenuHandler.getInstance(pageContext);
			Element activeElement = getActiveElement();
			if (activeElement == null) {
				activeElement = mh.getPageElement();
			}
			String value = "";
			
			if (PagePropertyTag.PATH.equals(name)) {
				value = mh.getPath(activeElement);
			} else if (PagePropertyTag.ELEMENT.equals(name)) {
				// Returns the Element itself rather than a string, so only this case skips the
				// markup rewriting below.
				return activeElement;
			} else if (PagePropertyTag.IS_ACTIVE.equals(name)) {
				value = mh.isActive(activeElement) + "";
	
			} else if (PagePropertyTag.PAGE_HAS_CHILDREN.equals(name)) {
				value = ((activeElement.getChildren("menu").size() > 0) + "")
						.toLowerCase();
	
			} else if (PagePropertyTag.IS_ROOT_ELEMENT.equals(name)) {
				value = activeElement.equals(mh.getRootElement()) + "";
				value = value.toLowerCase();
			} else if (PagePropertyTag.DEFAULT_PAGE_ID.equals(name)) {
				value = (mh.getAttributeValue(activeElement, "id")
						.equals(MenuHandler.getDefaultPageId()) + "")
						.toLowerCase();
			}
			// CUSTOM
			else if (PagePropertyTag.ENCODED_URL.equals(name)) {
	    		// A path P gives index.jsp?id=P. The result is passed through encodeURL, which may
	    		// append a session id.
	    		value = response.encodeURL(new StringBuilder().append(JSP_INDEX_FILE).append(mh.getPath(activeElement)).toString());
	    	}
			else if (PagePropertyTag.DOMAIN.equals(name)) {
				value = pageContext.getRequest().getServerName();	
			}
			else if (PagePropertyTag.META_KEYWORDS.equals(name)) {
				// The fixed ", " separator means the value is never empty here, so the 200 limit
				// is always applied.
				value = mh.getAttributeValue(activeElement, "title") + ", " +
						mh.getAttributeValue(activeElement, "meta_keywords");
				
				if (!"".equals(value)) {
					value = mh.getStripedStringValue(value, 200);
				}

			}
			else if (PagePropertyTag.META_DESCRIPTION.equals(name)) {
				value = mh.getAttributeValue(activeElement, "description");
				if (!"".equals(value)) {
					value = mh.getStripedStringValue(value, 200);
				}
			}
			
			else {
				// recursive and upperCase count as set only for true in any letter case. Every
				// other value, null included, means false.
				if ("true".equalsIgnoreCase(recursive)) {
					value = mh.getAttributeValueRecursive(activeElement, name);
				}
				else {
					value = mh.getAttributeValue(activeElement, name);
				}
				if ("true".equalsIgnoreCase(upperCase)) {
					// Uppercase according to defined page language
					value = value.toUpperCase(new Locale(mh.getPageLanguage()));
				}
			}
			
			if (value.indexOf("&") > -1) {
			}
			
			// Correct handling of xml closing when page is in xhtml format
			if (value.indexOf("<br>") > -1) {
				value = value.replaceAll("<br>", "<br/>");
			}
			if (value.indexOf("<hr>") > -1) {
				value = value.replaceAll("<hr>", "<hr/>");
			}
			// events like onclick="window.open(this,'_blank');return false;"
			if (value.indexOf("target=\"_blank\"") > -1) {
				
				value = value.replaceAll("target=\"_blank\"", "onclick=\"window.open(this,'_blank');return false;\"");
			}
			
			
			return value;
		} catch (Exception e) {
			return "";
		}
	}
	
	@Override
	public int doStartTag() throws JspException {
		// Prints the value once; a body is never evaluated.
		try {
			// compose and print text
			pageContext.getOut().print(getAttributeValue());

		} catch (Exception e) {
			throw new JspException("I can't write to the page!");
		}
		return TagSupport.SKIP_BODY;
	}

     	
	@Override
	public int doEndTag() {
		return TagSupport.EVAL_PAGE;
	}
}
