/*
 * Sends a generated report as a file download, chosen by the "uid" request parameter. It reads the
 * file's metadata and its bytes from the reportServices bean. It names the attachment from the
 * report name, start time and extension. When the uid is missing or nothing is found, it writes a
 * small HTML error page instead.
 */
package com.brireria.eadministratorconsole.servlets;

import com.brireria.reports.ReportServices;
import com.brireria.reports.dto.ReportFileDTO;

import java.io.IOException;
import java.text.SimpleDateFormat;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DownloadServlet extends HttpServlet{

	private static final long serialVersionUID = 1L;

	private Logger logger = Logger.getLogger(this.getClass());
	
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		logger.info("doGet...call");
		ApplicationContext acontext = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
		ReportServices reportServices = (ReportServices) acontext.getBean("reportServices");
		// Only the first uid value is used; any extra values are ignored.
		String[] uid = request.getParameterValues("uid");
		if (uid == null){
			logger.info("no uid supplied");
			printError(response, "no uid supplied");
			return;
		}
		
		logger.info("request for uid " + uid[0]);
		
		ReportFileDTO fileInfo = reportServices.getReportFile(uid[0]);
		byte[] content = reportServices.getGeneratedReportByUid(uid[0]);
		
		// Both the metadata and the bytes must exist; either one missing yields the error page.
		if (fileInfo == null || content == null){
			logger.error("file not found in db");
			printError(response, "Sorry, file not found");
			return;
		}
		// The date part is month, day and four-digit year with no separators. K is the hour 0-11
		// without padding, so a 3:05 PM start gives "_305_PM" and 12:30 PM gives "_030_PM". The
		// full name has the form "Name_MMddyyyy_305_PM.ext".
		SimpleDateFormat formatter = new SimpleDateFormat("MMddyyyy_Kmm_a");
		//filename
		String filename = String.format("%s_%s.%s", fileInfo.getReportFileName(), formatter.format(fileInfo.getStartedOn()), fileInfo.getFileExt());
		
		//serve content
		response.setContentType("application/octet-stream");
		// The length comes from the byte array, so it matches exactly what write sends below.
		response.setContentLength(content.length);
		
		String headerKey = "Content-Disposition";
		String headerValue = String.format("attachment; filename=\"%s\"", filename);
		// The attachment disposition makes browsers save the file under this name rather than
		// display it.
		response.setHeader(headerKey, headerValue);
		response.getOutputStream().write(content);
	}
			
	
	
	
	/**
	 * The error page goes out with the default status, so clients can tell a failure only from the
	 * HTML.
	 */
	private void printError(HttpServletResponse response, String message) throws ServletException, IOException {
		ServletOutputStream out = response.getOutputStream();
		response.setContentType("text/html");
		
		out.println("<html>");
		out.println("<head><title>Download servlet error</title></head>");
		out.println("<body>");
		out.println("<h1>"+message+"</h1>");
		out.println("</body></html>");
	}
}
