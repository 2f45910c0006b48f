/*
 * Conditionally includes its body by comparing the page property from PagePropertyTag's
 * getAttributeValue with the value attribute. Without a value, the body shows when the property is
 * non-empty. With a value, each start folds its result into request attributes that a nested tag's
 * doStartTag reads next. currentValue holds the running result and lastCondition the operator
 * ("&&", "||") used for the next tag. groupValue and lastGroupCondition do the same inside a
 * bracketed group, which is folded into currentValue when its groupEnd tag runs. doEndTag clears
 * all four attributes, and IfNotAttributeTag reuses this logic with each test negated.
 */
package com.pellalix.web.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Generic if tag.
 * @see IfNotAttributeTag
 */
public class IfAttributeTag extends PagePropertyTag {
	private static final long serialVersionUID = 1L;

	private String value = null;
	private String groupStart = null;
	private String groupEnd = null;
	private String condition = null;
	/**
	 * Set again on every doStartTag, so its field default has no effect across calls.
	 */
	private int returnValue = TagSupport.SKIP_BODY;

	/** Gets compare value */
	public String getValue() {
		return value;
	}
	/** Sets compare value */
	public void setValue(String pvalue) {
		value = pvalue;
	}
	/** Gets group start */
	public String getGroupStart() {
		return groupStart;
	}
	/** Sets group start (if "true" this tag will be first in the group) */
	public void setGroupStart(String groupStart) {
		this.groupStart = groupStart;
	}
	/** Gets group end */
	public String getGroupEnd() {
		return groupEnd;
	}
	/** Sets group end (if "true" this tag will be last in the group) */
	public void setGroupEnd(String groupEnd) {
		this.groupEnd = groupEnd;
	}
	/** Gets condition */
	public String getCondition() {
		return condition;
	}
	/** Sets condition which can be &amp;&amp; for AND, and || for OR */
	public void setCondition(String condition) {
		this.condition = condition;
	}

	@Override
	public int doStartTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		String val = getAttributeValue().toString();
		// Existence test: IfNotAttributeTag inverts it, so its body shows only for an empty
		// property.
		if (getValue() == null) {
			if (val != null && !"".equals(val))
				returnValue = TagSupport.EVAL_BODY_INCLUDE;
			else
				returnValue = TagSupport.SKIP_BODY;
			// the reverse tag negates the result
			if (this instanceof IfNotAttributeTag)
				returnValue = returnValue == TagSupport.SKIP_BODY ? TagSupport.EVAL_BODY_INCLUDE
						: TagSupport.SKIP_BODY;
		} else {
			returnValue = TagSupport.SKIP_BODY;

			// Opens a group with this tag's own result. The fold below then combines that result
			// with itself, which leaves it unchanged under both && and ||.
			if ("true".equals(getGroupStart())) {
				request.setAttribute("groupValue",new Boolean(compareValue(val)));
				request.setAttribute("lastGroupCondition", getCondition());
			}
			if (request.getAttribute("groupValue") != null) {
				// Any condition other than "||", including null, is treated as AND.
				if ("||".equals(request.getAttribute("lastGroupCondition")))
					request.setAttribute("groupValue",
						new Boolean(((Boolean) request.getAttribute("groupValue")).booleanValue()
							|| compareValue(val)));
				else
					request.setAttribute("groupValue",
						new Boolean(((Boolean) request.getAttribute("groupValue")).booleanValue()
							&& compareValue(val)));
				request.setAttribute("lastGroupCondition", getCondition());
				// Closing a group folds its value into currentValue using the operator recorded
				// before the group. For example, if currentValue is false, lastCondition is "||"
				// and the group gives true, then currentValue becomes true.
				if ("true".equals(getGroupEnd())) {
					if (request.getAttribute("currentValue") != null)
						if ("||".equals(request.getAttribute("lastCondition")))
							request.setAttribute("currentValue",
							new Boolean(((Boolean) request
								.getAttribute("groupValue"))
								.booleanValue()
								|| ((Boolean) request
									.getAttribute("currentValue"))
									.booleanValue()));
						else
							request.setAttribute("currentValue",
							new Boolean(((Boolean) request
								.getAttribute("groupValue"))
								.booleanValue()
								&& ((Boolean) request
									.getAttribute("currentValue"))
									.booleanValue()));
					else
						request.setAttribute("currentValue", request
							.getAttribute("groupValue"));
					// Clearing groupValue makes later tags take the ungrouped branch again.
					request.setAttribute("lastGroupCondition", null);
					request.setAttribute("groupValue", null);
					request.setAttribute("lastCondition", getCondition());
				}

			} else {
				// The first ungrouped tag in a chain just stores its own comparison. For example,
				// if the value matches and the condition is "&&", a nested tag whose value does
				// not match sets currentValue to true && false = false.
				if (request.getAttribute("currentValue") != null) {
					if ("||".equals(request.getAttribute("lastCondition")))
						request.setAttribute("currentValue",
							new Boolean(((Boolean) request.getAttribute("currentValue"))
								.booleanValue()
								|| compareValue(val)));
					else
						request.setAttribute("currentValue",
							new Boolean(((Boolean) request.getAttribute("currentValue"))
								.booleanValue()
								&& compareValue(val)));
				} else
					request.setAttribute("currentValue", new Boolean(
							compareValue(val)));
				request.setAttribute("lastCondition", getCondition());
			}

			// The body is included while a group is still open, when the stored lastCondition is
			// "||", or when the running result is true. Any of these lets later nested tags still
			// run and update the state.
			if (request.getAttribute("groupValue") != null
					|| "||".equals(request.getAttribute("lastCondition"))
					|| ((Boolean) request.getAttribute("currentValue")).booleanValue())
				returnValue = TagSupport.EVAL_BODY_INCLUDE;
		}
		return returnValue;
	}

	@Override
	public int doEndTag() {
		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();
		// All shared state is dropped once this tag finishes, so a following sibling tag starts a
		// new chain.
		request.setAttribute("currentValue", null);
		request.setAttribute("lastCondition", null);
		request.setAttribute("groupValue", null);
		request.setAttribute("lastGroupCondition", null);
		return TagSupport.EVAL_PAGE;
	}

	/**
	 * Compares values to determine currenct result
	 * @param value compare value
	 */
	private boolean compareValue(String value) {
		// getValue() is non-null here because only the branch with a value calls this.
		// IfNotAttributeTag flips the equality result.
		boolean ret = getValue().equals(value);
		if (this instanceof IfNotAttributeTag)
			ret = !ret;
		return ret;
	}
}
