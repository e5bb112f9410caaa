package com.brireria.eadministratorconsole.servlets;

import com.brireria.eadministratorconsole.pluginmanager.PluginManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Returns from the plugin manager the selected swf file
 * 
 */
public class PluginDownloadServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * Reads a request from HttpServletRequest and also returns the selected swf file in 
	 * the HttpServletResponse
	 * 
	 * @param req Request
	 * @param res Response
	 * @throws javax.servlet.ServletException ServletException
	 * @throws IOException IOException
	 */
	public void doGet( HttpServletRequest req, HttpServletResponse res ) throws ServletException, IOException
	{
		logger.info("doGet: start");
		ApplicationContext webApplicationContext = WebApplicationContextUtils
		.getWebApplicationContext( getServletContext() );
		PluginManager pluginManager = (PluginManager) webApplicationContext
		.getBean("pluginManager");
		
		String [] uids = req.getParameterValues("plugin");		
		if ( uids == null )
		{
			logger.info("no plugin name supplied");
			printError (res, "no plugin name supplied");
			return;
		}
		logger.info("request for uid "+uids[0]);
		
		byte[] swf = pluginManager.getPluginSwf (uids[0]);
		if ( swf == null )
		{
			logger.error("file not found in pluginManager");
			printError (res, "Sorry, file not found");
			return;
		}
		logger.info("swf byte data recieved");
		String type = "application/x-shockwave-flash";
		String filename = uids[0]+".swf";
		res.setContentType(type);
		res.addHeader("Content-Type", type);
		ServletOutputStream servletOutputStream = res.getOutputStream();
		servletOutputStream.write(swf);
		servletOutputStream.flush();
		servletOutputStream.close();
	}
	
	
	/**
	 * Prints information out to the client
	 * 
	 * @param res Response
	 * @param message error message shown in the page
	 * @throws ServletException ServletException
	 * @throws IOException IOException
	 */
	private void printError  ( HttpServletResponse res, String message )  throws ServletException, IOException
	{
		ServletOutputStream out = res.getOutputStream();
		res.setContentType("text/html");
		out.println("<html>");
		out.println("<head><title>Download servlet error</title></head>");
		out.println("<body>");
		out.println("<h1>"+message+"</h1>");
		out.println("</body></html>");
	}
}
