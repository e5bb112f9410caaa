/*
 * Builds an HTML listing of event log records fetched from the eventServices Spring bean.
 * retrieveAndFormatData selects a language bundle from lang with an "en" fallback, prints a
 * localized header row, then prints one row per record. It prints all records when eventLogIdList
 * is "all", and otherwise those accepted by the seven check filters of ExportEventLogServlet. A
 * parity flag is passed to buildHtmlRow and flips after every printed row, so each row gets the
 * opposite flag of the row before it. getEventLogValues and getColumnTitles both read the static
 * bundle, which must be chosen before either runs.
 */
package com.brireria.eadministratorconsole.servlets;

import com.brireria.commons.exportframework.PrinterFramework;
import com.brireria.eadministratorconsole.core.dto.EventLogDTO;
import com.brireria.eadministratorconsole.core.service.EventServices;
import com.brireria.eadministratorconsole.utils.PropertiesConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Print event logs to an HTML page. Servlet can print all event logs or filter
 * them by severity, date, user, type, application or search text and print
 * the filtered event logs to HTML page. HTML page can
 * be send to a client by the servlet.
 */
public class PrintEventLogServlet extends PrinterFramework {

	private static final long serialVersionUID = 1L;
	private Collection<EventLogDTO>eventLogs = new ArrayList<EventLogDTO>();
	/**
	 * Static, so one bundle is shared by all instances; it is reassigned on each request.
	 */
	private static PropertiesConfiguration.LanguageResourceBundle rb;
	private EventLogDTO eventLog;
	/**
	 * event service component which retrieve all event logs
	 */
	private EventServices eventService;

	/**
	 * Severity codes used as the switch cases in getEventLogValues.
	 */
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

		String lang = request.getParameter("lang");
		// Parity starts false for the header row, so the first record row gets true.
		boolean parity = false;
		
		eventService = (EventServices) webApplicationContext
				.getBean("eventServices");
		// The service is initialised before getAllEvent is called on it.
		eventService.init();
		if(lang!=null)
			rb = PropertiesConfiguration.getResourceBundle(lang);// get localization bundles
		else
			rb = PropertiesConfiguration.getResourceBundle("en");
		if (rb == null)
			rb = PropertiesConfiguration.getResourceBundle("en");

		// The header is printed before any record and after rb is set, since getColumnTitles reads
		// rb.
		printRow(this.response,buildHtmlRow(getColumnTitles(),parity));
		parity=!parity;
		eventLogs = eventService.getAllEvent();
		
		// Only the exact value "all" prints every record with no filtering; otherwise missing
		// filter parameters arrive as null.
		if(request.getParameter("eventLogIdList")!=null&&request.getParameter("eventLogIdList").equals("all"))
		{
			for( EventLogDTO dto :  eventLogs)
			{
				printRow(this.response,buildHtmlRow(getEventLogValues(dto),parity));
				parity=!parity;
			}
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
			
			// A record is printed, and parity flipped, only when all seven filters accept it; the
			// chain stops at the first rejection.
			for( EventLogDTO dto: eventLogs)
				if(ExportEventLogServlet.checkSeverity(dto,severity)&&ExportEventLogServlet.checkDate(dto,dateFrom,dateTo)&&ExportEventLogServlet.checkUser(dto,userLogin)&&ExportEventLogServlet.checkType(dto,type)&&ExportEventLogServlet.checkApplication(dto,applicationName)&&ExportEventLogServlet.checkIp(dto,ip)&&ExportEventLogServlet.checkSearchText(dto,searchText,searchCaseSens))
					{
					printRow(this.response,buildHtmlRow(getEventLogValues(dto),parity));
					parity=!parity;
					}
		}
	}
	// get the event values
	private String[] getEventLogValues(EventLogDTO eventLog) {
		// Cells follow the title order: severity, date, ip, type, user, application name,
		// description; each starts empty so an absent field gives an empty string.
		String[] eventLogValues = new String[7];
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		eventLogValues[0] = "";
		eventLogValues[1] = "";
		eventLogValues[2] = "";
		eventLogValues[3] = "";
		eventLogValues[4] = "";
		eventLogValues[5] = "";
		eventLogValues[6] = "";
		
		// Codes 0 to 7 map to labels, with CRITICAL and ERROR taken from the bundle; a null
		// severity is skipped before the switch unboxes it, and any other code leaves the cell
		// empty.
		if (eventLog.getSeverity() != null)
		switch (eventLog.getSeverity()) {
		case EMERGENCY:
			eventLogValues[0] = "Emergency";
			break;
		case ALERT:
			eventLogValues[0] = "Alert";
			break;
		case CRITICAL:
			eventLogValues[0] = rb.getProps().getProperty("severity.critical");
			break;
		case ERROR:
			eventLogValues[0] = rb.getProps().getProperty("severity.error");
			break;
		case WARNING:
			eventLogValues[0] = "Warning";
			break;
		case NOTICE:
			eventLogValues[0] = "Notice";
			break;
		case INFORMATIONAL:
			eventLogValues[0] = "Informational";
			break;
		case DEBUG:
			eventLogValues[0] = "Debug";
			break;
			
		}
		// Formatting a null date throws; catching it keeps the empty date cell.
		try {
			eventLogValues[1] = dateFormat.format(eventLog.getDate());
		} catch (Exception e) {
		}
		if (eventLog.getIp() != null)
			eventLogValues[2] = eventLog.getIp();
		if (eventLog.getType() != null)
			eventLogValues[3] = eventLog.getType();
		if (eventLog.getUser() != null)
			eventLogValues[4] = eventLog.getUser();
		if (eventLog.getApplication() != null
				&& eventLog.getApplication().getName() != null) {
			eventLogValues[5] = eventLog.getApplication().getName();
		}
		if (eventLog.getDesc() != null)
			eventLogValues[6] = eventLog.getDesc();
		return eventLogValues;
	}

	/*
	 * return column titles from properties file and the order in which they
	 * should appear
	 */
	public static String[] getColumnTitles() {
		Object arr[]= null;
		// A missing key falls back to the key inside @@@ markers; application names sit under the
		// event.category title.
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
