/*
 * Iterates its body over a breadcrumb trail and makes each page the current element. Ancestors are
 * pushed onto a stack from the start element up to the root, root excluded, and the default page
 * is pushed last. Popping therefore yields the default page first, then the ancestors from the top
 * down.
 */
package com.pellalix.web.taglib;

import com.pellalix.web.MenuHandler;

import java.util.Stack;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.jdom.Element;

public class NavbarTag extends ElementModifierTag {
	private static final long serialVersionUID = 1L;

	private Stack pages;
	
	@SuppressWarnings("unchecked")
	@Override
	public int doStartTag() throws JspException {
		pages = new Stack();
		MenuHandler mh = MenuHandler.getInstance(pageContext);
		Element elem = mh.getPageElement().getParentElement();
		
		//if NAVBAR is used inside TEXTSEARCH then get current element from TEXTSEARCH
		Tag parentTag = this;
		while (parentTag.getParent() != null) {
			parentTag = parentTag.getParent();
			if (parentTag instanceof ElementModifierTag && parentTag instanceof TextSearchTag) {
				elem = ((ElementModifierTag)parentTag).getCurrentElement();
				break;
			}
		}
		
		// For a page at root/a/b/c the start is b and the stack receives b, then a. The body then
		// sees the default page, a and b; c itself is not listed.
		while (elem != mh.getRootElement()) {
			pages.push(elem);
			elem = elem.getParentElement();
		}
		
		pages.push(mh.getElementByPath(mh.getRootElement(), MenuHandler.getDefaultPageId()));

		if (!pages.empty()) {
			setCurrentElement((Element)pages.pop());
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}
	}
	
	public int doAfterBody() throws JspTagException {
		if (!pages.empty()) {
			setCurrentElement((Element)pages.pop());
			return TagSupport.EVAL_BODY_AGAIN;
		} else {
			return TagSupport.SKIP_BODY;
		}
	}

	@Override
	public int doEndTag() {
		return EVAL_PAGE;
	}
}
