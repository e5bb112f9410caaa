/*
 * Answers a GET request with the caller's address as the response text and logs it at info level;
 * a POST request is accepted but writes nothing.
 */
package com.brireria.eadministratorconsole.servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetClientIPAddressServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Logger for this class 
	 */
	private static Logger logger = Logger
	.getLogger( GetClientIPAddressServlet.class );

	protected void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
	{
		// getRemoteAddr gives the address of the direct peer, which is a proxy's address when the
		// request passed through one.
		String ipAddress = request.getRemoteAddr();
		logger.info("Ip address: "+ipAddress);
		PrintWriter out = response.getWriter();
		out.write(ipAddress);
		out.flush();
	}
	protected void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
	{
		
	}
}
