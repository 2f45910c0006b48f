/*
 * Exercises HTMLFormCalendar's selected day, date-range limits, move to the first available date,
 * and generated JavaScript. Each test gets a fresh real form on mocked request and session, plus a
 * partial mock that runs real methods without any constructor.
 */
package test.com.mmk.web;

import com.pellalix.system.CalendarPool;
import com.pellalix.web.HTMLFormCalendar;

import java.time.Instant;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mockito;

public class HTMLFormCalendarTest {
	HttpServletRequest hsr = Mockito.mock(HttpServletRequest.class);;
	HttpSession session = Mockito.mock(HttpSession.class);
	HTMLFormCalendar formMock;
	HTMLFormCalendar form;

	@Before
	public void initialize() {
		formMock = Mockito.mock(HTMLFormCalendar.class, Mockito.CALLS_REAL_METHODS);
		form = new HTMLFormCalendar(hsr, session, "1", "JANUARY", "2017");
	}

	
	@Test
	public void testSetGetDate() {
		form.setDefaultDateToSelect(Date.from(Instant.now()));
		String dayOfMonth = Integer.toString(LocalDate.now().getDayOfMonth());
		Assert.assertEquals(form.getDate(), dayOfMonth);
	}
	
	@Test
	public void testSetTimePeriod() {
		Calendar cal = CalendarPool.getCalendar();
		
		cal.set(2018, Calendar.JUNE, 1);
		Date date1 = cal.getTime();
		cal.set(2018, Calendar.AUGUST, 1);
		Date date2 = cal.getTime();

		form.setTimePeriod(date1, date2);
		// the Saturdays from June 1 to August 1, 2018
		String js = form.getJavascriptCode();
		// Nine weekly dates, June 2 to July 28, give entries hfcD[0] to hfcD[8]; mn is the
		// zero-based Calendar month, 5 for June and 6 for July.
		Assert.assertTrue(js, js.contains("hfcD[0]={d:2,m:'6',mn:5,y:2018};"));
		Assert.assertTrue(js, js.contains("hfcD[8]={d:28,m:'',mn:6,y:2018};"));
		Assert.assertFalse(js, js.contains("hfcD[9]"));
	}
	

	@Test
	public void moveToFirstAvailableDate_dateNotSet() {
		formMock.setShowDay(-1);
		// The partial mock's fields hold default values, so this checks only that the real method
		// returns without throwing when showDay is -1.
		formMock.moveToFirstAvailableDate();
		Mockito.verify(formMock, Mockito.times(1)).moveToFirstAvailableDate();
	}
	
	
	@Test
	public void testGetJavascriptCode_null() {
		Assert.assertNotEquals(null, form.getJavascriptCode());

	}

	@Test
	public void testGetJavascriptCode() {
		Assert.assertNotEquals(null, form.getJavascriptCode("formName"));
		// the month of the form is a number for the days of the month
		form.setAppendOtherDays(true);
		// The constructor's "JANUARY" argument appears as the element name read for the month, and
		// getJavascriptCode's argument as the form name.
		Assert.assertTrue(form.getJavascriptCode("formName").contains("month = parseInt(document.forms['formName'].elements['JANUARY'].value);"));

	}

}
