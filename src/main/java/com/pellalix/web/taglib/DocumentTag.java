package com.pellalix.web.taglib;

import com.pellalix.menueditor.ImageDocument;
import com.pellalix.web.MenuHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.jdom.Element;

/**
 * Displays a property of a document of the current page. If the page does not
 * have a document, the default file name is used. <br /><br />
 * The document can be taken from a given element, from the page with the given
 * path, or from an enclosing documents or element modifier tag.
 */
public class DocumentTag extends TagSupport {
	private static final long serialVersionUID = 1L;

	private Element element = null;
	private String pagePath = null;
	private String fileName = null;
	private String alt = "";
	private String title = "";
	private String defaultFileName = "";
	/**
	 * Resolution always starts from the relative path, and the name is reset to it after each
	 * output because a pooled tag instance keeps field values between uses.
	 */
	private String name = PATH_RELATIVE;
	private String regexFilter;
	private String random;

	/** File name of the document */
	public static final String FILE_NAME = "SM_DOCUMENT_FILE_NAME";
	/** Absolute path of the document */
	public static final String PATH_ABSOLUTE = "SM_DOCUMENT_PATH_ABSOLUTE";
	/** Relative path of the document */
	public static final String PATH_RELATIVE = "SM_DOCUMENT_PATH_RELATIVE";
	/** File type of the document */
	public static final String FILE_TYPE = "SM_DOCUMENT_FILE_TYPE";

	/** Sets element */
	public void setElement(Element element) {
		this.element = element;
	}

	/** Gets element */
	public Element getElement() {
		return element;
	}

	/** Sets alt */
	public void setAlt(String alt) {
		this.alt = alt;
	}

	/** Gets alt */
	public String getAlt() {
		return alt;
	}

	/** Sets title */
	public void setTitle(String title) {
		this.title = title;
	}

	/** Gets title */
	public String getTitle() {
		return title;
	}

	/** Sets path of page you want to specify */
	public void setPagePath(String path) {
		pagePath = path;
	}

	/** Gets path of page you want to specify */
	public String getPagePath() {
		return pagePath;
	}

	/** Gets file name of document */
	public String getFileName() {
		// A null fileName falls back to the default name, which is empty unless set.
		if (fileName == null)
			return defaultFileName;
		return fileName;
	}

	/** Gets relative file name of document. */
	public String getFileNameRelative() {
		// This is built with the platform separator, so PATH_RELATIVE turns backslashes into "/"
		// before printing.
		return MenuHandler.PAGE_CONTENT_DOCUMENTS
				+ File.separator + getFileName();
	}

	/** Gets absolute file name of document. */
	public String getFileNameAbsolute() {
		return pageContext.getServletContext().getRealPath("/")
				+ MenuHandler.PAGE_CONTENT_DOCUMENTS + File.separator
				+ getFileName();
	}

	/** Sets file name of document that will be displayed */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Sets default file name (relative to document directory) that will be
	 * displayed if page does not have document
	 */
	public void setDefaultFileName(String fileName) {
		this.defaultFileName = fileName;
	}

	/**
	 * Gets default file name (relative to document directory) that will be
	 * displayed if page does not have document
	 */
	public String getDefaultFileName() {
		return defaultFileName;
	}

	/** Sets image property name to be displayed */
	public void setName(String name) {
		this.name = name;
	}

	/** Gets image property name to be displayed */
	public String getName() {
		return name;
	}

	/** Gets true if random image in set of images */
	public String getRandom() {
		return random;
	}

	/** Gets reqular expression to filter returned images */
	public String getRegexFilter() {
		return regexFilter;
	}

	/**
	 * Settings random to true, returns random image in set of images. Default
	 * false returns first
	 */
	public void setRandom(String random) {
		this.random = random;
	}

	/** Sets requlare expression to filter returned images */
	public void setRegexFilter(String regexFilter) {
		this.regexFilter = regexFilter;
	}

	/** Gets image property value */
	protected String getAttributeValue() {
		MenuHandler mh = MenuHandler.getInstance(pageContext);
		if (PATH_RELATIVE.equals(name))
			return getFileNameRelative().replaceAll("\\\\", "/");
		if (PATH_ABSOLUTE.equals(name))
			return getFileNameAbsolute();
		if (FILE_TYPE.equals(name))
			return mh.getFileType(getFileName());
		if (FILE_NAME.equals(name)) {
			// This keeps the text after the last "/". When there is no "/", lastIndexOf gives -1
			// and the whole string is returned.
			return getFileNameRelative().substring(getFileNameRelative().lastIndexOf("/") + 1, getFileNameRelative().length());
		}
		return "";
	}

	/**
	 * Sets fileName, title and alt based on random value
	 * @param documents images set
	 */
	private void setValuesBasedOnRandom(List<ImageDocument> documents) {
		// Only the exact string "true" picks randomly. Anything else, including null, takes the
		// first entry. Callers must pass a non-empty list.
		if ("true".equals(random)) {
			// The index lies in 0 to size-1.
			int rand = getrandNum(documents.size());
			fileName = documents.get(rand).getPath();
			title = documents.get(rand).getTitle();
			alt = documents.get(rand).getAlt();
		} else {
			fileName = documents.get(0).getPath();
			title = documents.get(0).getTitle();
			alt = documents.get(0).getAlt();
		}
	}

	@Override
	public int doStartTag() throws JspException {
		// A fileName given as an attribute skips all lookup. Otherwise the order is: explicit
		// element, then page path, then the nearest enclosing DocumentsTag or ElementModifierTag,
		// then the current page element.
		if (fileName == null) {
			Element resolvedElement = null;
			if (element != null) {
				resolvedElement = element;
			} else if (getPagePath() == null) {
				if (getParent() != null) {
					Tag parentTag = this;
					int cnt = 0;
					MenuHandler mh = MenuHandler.getInstance(pageContext);
					// This walks up the enclosing tags. The first DocumentsTag or
					// ElementModifierTag found ends the walk, and so does reaching the top.
					do {
						if (parentTag.getParent() == null)
							break;
						parentTag = parentTag.getParent();
						if (parentTag instanceof DocumentsTag) {
							// Without a regex, the enclosing iteration's current document is used.
							// Title and alt are copied only when that iteration's list holds an
							// image with a matching name.
							if (getRegexFilter() == null || "".equals(getRegexFilter())) {
								ImageDocument tmpImage = ((DocumentsTag) parentTag)
										.getCurrentImageDocument();
								if (tmpImage != null) {
									fileName = tmpImage.getName();
									title = tmpImage.getTitle();
									alt = tmpImage.getAlt();
									break;
								}
								// set document only
								fileName = ((DocumentsTag) parentTag)
										.getCurrentDocument();
								break;
							} else {
								// With a regex, the enclosing iteration is ignored and the current
								// page's documents are filtered instead. An empty result leaves
								// fileName null, so the fallback below applies.
								List<ImageDocument> documents = mh
										.getFilteredDocuments(mh.getPageElement(),
												regexFilter, true);
								if (documents.size() > 0)
									setValuesBasedOnRandom(documents);
								break;
							}
						}
						if (parentTag instanceof ElementModifierTag) {
							resolvedElement = ((ElementModifierTag) parentTag)
									.getCurrentElement();
							break;
						}
					} while (true);
				}
			} else {
				MenuHandler mh = MenuHandler.getInstance(pageContext);
				resolvedElement = mh.getElementByPath(mh.getRootElement(),
						getPagePath());
				// The default is set first so that an empty document list still yields a name.
				fileName = defaultFileName;
				List<ImageDocument> documents;
				if (getRegexFilter() == null || "".equals(getRegexFilter()))
					documents = mh.getFilteredDocuments(
							resolvedElement, null, true);
				else
					documents = mh.getFilteredDocuments(
							resolvedElement, regexFilter, true);
				if (documents.size() > 0) {
					setValuesBasedOnRandom(documents);
				}
			}
			// This is reached only when nothing above set a name. The resolved element, or the
			// current page when there is none, supplies the documents; with none, the default name
			// is used.
			if (fileName == null) {
				MenuHandler mh = MenuHandler.getInstance(pageContext);
				if (resolvedElement == null)
					resolvedElement = mh.getPageElement();
				List<ImageDocument> documents = mh.getFilteredDocuments(
						resolvedElement, regexFilter, true);
				if (documents.size() > 0)
					setValuesBasedOnRandom(documents);
				else
					fileName = defaultFileName;
			}
		}
		try {
			pageContext.getOut().print(getAttributeValue());
			// Resetting makes the next use of a pooled instance resolve again instead of reusing
			// this output's document.
			setFileName(null);
			name = PATH_RELATIVE;
			return TagSupport.SKIP_BODY;
		} catch (IOException e) {
			e.printStackTrace();
			throw new JspException("Document tag error");
		}
	}

	@Override
	public int doEndTag() {
		return TagSupport.EVAL_PAGE;
	}

	/**
	 * Generates random number
	 * @param maxRand maximum numbers to generate
	 */
	private int getrandNum(int maxRand) {
		// maxRand must be positive, since nextInt rejects 0. Callers check the list size first.
		Random random = new Random();
		return random.nextInt(maxRand);
	}
}
