/*
 * Keeps a day, month, year and duration selection for an HTML date picker, and produces the select
 * elements plus the JavaScript that fills them. The constructor reads each value from the request
 * parameter, falling back to the session attribute and then to today. It then writes the values
 * back to the session so the choice carries over to later requests. Months are zero-based, as in
 * Calendar.MONTH. getJavascriptCode lists every allowed date in the range as a JS array, and the
 * script fills the year, month and day selects in cascade. Calendars are borrowed from
 * CalendarPool and returned after use.
 */
package com.pellalix.web;

import com.pellalix.system.CalendarPool;
import com.pellalix.util.UtilDate;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Display a formated html form generated from a specific date range.
 * 
 * The html/javascript code is meant to be used in Jsp files, not in servlets.
 * 
 * @see CalendarPool
 */

public class HTMLFormCalendar {

	private HttpServletRequest request = null;
	private HttpSession session = null;
	private String filterDate = null;
	private String filterMonth = null;
	private String filterYear = null;
	/**
	 * Dates offered by the script run from startDate inclusive to endDate exclusive.
	 */
	private Date startDate;
	private Date endDate;
	private String dateInputName;
	private String monthInputName;
	private String yearInputName;
	/**
	 * -1 offers every day. Any other value is a Calendar.DAY_OF_WEEK (1 = Sunday to 7 = Saturday),
	 * and only that weekday is offered.
	 */
	private int onlyShowDay = -1;
	
	private String filterDuration = null;
	
	/**
	 * When true, the day select also gets every day of the chosen month after a disabled "--"
	 * separator.
	 */
	private boolean appendOtherDays = false;
	
	public HTMLFormCalendar(HttpServletRequest _request, HttpSession _session,
			String _dateInputName, String _monthInputName, String _yearInputName) {
		this(_request,_session,_dateInputName,_monthInputName,_yearInputName,"filter_duration");
	}
	
	
	public HTMLFormCalendar(HttpServletRequest _request, HttpSession _session,
			String _dateInputName, String _monthInputName, String _yearInputName, String _durationInputName) {
		
		// Defaults showDay to 7, which is Calendar.SATURDAY, so the shorter constructors offer
		// only Saturdays unless setShowDay changes this.
		this(_request,_session,_dateInputName,_monthInputName,_yearInputName,_durationInputName,7);
		
	}

	
	public HTMLFormCalendar(HttpServletRequest _request, HttpSession _session,
			String _dateInputName, String _monthInputName, String _yearInputName, int showDay) {
		this(_request,_session,_dateInputName,_monthInputName,_yearInputName,"filter_duration",showDay);
	}
	
	
	public HTMLFormCalendar(HttpServletRequest _request, HttpSession _session,
						String _dateInputName, String _monthInputName, String _yearInputName
						, String _durationInputName, int showDay) {
		
		// Store variables
		request = _request;
		session = _session;
		dateInputName = _dateInputName;
		monthInputName = _monthInputName;
		yearInputName = _yearInputName;
		onlyShowDay = showDay;
		// Checked before any value is stored. Only on a first visit, with no session value for the
		// date input, is the selection moved to the allowed weekday; later requests keep the
		// user's choice.
		boolean moveToFirstAvailableDay = session.getAttribute(_dateInputName) == null;

		// Get filters
		filterDate = getRequestOrSessionParameter(_dateInputName) == null ? null
				: getRequestOrSessionParameter(_dateInputName).toString();
		filterMonth = getRequestOrSessionParameter(_monthInputName) == null ? null
				: getRequestOrSessionParameter(_monthInputName).toString();
		filterYear = getRequestOrSessionParameter(_yearInputName) == null ? null
				: getRequestOrSessionParameter(_yearInputName).toString();
		filterDuration = getRequestOrSessionParameter(_durationInputName) == null ? null
				: getRequestOrSessionParameter(_durationInputName).toString();

		Calendar cal = CalendarPool.getCalendar();
		cal.setTime(UtilDate.getTodayDateInstance());

		// Set default values if it's necessary
		filterDate = filterDate == null?""+cal.get(Calendar.DAY_OF_MONTH):filterDate;
		// The default month is zero-based, e.g. March gives "2".
		filterMonth = filterMonth == null?(""+cal.get(Calendar.MONTH)):filterMonth;
		filterYear = filterYear == null?""+cal.get(Calendar.YEAR):filterYear;
		filterDuration = filterDuration==null?"7":filterDuration;
		
		if(moveToFirstAvailableDay)
		{
			// moveToFirstAvailableDate borrows its own calendar, so cal still holds today and
			// startDate is today even after the selection moves.
			moveToFirstAvailableDate();
		}
		startDate = cal.getTime();
		// The default range ends two years after today.
		cal.add(Calendar.YEAR, 2);
		endDate = cal.getTime();
		// getTime returns a new Date, so reusing the pooled calendar afterwards does not change
		// startDate or endDate.
		CalendarPool.returnCalendar(cal);

		// Store default values into session variables
		session.setAttribute(_dateInputName, filterDate);
		session.setAttribute(_monthInputName, filterMonth);
		session.setAttribute(_yearInputName, filterYear);
		
		session.setAttribute(_durationInputName, filterDuration);
	}

	/**
	 * The request parameter takes precedence over the session attribute. An empty parameter still
	 * counts as present because only null is rejected.
	 */
	private Object getRequestOrSessionParameter(String _key) {
		if (request.getParameter(_key) != null)
			return request.getParameter(_key);
		else if (session.getAttribute(_key) != null)
			return session.getAttribute(_key);
		else
			return null;
	}

	/**
	 * Replaces the range that getJavascriptCode lists. Filter values already chosen are left
	 * unchanged.
	 */
	public void setTimePeriod(Date _startDate, Date _endDate) {
		startDate = _startDate;
		endDate = _endDate;
	}

	/**
	 * Splits the date into the three filter strings, with the month zero-based, and stores them in
	 * the session. They then override request values for the getters, the script and later
	 * requests.
	 */
	public void setDefaultDateToSelect(Date _date) {
		Calendar cal = CalendarPool.getCalendar();
		cal.setTime(_date);

		filterDate = ""+cal.get(Calendar.DAY_OF_MONTH);
		filterMonth = ""+cal.get(Calendar.MONTH);
		filterYear = ""+cal.get(Calendar.YEAR);

		session.setAttribute(dateInputName, filterDate);
		session.setAttribute(monthInputName, filterMonth);
		session.setAttribute(yearInputName, filterYear);
		CalendarPool.returnCalendar(cal);
	}
	
	/**
	 *  If we select and show only the first available date for a defined day,
	 *  both filterDate and filterMonth should be move to the first available day
	 *  Usefull for event management
	 */
	public void moveToFirstAvailableDate(){
		if(onlyShowDay == -1)
			return;

		Calendar cal = CalendarPool.getCalendar();
		// parseInt throws NumberFormatException if a filter value is not numeric, for example a
		// request parameter "abc".
		cal.set(Calendar.YEAR,Integer.parseInt(filterYear));
		cal.set(Calendar.MONTH, Integer.parseInt(filterMonth));
		cal.set(Calendar.DATE, Integer.parseInt(filterDate));

		// onlyShowDay must be between 1 and 7 here, or the loop never ends. It steps forward at
		// most six days: from a Wednesday (4) with onlyShowDay 7, it adds three days to reach
		// Saturday.
		while(onlyShowDay != cal.get(Calendar.DAY_OF_WEEK)){
			cal.add(Calendar.DATE, 1);
		}
		// The move can cross into the next month or year, and all three fields and the session are
		// updated together.
		setDefaultDateToSelect(cal.getTime());

		CalendarPool.returnCalendar(cal);

	}
	/**
	 * Select the day displayed
	* @param _dayOfWeek java.util.Calendar.xxxx DAY_OF_WEEK
	 */
	public void setShowDay(int _dayOfWeek)
	{
		// Affects later calls to getJavascriptCode and moveToFirstAvailableDate. The current
		// selection is not moved.
		onlyShowDay = _dayOfWeek;
	}
	
	/**
	 * @param appendOtherDays append the other days of the month to the date select
	 */
	public void setAppendOtherDays(boolean appendOtherDays) {
		this.appendOtherDays = appendOtherDays;
	}


	/**
	 * Return date input select html
	 */
	public String getDateInputHTML() {
		// The placeholder option is replaced by the script. The id is the input name plus "_id",
		// which the script looks up when no form name is given.
		return "<select name=\"" + dateInputName + "\" id=\"" + dateInputName
				+ "_id\"><option>0</option></select>";
	}

	public String getDate() {
		return filterDate;
	}

	/**
	 * Return month input select html
	 */
	public String getMonthInputHTML() {
		return "<select name=\"" + monthInputName + "\" id=\""
				+ monthInputName + "_id\" onchange=\"hfcUpdateDates()\"><option>0</option></select>";
	}

	public String getMonth() {
		return filterMonth;
	}

	/**
	 * Return year input select html
	 */
	public String getYearInputHTML() {
		return "<select name=\"" + yearInputName + "\" id=\"" + yearInputName
				+ "_id\" onchange=\"hfcUpdateMonths()\"><option>0</option></select>";
	}

	/**
	 * Return year
	 */
	public String getYear() {
		return filterYear;
	}

	
	/**
	 * Return duration
	 */
	public String getDuration() {
		return filterDuration;
	}
	

	/**
	 * Return javascript used to fill the select inputs
	 */
	public String getJavascriptCode() {
		return getJavascriptCode(null);
	}

	/**
	 * Return javascript used to fill the select inputs
	 * 
	 * @param _formName
	 *            Form name which contains the inputs
	 */
	public String getJavascriptCode(String _formName) {
		// _counterDates is the next index into the JS array hfcD. currentMonth holds the last
		// 1-based month written, so a month's number goes into field m only on its first listed
		// day and m is left empty on the others.
		int _counterDates = 0;
		int currentMonth = -1;
		StringBuilder _tmpBuffer = new StringBuilder();

		Calendar cal = CalendarPool.getCalendar();
		cal.setTime(startDate);

		_tmpBuffer
				.append("<script type='text/javascript'>\r\n <!-- \r\n var hfcD = new Array();\r\n");

		// Walks day by day from startDate while the date is before endDate. Days of another
		// weekday advance without adding an entry.
		while (cal.getTime().before(endDate)) {
			if(onlyShowDay != -1)
			{
				if(onlyShowDay != cal.get(Calendar.DAY_OF_WEEK))
				{
					cal.add(Calendar.DATE, 1);
					continue;
				}
			}
			
			// Each entry has d = day of month, m = 1-based month label or empty, mn = zero-based
			// month and y = year. For example, the first listed day of March gives m:'3', mn:2.
			_tmpBuffer.append("hfcD[").append(_counterDates).append("]={d:")
					.append(cal.get(Calendar.DAY_OF_MONTH)).append(",m:'");

			if (currentMonth != (cal.get(Calendar.MONTH) + 1)) {
				currentMonth = cal.get(Calendar.MONTH) + 1;
				_tmpBuffer.append(currentMonth);
			}
			_tmpBuffer.append("',mn:").append(cal.get(Calendar.MONTH))
					.append(",y:").append(cal.get(Calendar.YEAR)).append("}; \r\n ");

			_counterDates++;
			cal.add(Calendar.DATE, 1);
		}

		// Selected values pass through toJsNumber. hfcSelectOption stops at the "--" separator
		// once isInitDone is true, so only the first fill can select an appended day.
		_tmpBuffer.append("var isInitDone = false;\r\n")
				.append("hfcSelectedDate = ").append(toJsNumber(filterDate)).append(";\r\n")
				.append("hfcSelectedMonth = ").append(toJsNumber(filterMonth))
				.append(";\r\n").append("hfcSelectedYear = ").append(toJsNumber(filterYear))
				.append(";\r\n")
				.append(
						"function hfcSelectOption(hfcSelectElement, hfcValueToSelect)\r\n"
								+ "{\r\n"
								+ "	for (count = 0; count < hfcSelectElement.options.length; count++)\r\n"
								+ "	{\r\n"
								+ "		if (isInitDone && hfcSelectElement.options[count].value == '--') break;\r\n"
								+ "		if (hfcSelectElement.options[count].value == hfcValueToSelect)\r\n"
								+ "		{\r\n"
								+ "			hfcSelectElement.selectedIndex = count;\r\n"
								+ "			return;\r\n" + "		}\r\n"
								+ "	}\r\n" + "}\r\n\r\n"
								+ "function hfcFillDates()\r\n" + "{\r\n"
								+ "	hfcLastValue = \"\";\r\n");

		// With a form name, each select is found by its name inside that form. Otherwise it is
		// found by the "_id" id that the HTML getters emit.
		if (_formName == null) {
			_tmpBuffer.append("hfcYearSelect = document.getElementById(\"")
					.append(yearInputName).append("_id\");\r\n");
		} else {
			_tmpBuffer.append("hfcYearSelect = document.forms['")
					.append(_formName).append("'].elements['").append(
							yearInputName).append("'];\r\n");
		}

		// Because hfcD is in date order, comparing each year with the previous entry adds each
		// year once. The month select is then refilled.
		_tmpBuffer.append("	hfcYearSelect.options.length = 0;\r\n")
				.append("	for (count = 0; count < hfcD.length; count++)\r\n")
				.append("	{\r\n")
				.append("		if (hfcD[count].y != hfcLastValue)\r\n")
				.append("		{\r\n")
				.append(
						"			hfcYearSelect.options[hfcYearSelect.length] = new Option(hfcD[count].y, hfcD[count].y);\r\n")
				.append("			hfcLastValue = hfcD[count].y;\r\n").append(
						"		}\r\n").append("	}\r\n").append(
						"	hfcSelectOption(hfcYearSelect, hfcSelectedYear);\r\n")
				.append("	hfcUpdateMonths();\r\n").append("}\r\n\r\n").append(
						"function hfcUpdateMonths()\r\n").append("{\r\n")
				.append("	hfcLastValue = \"\";\r\n");

		if (_formName == null) {
			_tmpBuffer
					.append("hfcMonthSelect = document.getElementById(\"")
					.append(monthInputName).append("_id\");\r\n");
			_tmpBuffer
					.append(
							"hfcMonthSelect.options.length = 0;\r\n");
			_tmpBuffer.append("hfcYear = document.getElementById(\"").append(
					yearInputName).append("_id\").value;\r\n");

		} else {
			_tmpBuffer.append("hfcMonthSelect = document.forms['").append(
					_formName).append("'].elements['").append(monthInputName)
					.append("'];\r\n");
			_tmpBuffer
					.append(
							"hfcMonthSelect.options.length = 0;\r\n");
			_tmpBuffer.append("hfcYear = document.forms['").append(_formName)
					.append("'].elements['").append(yearInputName).append(
							"'].value;\r\n");
		}

		// Only entries with a non-empty m add an option, so each month of the chosen year appears
		// once, labelled 1-based with the zero-based mn as its value.
		_tmpBuffer
				.append("	for (count = 0; count < hfcD.length; count++)\r\n")
				.append("	{\r\n")
				.append(
						"		if (hfcD[count].y == hfcYear && hfcD[count].m )\r\n")
				.append("		{\r\n")
				.append(
						"			hfcMonthSelect.options[hfcMonthSelect.length] = new Option(hfcD[count].m, hfcD[count].mn);\r\n")
				.append("			hfcLastValue = hfcD[count].m;\r\n").append(
						"		}\r\n").append("	}\r\n").append(
						"	hfcSelectOption(hfcMonthSelect, hfcSelectedMonth);\r\n")
				.append("	hfcUpdateDates();\r\n").append("}\r\n\r\n").append(
						"function hfcUpdateDates()\r\n").append("{\r\n")
				.append("	hfcLastValue = \"\";\r\n");

		if (_formName == null) {
			_tmpBuffer.append("hfcDateSelect = document.getElementById(\"")
					.append(dateInputName).append("_id\");\r\n");
			_tmpBuffer
					.append(
							"hfcDateSelect.options.length = 0;\r\n");
			_tmpBuffer.append("hfcYear = document.getElementById(\"").append(
					yearInputName).append("_id\").value;\r\n").append("month = parseInt(document.getElementById(\"").append(monthInputName).append("_id\").value);\r\n");
		} else {
			_tmpBuffer.append("hfcDateSelect  = document.forms['").append(
					_formName).append("'].elements['").append(dateInputName)
					.append("'];\r\n");
			_tmpBuffer
					.append(
							"hfcDateSelect.options.length = 0;\r\n");
			_tmpBuffer.append("hfcYear = document.forms['").append(_formName)
					.append("'].elements['").append(yearInputName).append(
							"'].value;\r\n").append("month = parseInt(document.forms['").append(_formName).append("'].elements['").append(monthInputName).append("'].value);\r\n");
		}

		// Day options come only from hfcD entries that match the selected year and zero-based
		// month.
		_tmpBuffer
				.append("	for (count = 0; count < hfcD.length; count++)\r\n")
				.append("	{\r\n")
				.append(
						"		if (hfcD[count].y == hfcYear && hfcD[count].mn == month)\r\n")
				.append("		{\r\n")
				.append(
						"			hfcDateSelect.options[hfcDateSelect.length] = new Option(hfcD[count].d, hfcD[count].d);\r\n")
				.append("		}\r\n").append("	}\r\n");

		if(appendOtherDays){
			// Day 0 of the next month is the last day of this one; for month 1 in a leap year,
			// daysInMonth is 29. For the current month and year, the appended days start at
			// today's date.
			_tmpBuffer.append("var daysInMonth = new Date(hfcYear, month+1, 0).getDate();\r\n")
			.append("var daysSeparator = new Option('--', '--');\r\n")
			.append("daysSeparator.disabled = true;\r\n")
			.append("hfcDateSelect.options[hfcDateSelect.length] = daysSeparator;\r\n")
			.append("var startDay = 1;\r\n")
			.append("if(month==new Date().getMonth() && hfcYear==new Date().getYear()+1900){\r\nstartDay = new Date().getDate();}\r\n")
			.append("for (var day = startDay; day <= daysInMonth; day++){\r\n")
			.append("	hfcDateSelect.options[hfcDateSelect.length] = new Option(day, day);\r\n")
			.append("}\r\n");
		}
		// The script runs hfcFillDates as soon as it is parsed, so the select elements must
		// already exist in the page above it.
		_tmpBuffer
				.append(" hfcSelectOption(hfcDateSelect, hfcSelectedDate);\r\n")
				.append("isInitDone = true;\r\n")
				.append("}\r\n")
				.append("hfcFillDates()\r\n")
				.append("//-->\r\n</script>");

		return _tmpBuffer.toString();
	}

	/**
	 * Filter values may come from request parameters; only plain numbers are
	 * written into the script.
	 */
	private static String toJsNumber(String value) {
		// Accepts digit-only strings. Null, empty, negative or any other text becomes JS null,
		// which matches no option.
		return value != null && value.matches("\\d+") ? value : "null";
	}
}
