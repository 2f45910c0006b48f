/*
 * JSP tag that searches the menu tree from MenuHandler for a word and repeats its body once per
 * hit. doStartTag collects, in depth-first document order, every menu element not marked hidden
 * whose description, shortdesc, subtitle or title contains the word, then exposes the first hit as
 * the current element. doAfterBody advances to the next hit, and doEndTag empties the list.
 */
package com.pellalix.web.taglib;

import com.pellalix.web.MenuHandler;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.jdom.Element;

public class TextSearchTag extends ElementModifierTag {
	private String word;
	private List results;
	private Iterator iterator;

	public void setWord(String wordToFind) {
		word = wordToFind;
	}

	public String getWord() {
		return word;
	}

	static String unicodeToHtml(String input) {
		StringBuffer output = new StringBuffer();
		char[] cArray = input.toCharArray();
		for (int i = 0; i < cArray.length; i++) {
			char c = cArray[i];
			// Letters from U+00C0 up to U+01F3 become numeric character references, e.g. 'é' (233)
			// becomes "&#233;", so the word also matches text stored in that form.
			if (Character.isLetter(c) && c >= 0xc0 && c < 0x1f4) {
				output.append("&#" + (int)c + ";");
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}
	
	private boolean isWordFound(String content, String word){
		if(content != null){
			// Case is ignored for both the plain and the encoded form; a null attribute never
			// matches.
			if(content.toLowerCase().indexOf(word.toLowerCase())>-1){
				return true;
			} else if(content.toLowerCase().indexOf(unicodeToHtml(word).toLowerCase())>-1){
				return true;
			}
		}
		return false;
	}
	
	String getElementContent(Element elem, String word){
		String content = "";
		if(isWordFound(elem.getAttributeValue("description"), word)){
			content = content + " " + elem.getAttributeValue("description");
		}
		if(isWordFound(elem.getAttributeValue("shortdesc"), word)){
			content = content + " " + elem.getAttributeValue("shortdesc");
		}
		if(isWordFound(elem.getAttributeValue("subtitle"), word)){
			content = content + " " + elem.getAttributeValue("subtitle");
		}
		if(isWordFound(elem.getAttributeValue("title"), word)){
			content = content + " " + elem.getAttributeValue("title");
		}
		if(!content.equals("")){
			// Removes markup tags with a non-greedy pattern; the leading space added per match
			// keeps the result non-empty after any hit.
			content = content.replaceAll("<.*?>", "");
		}
		return content;
	}
	

	
	private void searchResult(Element elem){
		Iterator it = elem.getChildren("menu").iterator();
		while(it.hasNext()){
			Element page = (Element)it.next();
			// Hidden pages are left out of the results, yet the recursive call below still
			// searches their children.
			if(!"1".equals(page.getAttributeValue("hidden"))){
				String content = getElementContent(page, word);
				if(!content.equals("")){
					results.add(page);
				}
			}
			
			searchResult(page);
			
		}
	}
	
	public int doStartTag() throws JspException {
		// Without a word the body is skipped and no results list is built.
		if(getWord()==null){
			return SKIP_BODY;
		}		
		MenuHandler mh = MenuHandler.getInstance(pageContext);
		results = new Vector();
		searchResult(mh.getRootElement());
		if(results.size()>0){
			iterator = results.listIterator();
			if (iterator.hasNext()) {
				setCurrentElement((Element) iterator.next());
				return EVAL_BODY_INCLUDE;
			}
		}

		return SKIP_BODY;
	}

	public int doAfterBody() throws JspTagException {
		if (iterator.hasNext()) {
			setCurrentElement((Element) iterator.next());
			return EVAL_BODY_AGAIN;
		} else {
			return SKIP_BODY;
		}
	}
	
	public int doEndTag() {
		if (results != null) {
			results.clear();
		}
		return EVAL_PAGE;
	}

}
