package com.pellalix.web.taglib;

import java.util.Calendar;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Generates page copyright.
 */
public class CopyrightTag extends TagSupport {
	private static final long serialVersionUID = 1L;
	/**
	 * Empty string means "leave out"; the company and symbol are checked with equals(""), so
	 * setting either to null makes doStartTag throw.
	 */
	private String company = "";
	/**
	 * Zero means no start year, so only the current year is printed.
	 */
	private int yearFrom = 0;
	private String copyrightSymbol = "";

	/** Gets company name */
	public String getCompany() {
		return company;
	}
	/** Sets company name */
	public void setCompany(String company) {
		this.company = company;
	}
	/** Gets year from for copyright statement*/
	public int getYearFrom() {
		return yearFrom;
	}
	/** Sets year from for copyright statement*/
	public void setYearFrom(int yearFrom) {
		this.yearFrom = yearFrom;
	}
	/** Gets copyright symbol */
	public String getCopyrightSymbol() {
		return copyrightSymbol;
	}
	/** Sets copyright symbol */
	public void setCopyrightSymbol(String copyrightSymbol) {
		this.copyrightSymbol = copyrightSymbol;
	}

	@Override
	public int doStartTag() throws JspException {
		try {
			String copyrightText = "";
			if (!copyrightSymbol.equals(""))
				copyrightText += copyrightSymbol;
			if (!company.equals("")) {
					// The space is added only when a symbol came first, so a missing symbol leaves
					// no leading space.
					if (!copyrightText.equals(""))
						copyrightText += " ";
				copyrightText += company;
			}
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			String copyrightYear = currentYear + "";
			// A range appears only when yearFrom is nonzero and before the current year; a
			// yearFrom equal to or later than now gives just the current year.
			if (currentYear > yearFrom && yearFrom != 0)
				copyrightYear = yearFrom + "-" + currentYear;
			// With no symbol and no company, the output is the bare year.
			if (!copyrightText.equals(""))
				copyrightText += " ";
			copyrightText += copyrightYear;

			pageContext.getOut().print(copyrightText);
		} catch (Exception e) {}
		return TagSupport.SKIP_BODY;
	}

	@Override
	public int doEndTag() {
		return TagSupport.EVAL_PAGE;
	}

}
