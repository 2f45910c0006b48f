package com.pellalix.web.taglib;

/**
 * This tag is same to PagesTag. Difference is that PagesTag gets list of child pages 
 * from current page, but MenuTag gets list of child pages from root page. 
 */
public class MenuTag extends PagesTag {
	
}
