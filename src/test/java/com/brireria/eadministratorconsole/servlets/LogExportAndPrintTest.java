/*
 * Logs in once over AMF, clears the event and security logs and writes the same four entries to
 * each. It then fetches the CSV export and HTML print servlets of both logs over plain HTTP. Two
 * small parsers pull the description column out of each answer, and the tests compare them as
 * sorted sets, so row order does not matter. The AMF connection is shared by all tests and closed
 * after the class. One test adds a further entry to both logs, which the severity and IP filter of
 * the others leaves out.
 */
package com.brireria.eadministratorconsole.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brireria.eadministratorconsole.core.dto.EventLogApplicationDTO;
import com.brireria.eadministratorconsole.core.dto.EventLogDTO;
import com.brireria.eadministratorconsole.core.dto.SecurityLogDTO;
import com.brireria.eadministratorconsole.core.service.LoginAndUsersAmfTest;
import com.brireria.test.ConsoleServer;

import flex.messaging.io.amf.client.AMFConnection;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * CSV export and print pages of both logs: a filter gives the same rows in both.
 */
public class LogExportAndPrintTest
{
	private static AMFConnection amf;

	@BeforeClass
	public static void fill() throws Exception
	{
		amf = ConsoleServer.openAmf();
		assertNotNull(LoginAndUsersAmfTest.login(amf, "admin", "admin"));
		// Columns are description, severity, IP and type. The filter of severity 3 and the second
		// IP keeps amf.a<b and amf.e: amf.c has another IP and amf.d severity 4, while the null
		// type of amf.e does not drop it. The '<' tests escaping on the print page.
		Object[][] rows = { { "amf.a<b", 3, "127.0.0.2", "System" }, { "amf.c", 3, "127.0.0.3", "System" }, { "amf.d", 4, "127.0.0.2", "System" }, { "amf.e", 3, "127.0.0.2", null } };
		EventLogApplicationDTO app = new EventLogApplicationDTO();
		app.setName("Console");
		EventLogDTO clearedEvent = new EventLogDTO();
		clearedEvent.setSeverity(6); clearedEvent.setIp("127.0.0.9"); clearedEvent.setApplication(app);
		// Clearing first keeps rows of earlier runs out of the filtered sets. The DTO passed with
		// each clear has severity 6 and an IP outside the filter.
		amf.call("eventServices.clearAllEventLog", clearedEvent);
		SecurityLogDTO clearedSecurity = new SecurityLogDTO();
		clearedSecurity.setSeverity(6); clearedSecurity.setIp("127.0.0.9"); clearedSecurity.setApplication(app);
		amf.call("securityServices.clearAllSecurityLog", clearedSecurity);
		for (Object[] row : rows)
		{
			EventLogDTO e = new EventLogDTO();
			// Each entry goes to both logs with identical fields, so one expected set serves both.
			e.setDesc((String) row[0]); e.setUser("amf"); e.setSeverity((Integer) row[1]); e.setIp((String) row[2]); e.setType((String) row[3]); e.setApplication(app);
			amf.call("eventServices.addEventLog", e);
			SecurityLogDTO s = new SecurityLogDTO();
			s.setDesc((String) row[0]); s.setUser("amf"); s.setSeverity((Integer) row[1]); s.setIp((String) row[2]); s.setType((String) row[3]); s.setApplication(app);
			amf.call("securityServices.addSecurityLog", s);
		}
	}

	@AfterClass
	public static void close()
	{
		amf.close();
	}

	private static String get(String path) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(ConsoleServer.baseUrl() + path).openConnection();
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8"))
		{
			// The \A delimiter makes the whole body one token; an empty body has no token and
			// gives an empty string.
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		}
	}

	/** The description column of each data row of a CSV export (header left out). */
	private static List<String> csvDescriptions(String csv)
	{
		List<String> ret = new ArrayList<String>();
		String[] lines = csv.split("\n");
		// The loop starts at 1 to skip the header. It takes the text after the last comma, so it
		// needs separator=, and descriptions without commas.
		for (int i = 1; i < lines.length; i++)
			ret.add(lines[i].substring(lines[i].lastIndexOf(',') + 1));
		return ret;
	}

	/** The last cell of each data row of a print page (header left out). */
	private static List<String> printedDescriptions(String html)
	{
		List<String> ret = new ArrayList<String>();
		String[] rows = html.split("<tr");
		// Index 0 is the text before the first row and index 1 is the header row. The cell between
		// the last <td> and the last </td> is taken, e.g. <tr><td>3</td><td>amf.e</td></tr> gives
		// amf.e; cells with attributes would not match.
		for (int i = 2; i < rows.length; i++)
			ret.add(rows[i].substring(rows[i].lastIndexOf("<td>") + 4, rows[i].lastIndexOf("</td>")));
		return ret;
	}

	private void sameRowsInExportAndPrint(String log) throws Exception
	{
		String filter = "lang=en&severity=3&ip=127.0.0.2";
		String csv = get("/Export" + log + "LogServlet?separator=,&" + filter);
		assertTrue(csv.startsWith("Severity,Date,IP address,Type,User,Category,Description"));
		// TreeSet sorts and drops duplicates, so the string is the same whatever order the servlet
		// writes rows in.
		assertEquals("[amf.a<b, amf.e]", new TreeSet<String>(csvDescriptions(csv)).toString());

		String html = get("/Print" + log + "LogServlet?" + filter);
		assertTrue(html.contains("<td>Severity</td>"));
		assertEquals("[amf.a&lt;b, amf.e]", new TreeSet<String>(printedDescriptions(html)).toString());

		// With an unknown lang and no separator parameter, the export still begins with the
		// English header and uses ';' between columns.
		assertTrue(get("/Export" + log + "LogServlet?lang=xx&severity=4").startsWith("Severity;"));
	}

	@Test
	public void eventLogExportAndPrintGiveTheSameFilteredRows() throws Exception
	{
		sameRowsInExportAndPrint("Event");
	}

	@Test
	public void securityLogExportAndPrintGiveTheSameFilteredRows() throws Exception
	{
		sameRowsInExportAndPrint("Security");
	}

	@Test
	public void aDateRangeIncludesItsLastDay() throws Exception
	{
		// dateTo is today in MM/dd/yyyy form and amf.c was written today, so it is found only if
		// the range runs to the end of that day.
		String range = "lang=en&separator=,&dateFrom=01/01/2000&dateTo=" + new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		assertTrue(csvDescriptions(get("/ExportEventLogServlet?" + range)).contains("amf.c"));
		assertTrue(csvDescriptions(get("/ExportSecurityLogServlet?" + range)).contains("amf.c"));
	}

	@Test
	public void anEntryWithoutSeverityIsInTheWholeLog() throws Exception
	{
		EventLogApplicationDTO app = new EventLogApplicationDTO();
		app.setName("Console");
		EventLogDTO e = new EventLogDTO();
		// No severity is set on this entry, unlike the seeded ones.
		e.setDesc("amf.f"); e.setUser("amf"); e.setIp("127.0.0.4"); e.setApplication(app);
		amf.call("eventServices.addEventLog", e);
		SecurityLogDTO s = new SecurityLogDTO();
		s.setDesc("amf.f"); s.setUser("amf"); s.setIp("127.0.0.4"); s.setApplication(app);
		amf.call("securityServices.addSecurityLog", s);
		for (String log : new String[] { "Event", "Security" })
		{
			// This gives eventLogIdList=all or securityLogIdList=all, the parameter that asks for
			// the whole log.
			String all = log.toLowerCase() + "LogIdList=all";
			assertTrue(csvDescriptions(get("/Export" + log + "LogServlet?lang=en&separator=,&" + all)).contains("amf.f"));
			assertTrue(printedDescriptions(get("/Print" + log + "LogServlet?lang=en&" + all)).contains("amf.f"));
		}
	}
}
