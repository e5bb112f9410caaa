/*
 * Produces a printable HTML table of security log entries. Each call fetches the log service from
 * the Spring web context and picks a language bundle. It then prints a header row of localized
 * titles and one row per entry. Entries are either all printed or filtered in memory by the static
 * checks of ExportSecurityLogServlet, using request parameters. getSecurityLogValues fills seven
 * cells in the same column order that getColumnTitles uses, and both read the static bundle, which
 * must be loaded first.
 */
package com.brireria.eadministratorconsole.servlets;

import com.brireria.commons.exportframework.PrinterFramework;
import com.brireria.eadministratorconsole.core.dto.SecurityLogDTO;
import com.brireria.eadministratorconsole.core.service.SecurityLogServices;
import com.brireria.eadministratorconsole.utils.PropertiesConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Print servlet with all the security logs.
 * 
 * @see PrinterFramework 
 */

public class PrintSecurityLogServlet extends PrinterFramework{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Row-style flag handed to buildHtmlRow; reset to false at the start of each call and flipped
	 * after every printed row, header included, so consecutive rows alternate.
	 */
	private boolean parity = false;
	private SecurityLogServices securityService;
	private SecurityLogDTO securityLog;
	/**
	 * Overwritten on each call with every log from the service; filtering then happens in memory
	 * over this collection.
	 */
	private Collection<SecurityLogDTO> securityLogs = new ArrayList<SecurityLogDTO>();

	/**
	 * Static, so one bundle is shared by every instance and request; getColumnTitles and
	 * getSecurityLogValues throw a NullPointerException if they run before retrieveAndFormatData
	 * has set it.
	 */
	private static PropertiesConfiguration.LanguageResourceBundle rb;
	
	// security log severity levels
	public static final int EMERGENCY = 0; // system is unusable
	public static final int ALERT = 1; // action must be taken immediately
	public static final int CRITICAL = 2; // critical conditions
	public static final int ERROR = 3; // error conditions
	public static final int WARNING = 4; // warning conditions
	public static final int NOTICE = 5; // normal but significant conditions
	public static final int INFORMATIONAL = 6; // informational messages
	public static final int DEBUG = 7; // debug-level messages

    /**
     * Reads the security logs and prints them as rows.
     * 
     * @param request - incoming request.
     * @param response - outgoing response.
     */
	protected void retrieveAndFormatData(HttpServletRequest request, HttpServletResponse response) {

	// The service bean is looked up and initialised on every request, before any log is read.
	securityService = (SecurityLogServices) WebApplicationContextUtils.getWebApplicationContext(this.getServletContext()).getBean("securityServices");
	securityService.init();

	// load resource
    String lang = request.getParameter("lang");
    // A missing lang parameter falls back to English, and so does a lang whose lookup returns
    // null, which the second check catches.
    if (lang != null) rb = PropertiesConfiguration.getResourceBundle(lang);
    else rb = PropertiesConfiguration.getResourceBundle("en");
    if (rb == null) rb = PropertiesConfiguration.getResourceBundle("en");

	this.parity = false;
	printRow(this.response, buildHtmlRow(this.getColumnTitles(), this.parity));
	this.parity = !this.parity;

	securityLogs = securityService.getAllSecurityLog();

	// if all
	if(request.getParameter("securityLogIdList") != null && request.getParameter("securityLogIdList").equals("all")) {
	    String idString = request.getParameter("eventLogIdList");

	    Iterator itl = securityLogs.iterator();
	    while(itl.hasNext()) {
		SecurityLogDTO SecurityLog = ((SecurityLogDTO) itl.next());
		// Null entries in the service result are skipped rather than printed as empty rows.
		if(SecurityLog == null) continue;
		printRow(this.response, buildHtmlRow(this.getSecurityLogValues(SecurityLog), this.parity));
		this.parity = !this.parity;
	    }
	} 
	// if not all
	else {

	    String severity = request.getParameter("severity");
	    String dateFrom = request.getParameter("dateFrom");
	    String dateTo = request.getParameter("dateTo");
	    String userLogin = request.getParameter("userLogin");
	    String ip = request.getParameter("ip");
	    String type = request.getParameter("type");
	    String applicationName = request.getParameter("applicationName");

	    String searchText = request.getParameter("searchText");
	    String searchCaseSens = request.getParameter("searchCaseSens");

	    // An entry is printed only if it passes all seven checks; && stops at the first failing
	    // check, so the later ones are not run for that entry.
	    for(SecurityLogDTO dto : securityLogs) { 
		if(	ExportSecurityLogServlet.checkSeverity(dto, severity) && 
				ExportSecurityLogServlet.checkDate(dto, dateFrom, dateTo) &&
				ExportSecurityLogServlet.checkUser(dto, userLogin) &&
				ExportSecurityLogServlet.checkType(dto, type) && 
				ExportSecurityLogServlet.checkApplication(dto, applicationName) &&
				ExportSecurityLogServlet.checkIp(dto, ip) &&
				ExportSecurityLogServlet.checkSearchText(dto, searchText, searchCaseSens)
			)
		{
		    printRow(this.response, buildHtmlRow(this.getSecurityLogValues(dto), parity));
		    this.parity = !this.parity;
		}
	    }
	}

	return;
    }

    /**
     * Fills array of security log parameters.
     * 
     * @param d - security log row.
     * @return fields of security log row.
     */
    private String[] getSecurityLogValues(SecurityLogDTO d) {
	// Every cell starts as an empty string so absent fields print blank; the index order must
	// match getColumnTitles.
	String[] values = new String[7];
	SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
	values[0] = "";
	values[1] = "";
	values[2] = "";
	values[3] = "";
	values[4] = "";
	values[5] = "";
	values[6] = "";

	// Severity 0 to 7 picks a label; CRITICAL and ERROR come from the bundle, the rest are fixed
	// English, and any other number leaves the cell empty.
	if(d.getSeverity() != null)
	switch(d.getSeverity()) {
	case  EMERGENCY: 	values[0] = "Emergency"; break;
	case  ALERT: 	values[0] = "Alert"; break;
	case  CRITICAL: 	values[0] = (rb.getProps().getProperty("severity.critical")); break;
	case  ERROR: 	values[0] = (rb.getProps().getProperty("severity.error")); break;
	case  WARNING: 	values[0] = "Warning"; break;
	case  NOTICE: 	values[0] = "Notice"; break;
	case  INFORMATIONAL: 	values[0] = "Informational"; break;
	case  DEBUG: 	values[0] = "Debug"; break;
	}
	// A date that cannot be formatted, such as null, leaves the cell empty instead of failing the
	// row.
	try {
	values[1] = format.format(d.getDate());
	} catch (Exception e) {}
	if(d.getIp() != null) values[2] = d.getIp();
	if(d.getType() != null) values[3] = d.getType();
	if(d.getUser() != null) values[4] = d.getUser();
	if(d.getApplication() != null && d.getApplication().getName() != null) values[5] = d.getApplication().getName();
	if(d.getDesc() != null) values[6] = d.getDesc();

	return values;
    }

    /**
     * Get columns titles.
     * 
     * @return an array of columns titles.
     */
    public static String[] getColumnTitles() {
	String[] titles = null;

	// A missing key falls back to the key wrapped in @@@ markers, so an untranslated title shows
	// up in the output.
	String severityTitle = rb.getProps().getProperty("event.severity", "@@@event.severity@@@");
	String dateTitle = rb.getProps().getProperty("event.date", "@@@event.date@@@");
	String ipTitle = rb.getProps().getProperty("event.ip", "@@@event.ip@@@");
	String typeTitle = rb.getProps().getProperty("event.type", "@@@event.type@@@");
	String userTitle = rb.getProps().getProperty("event.user", "@@@event.user@@@");
	String categoryTitle = rb.getProps().getProperty("event.category", "@@@event.category@@@");
	String descriptionTitle = rb.getProps().getProperty("event.description", "@@@event.description@@@");

	titles = new String[7];
	titles[0] = severityTitle;
	titles[1] = dateTitle;
	titles[2] = ipTitle;
	titles[3] = typeTitle;
	titles[4] = userTitle;
	// The event.category title heads the column that getSecurityLogValues fills with the
	// application name.
	titles[5] = categoryTitle;
	titles[6] = descriptionTitle;
	return titles;
    }
}
