/*
 * Exports event log entries as CSV rows, using ExporterFramework's buildCsvRow and printRow. Each
 * request looks up the eventServices bean, picks a language bundle and prints a localized header
 * row. It then prints every event, or only those that pass all seven static check filters. Each
 * filter passes when its parameter is missing. The static rb bundle is set per request and must be
 * set before getColumnTitles or getEventLogValues read it.
 */
package com.brireria.eadministratorconsole.servlets;

import com.brireria.commons.exportframework.ExporterFramework;
import com.brireria.eadministratorconsole.core.dto.EventLogDTO;
import com.brireria.eadministratorconsole.core.service.EventServices;
import com.brireria.eadministratorconsole.utils.PropertiesConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ExportEventLogServlet extends ExporterFramework {
	private static final long serialVersionUID = 1L;
	/**
	 * Replaced on every request by the service's full event list.
	 */
	private Collection<EventLogDTO> eventLogs = new ArrayList<EventLogDTO>();
	/**
	 * Static, so it is shared by all requests and instances; the latest request's language is what
	 * getColumnTitles and getEventLogValues see.
	 */
	private static PropertiesConfiguration.LanguageResourceBundle rb;
	private EventLogDTO eventLog;
	private EventServices eventService;
	/**
	 * Severity codes 0-7 used as switch labels in getEventLogValues; any other code leaves the
	 * severity cell empty.
	 */
	public static final int EMERGENCY = 0;
	public static final int ALERT = 1;
	public static final int CRITICAL = 2;
	public static final int ERROR = 3;
	public static final int WARNING = 4;
	public static final int NOTICE = 5;
	public static final int INFORMATIONAL = 6;
	public static final int DEBUG = 7;

	
	@Override
	protected void retrieveAndFormatData(HttpServletRequest request,
			HttpServletResponse response) {
		ApplicationContext applicationContext = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
		eventService = (EventServices) applicationContext.getBean("eventServices");
		// The bean is looked up and init() is called on every export.
		eventService.init();
		
		String language = request.getParameter("lang");		
		// A missing lang parameter, or a language with no bundle (null), falls back to "en".
		if(language != null){
			rb = PropertiesConfiguration.getResourceBundle(language);
		} else
			rb = PropertiesConfiguration.getResourceBundle("en");
		if (rb == null)
			rb = PropertiesConfiguration.getResourceBundle("en");
		
		buildResponseString = "";
		// The header row is printed first, and its column order matches getEventLogValues.
		printRow(this.response, buildCsvRow(getColumnTitles()));
		eventLogs = eventService.getAllEvent();
		
		// "all" skips every filter and exports each non-null event.
		if( (request.getParameter("eventLogIdList") != null) && 
				request.getParameter("eventLogIdList").equals("all") ) {
		
			for ( EventLogDTO eventLog : eventLogs) {
				if (eventLog != null){
					printRow(this.response, buildCsvRow(getEventLogValues(eventLog)));
				}
			}
		} else {
			String severityParam = request.getParameter("severity");
			String dateFromParam = request.getParameter("dateFrom");
			String dateToParam = request.getParameter("dateTo");
			String userLoginParam = request.getParameter("userLogin");
			String ipParam = request.getParameter("ip");
			String typeParam = request.getParameter("type");
			String applicationNameParam = request.getParameter("applicationName");
			String searchTextParam = request.getParameter("searchText");
			String searchCaseSensParam = request.getParameter("searchCaseSens");
		
			for (EventLogDTO el : eventLogs){
				   // An event is exported only if all filters pass, so a request with no filter
				   // parameters exports everything.
				   if (	checkSeverity( el, severityParam ) && 
						checkDate( el, dateFromParam, dateToParam ) && 
						checkUser( el, userLoginParam ) && 
						checkType( el, typeParam ) && 
						checkApplication( el, applicationNameParam ) && 
						checkIp( el, ipParam ) &&
						checkSearchText( el, searchTextParam, searchCaseSensParam ) ){  			   											   										
					   printRow(this.response, buildCsvRow(getEventLogValues(el)));			
			} 
		}	
		}

	}
	
	/**
	 * Passes when searchText or the case flag is null. Otherwise it looks for searchText as a
	 * substring of the user or of the date formatted MM/dd/yyyy. Only the exact flag "true" is
	 * case-sensitive; any other value lowercases both sides. For user "Admin", "adm" matches with
	 * "false" but not with "true". An empty searchText matches any dated event. An undated event
	 * passes only when a parameter is null.
	 */
	public static Boolean checkSearchText(EventLogDTO el, String searchText, String searchCaseSensitivity){
		
		Boolean searchTextOK = false;
		SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");
		
		Date elDate = el.getDate();		
		if (elDate == null)
			return (searchText == null) || (searchCaseSensitivity == null);
		
		String suspiciousDate = f.format(elDate);
		
		if  ( (searchText == null) || (searchCaseSensitivity == null) ) {
			searchTextOK = true;
		} else if ( searchCaseSensitivity.compareTo("true") == 0 ) {
				if ( ( (el.getUser() != null) && el.getUser().indexOf(searchText) != -1 ) || suspiciousDate.indexOf(searchText) != -1 ){
					searchTextOK = true;
				}
		} else {
				if ( ( (el.getUser() != null) && el.getUser().toLowerCase().indexOf(searchText.toLowerCase()) != -1 ) || suspiciousDate.toLowerCase().indexOf(searchText.toLowerCase()) != -1){
					searchTextOK = true;
				}
		}
		return searchTextOK;
	}
	
	/**
	 * Compares the severity's string form exactly, so "3" matches code 3 but "03" does not. Unlike
	 * the other filters, an empty string is not treated as absent, and no event matches it.
	 */
	public static Boolean checkSeverity(EventLogDTO el, String severityParam){
		
		Boolean severityOK = false;
		if  (severityParam != null) {
			if ( el.getSeverity() != null && el.getSeverity().toString().compareTo(severityParam) == 0 ) {
			   		severityOK = true;
			} 
		} else {
				severityOK = true;
		}
		return severityOK;
	}
	
	/**
	 * Filters only when both bounds are non-empty; otherwise every event passes. An unparseable
	 * bound rejects every event.
	 */
	public static Boolean checkDate(EventLogDTO el, String dateFrom, String dateTo){
				
		Boolean dateOK = false;
		SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");		
		Date dRangeB = new Date();  
		Date dRangeE = new Date();

		if (el.getDate() == null)
			return (dateFrom == null || dateFrom.equals("")) || (dateTo == null || dateTo.equals(""));
		
		if  ( (dateFrom != null && !dateFrom.equals("")) && (dateTo != null && !dateTo.equals("")) ) {	
			try{
				dRangeB = f.parse(dateFrom);		
			}catch (Exception e){
				return dateOK;
			}
			try{
				dRangeE = f.parse(dateTo);
				Calendar endOfRange = Calendar.getInstance();
				endOfRange.setTime(dRangeE);
				// One day is added to dateTo, so the whole "to" day is included. after() is
				// strict, so an event exactly at midnight of dateFrom is excluded.
				endOfRange.add(Calendar.DATE, 1);
				dRangeE = endOfRange.getTime();
			}catch (Exception e){
				return dateOK;
			}

			if ( (el.getDate().after(dRangeB)) && (el.getDate().before(dRangeE)) ){
				dateOK = true;
			}	
		}else {
			dateOK = true;
		}
		return dateOK;
	}
	
	/**
	 * Exact, case-sensitive match; a null or empty login disables the filter.
	 */
	public static Boolean checkUser(EventLogDTO el, String userLogin){
		
		Boolean userOK = false;
			if  (userLogin != null && !userLogin.equals("")) {
				if ( (el.getUser() != null) && (el.getUser().equals(userLogin)) ){
					userOK = true;
				}
			} else {
					userOK = true;
			}
		return userOK;
	}
	
	/**
	 * Plain string equality with no address normalization; a null or empty value disables the
	 * filter.
	 */
	public static Boolean checkIp(EventLogDTO el, String ipParam){
		
		Boolean ipOK = false;
			if  (ipParam != null && !ipParam.equals("")) {
				if ( (el.getIp() != null) && (el.getIp().equals(ipParam)) ){
					ipOK = true;
				}
			} else {
					ipOK = true;
			}
		return ipOK;
	}
	
	/**
	 * Exact, case-sensitive match; a null or empty type disables the filter.
	 */
	public static Boolean checkType(EventLogDTO el, String typeParam){
		
		Boolean typeOK = false;
			if  (typeParam != null && !typeParam.equals("")) {
				if ( (el.getType() != null) && el.getType().equals(typeParam)  ){
					typeOK = true;
				}
			} else {
					typeOK = true;
			}
		return typeOK;
	}
	
	/**
	 * Matches the application's name; once a name is given, events without an application fail.
	 */
	public static Boolean checkApplication(EventLogDTO el, String applctNmParam){
		
		Boolean applicOK = false;
			if  (applctNmParam != null && !applctNmParam.equals("")) {
				if ( (el.getApplication() != null) && (applctNmParam.equals(el.getApplication().getName())) ){
					applicOK = true;
				}
			} else {
					applicOK = true;
			}
		return applicOK;
	}
		
	
	
	/**
	 * Builds the seven cells in header order: severity, date, ip, type, user, application name,
	 * description. Missing values become empty strings. Codes 2 and 3 take labels from the bundle,
	 * and a missing key leaves that cell null; the other codes use fixed English labels.
	 */
	private String[] getEventLogValues(EventLogDTO el) {
		String[] row = new String[7];
		SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");

		row[0] = "";
		row[1] = "";
		row[2] = "";
		row[3] = "";
		row[4] = "";
		row[5] = "";
		row[6] = "";
		
		 if (el.getSeverity() != null)
		 switch (el.getSeverity()) {
         case EMERGENCY:
        	 	row[0] = "Emergency";
             break;
         case ALERT:
        	 	row[0] = "Alert";
             break;
         case CRITICAL:
        	 	row[0] = rb.getProps().getProperty("severity.critical");
             break;
         case ERROR:
        	 	row[0] = rb.getProps().getProperty("severity.error");
             break;        
         case WARNING:
        	 	row[0] = "Warning";
             break;
         case NOTICE:
        	 	row[0] = "Notice";
             break;
         case INFORMATIONAL:
        	 	row[0] = "Informational";
             break;
         case DEBUG:
        	 row[0] = "Debug";
             break;         
         default: 
             break;
		 } 
		
		// A null date makes format throw; the exception is swallowed and the cell stays empty.
		try{	
			row[1] = f.format(el.getDate());
		} catch (Exception e){
		}
		
		if (el.getIp()!=null)
			row[2] = el.getIp();
		
		if (el.getType()!=null)
			row[3] = el.getType();
		
		if (el.getUser() != null)
			row[4] = el.getUser();
		
		// The application name fills the column whose title comes from "event.category".
		if ((el.getApplication() != null) && (el.getApplication().getName() != null)){
			row[5] = el.getApplication().getName();		
		}
		
		if (el.getDesc() != null)
			row[6] = el.getDesc();
		
		return row;
	}
	
	public static String[] getColumnTitles(){
		  Object config = null;
		  String titleSeverity = rb.getProps().getProperty("event.severity", "@@@event.severity@@@");
		  String titleDate = rb.getProps().getProperty("event.date", "@@@event.date@@@");
		  String titleIp = rb.getProps().getProperty("event.ip", "@@@event.ip@@@");
		  String titleType = rb.getProps().getProperty("event.type", "@@@event.type@@@");
		  String titleUser = rb.getProps().getProperty("event.user", "@@@event.user@@@");
		  String titleCategory = rb.getProps().getProperty("event.category", "@@@event.category@@@");
		  String titleDescription = rb.getProps().getProperty("event.description", "@@@event.description@@@");

		  String[] columnTitles = {titleSeverity, titleDate, titleIp, titleType, titleUser, titleCategory, titleDescription};
		  return columnTitles;
	}

}
