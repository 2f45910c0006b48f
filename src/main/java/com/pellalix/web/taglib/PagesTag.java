/*
 * Repeats its body once per child page of a chosen start element and sets each as the current
 * element for nested tags. doStartTag resolves the start element; for MenuTag it may move that
 * element up the tree by show_parent_menu. It then filters the children into a list, sorts it and
 * keeps an iterator that doAfterBody advances until it is exhausted. Elements are modified while
 * being listed: each child gets an order attribute, and a MenuTag start element can get
 * show_parent_menu.
 */
package com.pellalix.web.taglib;

import com.google.common.base.Strings;
import com.pellalix.web.MenuHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.jdom.Element;

public class PagesTag extends ElementModifierTag {

	private static final long serialVersionUID = 1L;

	private final String PAGE_ORDER_ASC = "asc";
	private final String PAGE_ORDER_DESC = "desc";
	
	// Iteration iterator
	private Iterator iterator = null;
	
	/*
	 * Element, whose children are listed. If not provided then listing gets
	 * children of parent page (TEXT,PAGES,NAVBAR or ROOT element).
	 */
	private Element element;

	/*
	 * Path to element, whose children are listed. Can be used inside ROOT
	 * element or in independent JSP pages without using ROOT element.
	 */
	private String pagePath;

	/*
	 * Does pages must be returned from all level parents.
	 */
	private String recursiveParent;

	/**
	 * The value "true" lists hidden pages too. Any other value, including unset, drops children
	 * whose hidden attribute is "true" or "1".
	 */
	private String ignoreHidden;

	private String order;

	/**
	 * When set, only children whose date attribute parses as dd.MM.yyyy and is not after the
	 * current time are listed.
	 */
	private boolean filterByDate;

	/**
	 * Only the exact string "true" stops a MenuTag start element from being replaced by
	 * MenuHandler's redirected element.
	 */
	private String ignoreRedirect = "false";

	public Element getElement() {
		return element;
	}

	public void setElement(Element element) {
		this.element = element;
	}

	public String getPagePath() {
		return pagePath;
	}

	public void setRecursiveParent(String recursiveParent) {
		this.recursiveParent = recursiveParent;
	}

	public String getRecursiveParent() {
		return this.recursiveParent;
	}

	public void setPagePath(String path) {
		this.pagePath = path;
	}

	public String getIgnoreHidden() {
		return ignoreHidden;
	}

	public void setIgnoreHidden(String ignore) {
		this.ignoreHidden = ignore;
	}
	
	public String getIgnoreRedirect() {
		return ignoreRedirect;
	}

	public void setIgnoreRedirect(String redirect) {
		this.ignoreRedirect = redirect;
	}

	public boolean getFilterByDate() {
		return filterByDate;
	}

	public void setFilterByDate(boolean value) {
		this.filterByDate = value;
	}

	/**
	 * Yields "desc" only when the stored value is exactly "desc"; null or anything else gives
	 * "asc".
	 */
	public String getOrder() {
		if (order != null && PAGE_ORDER_DESC.equals(order)) {
			return PAGE_ORDER_DESC;
		}
		
		return PAGE_ORDER_ASC;
	}
	
	public void setOrder(String order) {
		// The argument must be non-null. Any letter case of "desc" is stored as "desc", and every
		// other value becomes "asc".
		order = order.toLowerCase();
		if (!PAGE_ORDER_DESC.equals(order)) {
			order = PAGE_ORDER_ASC;
		}
		this.order = order;
	}
	
	@Override
	public int doStartTag() throws JspException {
		
		// get XML subtree of child elements
		MenuHandler mh = MenuHandler.getInstance(pageContext);
		Element startElement = null;
		
		if (this instanceof PagesTag) {
			startElement = getElement();
			// Is element taken from current page
			if (startElement == null) {
				if (getPagePath() == null) {
					if (getParent() != null) {
						// Get level-up page tag to gain access to the
						// value of parent current element. This level-up page
						// tag can be TEXT,PAGES or NAVBAR
						Tag parentTag = this;
						while (parentTag.getParent() != null) {
							parentTag = parentTag.getParent();
							if (parentTag instanceof ElementModifierTag) {
								startElement = ((ElementModifierTag) parentTag)
										.getCurrentElement();
								break;
							}
						}
					}
				} else {
					startElement = mh.getElementByPath(mh.getRootElement(),
							getPagePath());
				}
			}
			if (startElement == null)
				startElement = mh.getPageElement();
		}

		// A MenuTag drops the element resolved above and starts from the root. An explicit element
		// or a non-empty pagePath below still takes precedence for both tags.
		if (this instanceof MenuTag) {
			startElement = mh.getRootElement();
		}

		boolean ignoreRedirect = "true".equals(getIgnoreRedirect()) ? true : false;

		if (this.element != null) {
			startElement = element;
		} else if (pagePath != null && !pagePath.equals("")) {
			startElement = mh.getElementByPath(mh.getRootElement(), pagePath);
		}

		if (this instanceof MenuTag) {
			if (!ignoreRedirect) {
				startElement = mh.getRedirectedElement(startElement);
			}
			// The tag moves up when show_parent_menu is "1", or when the element has no children
			// and the attribute is not "0"; the attribute is then written back as "1" on the
			// shared element. In recursive mode the climb passes through ancestors marked "1" and
			// stops at the first unmarked one or at the root, which is replaced by the pagePath
			// element when pagePath is set.
			if ("1".equals(startElement.getAttributeValue("show_parent_menu"))
					|| (startElement.getChildren().size() == 0 && !"0"
							.equals(startElement
									.getAttributeValue("show_parent_menu")))) {

				startElement.setAttribute("show_parent_menu", "1");

				if ("true".equalsIgnoreCase(getRecursiveParent())) {
					do {
						if (!"1".equals(startElement
								.getAttributeValue("show_parent_menu"))) {
							break;
						}
						startElement = startElement.getParentElement();
						if (mh.getRootElement().equals(startElement)) {
							if (pagePath != null) {
								startElement = mh.getElementByPath(
										mh.getRootElement(), pagePath);
							}
							break;
						}
					} while (true);
				} else {
					startElement = startElement.getParentElement();
				}
			}
		}
		
		// Remove pages that are date not valid

		Date now = Calendar.getInstance().getTime();

		List<Element> pages = new ArrayList<Element>();
		String dateAttribute;

		AtomicInteger counter = new AtomicInteger(0);

		for (Object o : startElement.getChildren()) {
			Element e = (Element) o;

			// Numbers each child from 1 in document order before filtering, skipped ones included.
			// The sort below parses this attribute, so every listed page must carry it.
			e.setAttribute("order", "" + counter.incrementAndGet());

			if ("documents".equals(e.getName())) {
				continue;
			}

			// filterByDate can be set by user
			if (filterByDate) {
				dateAttribute = e.getAttributeValue("date");

				if (Strings.isNullOrEmpty(dateAttribute)) {
					continue;
				}

				try {
					Date date = new SimpleDateFormat("dd.MM.yyyy")
							.parse(dateAttribute);

					if (date.after(now)) {
						continue;
					}
				} catch (Exception ex) {
					continue;
				}
			}

			String hidden = e.getAttributeValue("hidden");

			if ("true".equals(getIgnoreHidden())
					|| !"true".equals(getIgnoreHidden())
					&& (!"true".equals(hidden) && !"1".equals(hidden))) {
				pages.add(e);
			}
		}
		
		// sort by pinned attribute
		Comparator<Element> comparatorPinned = Comparator.comparing(page -> Optional.ofNullable(page.getAttributeValue("pinned")).orElse("0"));
		// Pinned values compare as strings and the order is reversed, so "1" sorts ahead of a
		// missing value treated as "0".
		comparatorPinned = comparatorPinned.reversed();
		
		// sort by entered order
		Comparator<Element> comparatorEntryOrder = Comparator.comparing(page -> Integer.parseInt(page.getAttributeValue("order")));
		if (PAGE_ORDER_DESC.equals(getOrder())) {
			// we are sorting DESC order
			comparatorEntryOrder = comparatorEntryOrder.reversed();
		}
		// Pinned pages come first in either order, and desc reverses only the entry order. With
		// children A, B (pinned "1") and C, asc gives B, A, C and desc gives B, C, A.
		Comparator<Element> comparator = comparatorPinned.thenComparing(comparatorEntryOrder);
		
		Collections.sort(pages, comparator);

		iterator = pages.listIterator();
		
		// The first page becomes current before the first body pass, and doAfterBody continues
		// from the same iterator. An empty list skips the body.
		if (iterator.hasNext()) {
			setCurrentElement((Element) iterator.next());
			return EVAL_BODY_INCLUDE;
		} else {
			return SKIP_BODY;
		}

	}

	
	public int doAfterBody() throws JspTagException {
		if (iterator.hasNext()) {
			setCurrentElement((Element) iterator.next());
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
