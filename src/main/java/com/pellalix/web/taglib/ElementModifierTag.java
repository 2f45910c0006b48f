package com.pellalix.web.taglib;

import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Element;

/**
 * Holds the current element for nested tags.
 */
public class ElementModifierTag extends BodyTagSupport {
	/**
	 * DocumentsTag reads this only from its direct parent, while DocumentTag searches all
	 * ancestors.
	 */
	private Element currentElement = null;

	/** Gets current element */
	public Element getCurrentElement() {
		return currentElement;
	}

	/** Sets current element */
	public void setCurrentElement(Element element) {
		this.currentElement = element;
	}
}
