/*
 * Builds a CSV export of security log records fetched from the securityServices Spring bean.
 * retrieveAndFormatData picks a language bundle from the lang parameter, prints a localized header
 * row, then prints one row per record. It prints every record when securityLogIdList is "all", and
 * otherwise only the records accepted by all seven static check filters. getSecurityLogValues
 * fills seven cells in the order of getColumnTitles, and both read the static bundle rb, so rb
 * must be set before either runs.
 */
package com.brireria.eadministratorconsole.servlets;

import com.brireria.commons.exportframework.ExporterFramework;
import com.brireria.eadministratorconsole.core.dto.SecurityLogDTO;
import com.brireria.eadministratorconsole.core.service.SecurityLogServices;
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

/**
 * Export security logs to csv. Servlet can export all security logs or filter
 * them by severity, date, user, ip, type, application or search text and
 * export the filtered security logs to csv. csv can be
 * send to a client by the servlet.
 * 
 */

public class ExportSecurityLogServlet extends ExporterFramework {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so one bundle is shared by all instances; it is set on each export from lang,
	 * falling back to "en" when lang is absent or has no bundle.
	 */
	private static PropertiesConfiguration.LanguageResourceBundle rb;
	/**
	 * security log services component which retrieve all security logs
	 */
	private SecurityLogServices securityService;
	private SecurityLogDTO securityLog;
	/**
	 * a collection of security log
	 */
	private Collection<SecurityLogDTO>securityLogs = new ArrayList<SecurityLogDTO>();

	public static final int EMERGENCY = 0;
	public static final int ALERT = 1;
	public static final int CRITICAL = 2;
	public static final int ERROR = 3;
	public static final int WARNING = 4;
	public static final int NOTICE = 5;
	public static final int INFORMATIONAL = 6;
	public static final int DEBUG = 7;
	protected void retrieveAndFormatData(HttpServletRequest request, HttpServletResponse response){

		ApplicationContext webApplicationContext = WebApplicationContextUtils
				.getWebApplicationContext(getServletContext());
		securityService = (SecurityLogServices) webApplicationContext
		.getBean("securityServices");
		
		securityService.init();
		
		String lang = request.getParameter("lang");
		if(lang!=null)
			rb = PropertiesConfiguration.getResourceBundle(lang);// get localization bundles
		else
			rb = PropertiesConfiguration.getResourceBundle("en");
		if (rb == null)
			rb = PropertiesConfiguration.getResourceBundle("en");
		
		buildResponseString="";
		// The header goes first so the titles head the CSV; getColumnTitles needs the rb chosen
		// just above.
		printRow(this.response,buildCsvRow(getColumnTitles()));
		
		securityLogs = securityService.getAllSecurityLog();
		
		// Only the exact value "all" exports every non-null record unfiltered; any other value,
		// including a missing parameter, takes the filtered path.
		if(request.getParameter("securityLogIdList")!=null&&request.getParameter("securityLogIdList").equals("all"))
		{
			for( SecurityLogDTO dto: securityLogs)
				if(dto!=null)
					printRow(this.response,buildCsvRow(getSecurityLogValues(dto)));
		}
		else
		{
			String severity = request.getParameter("severity");
			String dateFrom = request.getParameter("dateFrom");
			String dateTo = request.getParameter("dateTo");
			String userLogin = request.getParameter("userLogin");
			String ip = request.getParameter("ip");
			String type = request.getParameter("type");
			String applicationName = request.getParameter("applicationName");
			String searchText = request.getParameter("searchText");
			String searchCaseSens = request.getParameter("searchCaseSens");
			
			// The && chain prints a record only when all seven filters accept it, and stops at the
			// first filter that rejects it.
			for( SecurityLogDTO dto: securityLogs)
				if(checkSeverity(dto,severity)&&checkDate(dto,dateFrom,dateTo)&&checkUser(dto,userLogin)&&checkType(dto,type)&&checkApplication(dto,applicationName)&&checkIp(dto,ip)&&checkSearchText(dto,searchText,searchCaseSens))
					printRow(this.response,buildCsvRow(getSecurityLogValues(dto)));
		}
	}

	//filters used for the different options
	public static Boolean checkSearchText(SecurityLogDTO dto, String searchText,
			String caseSens) {
		// Searches the user name and the record date rendered as MM/dd/yyyy; only caseSens equal
		// to "true" is case-sensitive, and any other value lowercases both sides. For example
		// "adm" with caseSens "false" matches user "Admin", and "/15/" matches records dated on
		// the 15th day of a month.
		Boolean matches = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		// An undated record passes only when the search is inactive, that is when searchText or
		// caseSens is null.
		if (dto.getDate() == null)
			return searchText == null || caseSens == null;
		String dateText = dateFormat.format(dto.getDate());
		// A null caseSens disables the search even when searchText is given; an empty searchText
		// matches any dated record, since indexOf of an empty string is 0.
		if (searchText == null || caseSens == null)
			matches = true;
		else {
			if (caseSens.compareTo("true") == 0) {
				if ((dto.getUser() != null
						&& dto.getUser().indexOf(searchText) != -1) || dateText.indexOf(searchText) != -1)
					matches = true;
			} else {
				if ((dto.getUser() != null
						&& dto.getUser().toLowerCase().indexOf(
								searchText.toLowerCase()) != -1) || dateText.toLowerCase().indexOf(searchText.toLowerCase()) != -1)
					matches = true;
			}
		}
		return matches;
	}

	public static Boolean checkSeverity(SecurityLogDTO dto, String severity) {
		Boolean matches = false;
		// The parameter is compared with the severity number as text, so "3" selects ERROR
		// records; an empty string selects none, unlike the other filters where empty means no
		// restriction.
		if (severity != null) {
			if (dto.getSeverity() != null
					&& dto.getSeverity().toString().compareTo(severity) == 0)
				matches = true;
		} else
			matches = true;
		return matches;
	}

	public static Boolean checkDate(SecurityLogDTO dto, String dateFrom,
			String dateTo) {
		Boolean matches = false;
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date from = new Date();
		Date to = new Date();
		// Filtering needs both bounds: if either is null or empty, every record passes, dated or
		// not; with both bounds given, an undated record fails.
		if (dto.getDate() == null)
			return dateFrom == null || dateFrom.equals("") || dateTo == null || dateTo.equals("");

		if (dateFrom == null || dateFrom.equals("") || dateTo == null
				|| dateTo.equals(""))
			matches = true;
		else {
			// An unparsable bound returns false, which excludes every dated record.
			try {
				from = dateFormat.parse(dateFrom);
			} catch (Exception e) {
				return (matches);
			}
			try {
				to = dateFormat.parse(dateTo);
				Calendar endOfDay = Calendar.getInstance();
				endOfDay.setTime(to);
				// Moving dateTo to the next midnight includes records from any time on the dateTo
				// day, because before() is strict.
				endOfDay.add(Calendar.DATE, 1);
				to = endOfDay.getTime();
			} catch (Exception e) {
				return (matches);
			}
			if (dto.getDate().after(from) && dto.getDate().before(to))
				matches = true;
		}
		return (matches);
	}

	/**
	 * The user, ip, type and application filters share one rule: null or empty means no
	 * restriction, otherwise the record value must equal the parameter exactly, and a null record
	 * value fails.
	 */
	public static Boolean checkUser(SecurityLogDTO dto, String user) {
		Boolean matches = false;
		if (user == null || user.equals(""))
			matches = true;
		else {
			if (dto.getUser() != null && dto.getUser().equals(user))
				matches = true;
		}
		return matches;
	}

	public static Boolean checkIp(SecurityLogDTO dto, String ip) {
		Boolean matches = false;
		if (ip == null || ip.equals(""))
			matches = true;
		else {
			if (dto.getIp() != null && dto.getIp().equals(ip))
				matches = true;
		}
		return matches;
	}

	public static Boolean checkType(SecurityLogDTO dto, String type) {
		Boolean matches = false;
		if (type == null || type.equals(""))
			matches = true;
		else {
			if (dto.getType() != null && dto.getType().equals(type))
				matches = true;
		}
		return matches;
	}

	public static Boolean checkApplication(SecurityLogDTO dto,
			String application) {
		Boolean matches = false;
		if (application == null || application.equals(""))
			matches = true;
		else {
			if (dto.getApplication() != null
					&& application.equals(dto.getApplication().getName()))
				matches = true;
		}
		return matches;
	}

	// get the security log values
	private String[] getSecurityLogValues(SecurityLogDTO securityLog) {
		// Seven cells in title order: severity, date, ip, type, user, application name,
		// description; each starts empty so an absent field yields an empty string rather than
		// null.
		String[] securityLogValues = new String[7];
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		securityLogValues[0] = "";
		securityLogValues[1] = "";
		securityLogValues[2] = "";
		securityLogValues[3] = "";
		securityLogValues[4] = "";
		securityLogValues[5] = "";
		securityLogValues[6] = "";

		// The null check guards the unboxing done by the switch; CRITICAL and ERROR take their
		// labels from the bundle, while the rest are fixed English text.
		if (securityLog.getSeverity() != null)
		switch (securityLog.getSeverity()) {
		case EMERGENCY:
			securityLogValues[0] = "Emergency";
			break;
		case ALERT:
			securityLogValues[0] = "Alert";
			break;
		case CRITICAL:
			securityLogValues[0] = rb.getProps().getProperty("severity.critical");
			break;
		case ERROR:
			securityLogValues[0] = rb.getProps().getProperty("severity.error");
			break;
		case WARNING:
			securityLogValues[0] = "Warning";
			break;
		case NOTICE:
			securityLogValues[0] = "Notice";
			break;
		case INFORMATIONAL:
			securityLogValues[0] = "Informational";
			break;
		case DEBUG:
			securityLogValues[0] = "Debug";
			break;

		}
		// Formatting a null date throws; the catch leaves the date cell as its empty string.
		try {
			securityLogValues[1] = dateFormat.format(securityLog.getDate());
		} catch (Exception e) {
		}
		if (securityLog.getIp() != null)
			securityLogValues[2] = securityLog.getIp();
		if (securityLog.getType() != null)
			securityLogValues[3] = securityLog.getType();
		if (securityLog.getUser() != null)
			securityLogValues[4] = securityLog.getUser();
		if (securityLog.getApplication() != null
				&& securityLog.getApplication().getName() != null)
			securityLogValues[5] = securityLog.getApplication().getName();
		if (securityLog.getDesc() != null)
			securityLogValues[6] = securityLog.getDesc();
		return securityLogValues;
	}

	/* returns titles in the order required */
	public static String[] getColumnTitles() {

		Object arr[]=null;

		// A missing key falls back to the key wrapped in @@@ markers, which makes it visible in
		// the header; application names sit under the event.category title.
		String l1 = rb.getProps().getProperty("event.severity", "@@@event.severity@@@");
		String l2 = rb.getProps().getProperty("event.date",	"@@@event.date@@@");
		String l3 = rb.getProps().getProperty("event.ip", "@@@event.ip@@@");
		String l4 = rb.getProps().getProperty("event.type", "@@@event.type@@@");
		String l5 = rb.getProps().getProperty("event.user", "@@@event.user@@@");
		String l6 = rb.getProps().getProperty("event.category",	"@@@event.category@@@");
		String l7 = rb.getProps().getProperty("event.description", "@@@event.description@@@");
		return new String[] { l1, l2, l3, l4, l5, l6, l7 };
	}
}
