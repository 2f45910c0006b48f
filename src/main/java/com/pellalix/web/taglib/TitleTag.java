/*
 * Page property tag bound to the "title" property by its constructor.
 */
package com.pellalix.web.taglib;

public class TitleTag extends PagePropertyTag {
	private static final long serialVersionUID = 1L;

	public TitleTag() {
		setName("title");
	}
}
