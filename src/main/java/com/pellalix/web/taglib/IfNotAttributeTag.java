package com.pellalix.web.taglib;

/**
 * Reverse if tag.
 * @see IfAttributeTag
 */
public class IfNotAttributeTag extends IfAttributeTag {
	/**
	 * All behavior is inherited. IfAttributeTag checks instanceof this class to invert its
	 * results.
	 */
	private static final long serialVersionUID = 1L;
}
