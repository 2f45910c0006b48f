/*
 * Prints a snippet of the current search result's content. It walks up to the nearest enclosing
 * TextSearchTag and takes that tag's word and the content of its current element. It cuts the text
 * around the first case-insensitive match and wraps each match in a span with the configured CSS
 * class. With no enclosing TextSearchTag it throws a JspException.
 */
package com.pellalix.web.taglib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag that is used inside TextSearchTag. This tag return text around found word by using TextSearchTag.
 *
 */
public class TextSearchOutputTag extends TagSupport {

	private final static String SPAN_CLASS = "wordFound";
	private final static int TEXT_LENGHT = 80;

	private int lenght; 
	private String cssClass;

	public void setTextLenght(int lenght) {
		this.lenght = lenght;
	}

	public int getTextLenght() {
		// A length of 0, the unset default, means TEXT_LENGHT characters.
		return this.lenght == 0 ? TEXT_LENGHT : this.lenght;
	}
	
	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}
	
	public String getCssClass() {
		return this.cssClass == null ? SPAN_CLASS : this.cssClass;
	}
	

	private  String getElementContentShortVersion(String word, String text,
			int numberOfChars) {
		String textPrefix = "", textSufix = "";

		if (!text.equals("")) {

			// Markup is removed first, so the word position and the cut lengths count only text.
			text = text.replaceAll("\\<.*?\\>", "");

			int wordPosition = text.toLowerCase().indexOf(word.toLowerCase());
			// If the plain word is absent, the form from TextSearchTag.unicodeToHtml is tried, and
			// that form is also the one highlighted.
			if (wordPosition == -1) {
				word = TextSearchTag.unicodeToHtml(word);
				wordPosition = text.toLowerCase().indexOf(word.toLowerCase());
			}
			int startPosition = 0;
			boolean leftWordBreaked = true;
			boolean rightWordBreaked = true;

			// With numberOfChars 80 and the word at index 200, the window starts at 120 and gets a
			// "... " prefix. A word within the first 80 characters, or one not found, starts the
			// window at 0; at most 160 characters are kept from the start.
			if (wordPosition > -1 && wordPosition > numberOfChars) {
				startPosition = wordPosition - numberOfChars;
				textPrefix = "... ";
			} else {
				leftWordBreaked = false;
			}

			text = text.substring(startPosition);

			if (text.length() > numberOfChars * 2) {
				text = text.substring(0, numberOfChars * 2);
				textSufix = "... ";
			} else {
				rightWordBreaked = false;
			}

			// cut the words at the array begin and end (It is not fully
			// correct)
			String textTmp = text;

			// A partial word at a cut edge is trimmed back to the nearest space; a window with no
			// space shrinks to empty.
			if (!textTmp.startsWith(" ") && leftWordBreaked) {
				while (!textTmp.startsWith(" ")
						&& !textTmp.equals("")) {
					textTmp = textTmp.substring(1);
				}
			}

			if (!textTmp.endsWith(" ") && rightWordBreaked) {
				while (!textTmp.endsWith(" ")
						&& !textTmp.equals("")) {

					textTmp = textTmp.substring(0, textTmp.length() - 1);
				}
			}

			text = textTmp;

			// the searched word is matched literally, not as a regular expression
			text = text
					.replaceAll("(?i)" + Pattern.quote(word), Matcher.quoteReplacement("<span class='"+getCssClass()+"'>" + word
							+ "</span>"));
		}

		return textPrefix + text + textSufix;
	}
	
	private String getValue() throws JspException {
		TextSearchTag tag = null;

		Tag parentTag = this;
		while (parentTag.getParent() != null) {
			parentTag = parentTag.getParent();
			if (parentTag instanceof ElementModifierTag
					&& parentTag instanceof TextSearchTag) {
				tag = (TextSearchTag) parentTag;
				break;
			}
		}

		if (tag == null) {
			throw new JspException("There is no parent TextSearchTag!");
		}
		
		// Content is fetched for the search tag's current element, so the output follows the
		// result being iterated.
		return getElementContentShortVersion(tag.getWord(), tag.getElementContent(tag.getCurrentElement() ,tag.getWord()),
				this.getTextLenght());
		
	}

	@Override
	public int doStartTag() throws JspException {
		try {
			// compose and print text
			pageContext.getOut().print(getValue());
		} catch (Exception e) {
			throw new JspException("Error in getting search result output!", e);
		}
		return TagSupport.SKIP_BODY;
	}
	

	@Override
	public int doEndTag() {
		return TagSupport.EVAL_PAGE;
	}
}
