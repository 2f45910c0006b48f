package com.pellalix.web.taglib;

import com.pellalix.menueditor.ImageDocument;
import com.pellalix.web.MenuHandler;

import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Element;

/**
 * Iterates over the documents of the current page, of the page with the given
 * path, of the given element or of the enclosing element modifier tag.
 * The body is evaluated once for each document.
 * @see DocumentTag
 */
public class DocumentsTag extends BodyTagSupport {
	private static final long serialVersionUID = 1L;

	private String pagePath = null;
	private Element element;
	private String filter = null;
	private String regexFilter = "";
	protected String currentDocument = null;
	private List<ImageDocument> documentList;
	private int index = 0;
	/**
	 * 100000 acts as the default cap. A value of 0 or less renders no body at all.
	 */
	private int maximumNumber = 100000;

	/** Sets current document */
	public void setCurrentDocument(String currentDocument) {
		this.currentDocument = currentDocument;
	}

	/** Gets current document */
	public String getCurrentDocument() {
		return currentDocument;
	}

	/** Gets current iamge document */
	public ImageDocument getCurrentImageDocument() {
		// This is a linear search by name. It returns null before the list is loaded, when no
		// current document is set, or when no name equals it.
		if (documentList != null) {
			Iterator iterator = documentList.iterator();
			while (iterator.hasNext()) {
				ImageDocument imageDocument = (ImageDocument) iterator.next();
				if (getCurrentDocument() != null
						&& imageDocument.getName() != null
						&& imageDocument.getName().equals(getCurrentDocument()))
					return imageDocument;
			}
		}
		return null;
	}

	/** Gets page path */
	public String getPagePath() {
		return pagePath;
	}

	/** Sets page path */
	public void setPagePath(String path) {
		this.pagePath = path;
	}

	/** Gets maximum number of elements to generate */
	public int getMaximumNumber(){
		return maximumNumber;
	}
	
	/** Sets maximum number of elements to generate */
	public void setMaximumNumber(int maximumNumber){
		this.maximumNumber = maximumNumber;
	}
	
	/** Sets element */
	public void setElement(Element element) {
		this.element = element;
	}

	/** Gets element */
	public Element getElement() {
		return element;
	}

	/** Gets regex filter */
	public String getRegexFilter() {
		return regexFilter;
	}

	/** Sets regex filter */
	public void setRegexFilter(String regexFilter) {
		this.regexFilter = regexFilter;
	}

	/** Gets filter */
	public String getFilter() {
		return filter;
	}

	/** Sets filter */
	public void setFilter(String filter) {
		this.filter = filter;
	}

	@Override
	public int doStartTag() throws JspException {
		MenuHandler mh = MenuHandler.getInstance(pageContext);
		Element currentElement = mh.getPageElement();
		// index is reset because a pooled instance keeps it from its previous use.
		index = 0;
		// Precedence runs: explicit element over page path, page path over a direct
		// ElementModifierTag parent, and that over the current page. Only the direct parent is
		// checked, not further ancestors.
		if (pagePath != null && !pagePath.equals(""))
			currentElement = mh.getElementByPath(mh.getRootElement(), pagePath);
		else if (getParent() != null
				&& getParent() instanceof ElementModifierTag)
			currentElement = ((ElementModifierTag) getParent())
					.getCurrentElement();
		if (getElement() != null)
			currentElement = getElement();
		// regexFilter wins over filter. Both go to the same lookup, and an empty string means no
		// filter.
		if (getRegexFilter() != null && !"".equals(getRegexFilter()))
			documentList = mh.getFilteredDocuments(currentElement,
					getRegexFilter(), true);
		else if (getFilter() != null && !"".equals(getFilter()))
			documentList = mh.getFilteredDocuments(currentElement, getFilter(),
					true);
		else
			documentList = mh.getFilteredDocuments(currentElement, "", true);
		if (documentList.size() > 0 && maximumNumber > 0) {
			// The first document is set before the body runs so nested tags can read it. index
			// then points at the next document.
			setCurrentDocument(documentList.get(index).getPath());
			index++;
			return EVAL_BODY_INCLUDE;
		} else
			return SKIP_BODY;
	}

	@Override
	public int doAfterBody() throws JspTagException {
		// Iteration stops at the end of the list or after maximumNumber bodies. For example, 5
		// documents with maximumNumber 3 render the body for indexes 0, 1 and 2.
		if (index < documentList.size() && index < maximumNumber) {
			setCurrentDocument(documentList.get(index).getPath());
			index++;
			return EVAL_BODY_AGAIN;
		} else
			return SKIP_BODY;
	}

	@Override
	public int doEndTag() {
		return EVAL_PAGE;
	}

}
