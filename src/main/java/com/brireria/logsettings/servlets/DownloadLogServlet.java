/*
 * Serves a log file as a download. It gets the service bean from the web application's Spring
 * context and exchanges the uid request parameter for a file path through the single-use map. It
 * then reads the file and writes its bytes as an attachment. A missing uid, an unknown or used
 * uid, or a path that is not a known log file gives an HTML error page instead.
 */
package com.brireria.logsettings.servlets;

import com.brireria.logsettings.service.LogSettingsServices;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DownloadLogServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private Logger logger = Logger.getLogger("fenberen-service");
	
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		logger.info("doGet...call");
		
		ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
		LogSettingsServices logSettingsServices=(LogSettingsServices)appContext.getBean("logSettingsServices");

		String path;
		byte[] file;
		
		// Only the first uid value is used when several are sent.
		String[] requestParam = req.getParameterValues("uid");
		if (requestParam == null ) {
			logger.info("no uid supplied");
			printError(resp, "no uid supplied");
			return;
		}
		logger.info("request for uid " + requestParam[0]);
		// Redeeming consumes the id, so a repeated request with the same uid gets the error page.
		path = logSettingsServices.getFilePath(requestParam[0]);
		file = path == null ? null : logSettingsServices.getLogFile(path);
		
		if (path == null || file == null) {
			logger.error("file not found");
			printError(resp, "Sorry, file not found");
			return;
		}
		resp.setContentType("application/octet-stream");
		resp.setContentLength(file.length);
		
		// Takes the last path segment for the download name: /var/log/app.log gives app.log, and a
		// backslash is tried only when there is no forward slash.
		int index = path.lastIndexOf("/");
		if (index == -1) {
			index = path.lastIndexOf("\\");
		}
		String filename;
		if (index == -1) {
			filename = path;
		} else {
			filename = path.substring(index + 1);
		}
		
		resp.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
		ServletOutputStream out = resp.getOutputStream();
		out.write(file);
		return;
	}
	
	private void printError(HttpServletResponse resp, String message) throws ServletException, IOException {
		// The content type is still set before anything is written to the stream.
		ServletOutputStream out = resp.getOutputStream();
		resp.setContentType("text/html");
		out.println("<html>");
		out.println("<head><title>Error</title></head>");
		out.println("<body>");
		out.println("<h1>" + message + "</h1>");
		out.println("</body></html>");
	}
}
