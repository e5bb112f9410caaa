/*
 * Serves a help file named in the request path from a help jar. The path info is split into a
 * context, a file name and an extension. The jar folder comes from the helpConfiguration bean, or
 * from WEB-INF/lib if it has no text. Each file in that folder is scanned for a manifest whose
 * help-servlet-context matches, and the entry under its help-jar-root is streamed back. Parse and
 * read failures produce a small HTML error page.
 */
package com.brireria.help.servlets;

import com.brireria.help.HelpConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;
import java.util.regex.MatchResult;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Serve request for help file
 * 
 */
public class HelpServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	private Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * default constructor
	 */
	public HelpServlet() {
		super();
	}
	
	/**
	 * Process request for download help file
	 * 
	 * @param  request servlet request
	 * @param  response servlet response
	 */	
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		logger.info("doGet...call");
		String servletPath = request.getPathInfo();
		
		String paramServletContext=null;
		String paramFileName=null;
		String paramFileExt=null;
	
		// A null path info becomes an empty string, so findInLine finds nothing and match()
		// throws, which leads to the error page; for example "/guide/intro.html" gives "guide/",
		// "intro" and "html".
		Scanner s = new Scanner(servletPath == null ? "" : servletPath);		
		try
		{			
			MatchResult result;		
			s.findInLine("/(\\w+)/(\\w+)\\.(\\w+)");
			result = s.match();
			// A slash is appended so the context compares directly with manifest values written
			// like "guide/".
			paramServletContext = result.group(1)+"/";
			paramFileName = result.group(2);
			paramFileExt = result.group(3);
		}
		catch(Exception e) {
			logger.error("doGet...wrong file name");
			printError(response, "Sorry, file not found");
			return;
		} 
		finally {
			s.close();
		}
		
		ServletContext ctx = getServletContext();
		InputStream fIn = null;
		
		String libdir = ((HelpConfiguration) WebApplicationContextUtils.getWebApplicationContext(ctx).getBean("helpConfiguration")).getHelpJarFolder();
		if (!StringUtils.hasText(libdir)) {
			libdir = ctx.getRealPath("/WEB-INF/lib");
		}
					
		try
		{
			File currentDir = new File(libdir);
			String list[] = null;

			if (currentDir.isDirectory()) {
				list = currentDir.list();
			}
			
			// If the folder is not a directory or cannot be listed, the method returns without
			// writing any response body.
			if(list == null) {
				return;
			}
			
			for(int i=0; i<list.length; i++) {
				String filename = libdir + "/" + list[i];
				// Every file in the folder is opened as a jar; an exception here or later ends the
				// scan and goes to the catch below.
				JarFile jarFile = new JarFile(filename);
				try {
				// The manifest is read through its own stream, and getManifest closes that stream.
				Manifest m = getManifest(new FileInputStream(filename));
				if(m!= null) {
					m.getMainAttributes();
					Attributes mainAttributes = m.getMainAttributes();
					String paramHelpServletCtx = mainAttributes.getValue("help-servlet-context");
					String paramHelpJarRoot = mainAttributes.getValue("help-jar-root");
					// A jar qualifies only if both attributes are present and the context string
					// matches exactly.
					boolean jarQualifies = ((paramHelpServletCtx !=null) &
							(paramHelpJarRoot != null))&&
							(paramHelpServletCtx.compareTo(paramServletContext)==0);
					if(jarQualifies) {
						logger.info("doGet...catch jar");
						
						Enumeration jarFileEnumeration = jarFile.entries();
					
						while(jarFileEnumeration.hasMoreElements()) {
							JarEntry jarEntry = (JarEntry)jarFileEnumeration.nextElement();
							// The entry name is the plain concatenation of the root and the file
							// name, so a root of "docs/" with "intro.html" looks for
							// "docs/intro.html".
							if(jarEntry.getName().compareTo(paramHelpJarRoot+paramFileName+"."+paramFileExt)==0) {
								ServletOutputStream fOut = response.getOutputStream();
								
								fIn = jarFile.getInputStream(jarEntry);
															
								int c = fIn.read();
								while (c >= 0) {
				                    fOut.write(c);
				                    c = fIn.read();
				                }
								// Stops at the first matching entry, and the finally block closes
								// the jar; if no jar matches, the response stays empty.
								return;
							}	
						}
					}
				}
				} finally {
					jarFile.close();
				}
			}
		}
		catch(Exception e) {
			logger.error("file not found...");
			printError(response, "Sorry, file not found");
		}
	}
	 
	/**
	 * The jar stream is closed on both success and failure, and errors raised by the second close
	 * are ignored.
	 */
	private static Manifest getManifest(InputStream is) throws IOException {
        	JarInputStream jarInputStream = null;
        	try {
			jarInputStream = new JarInputStream(is);
			Manifest mainfest = jarInputStream.getManifest();
			jarInputStream.close();
			jarInputStream = null;
			return mainfest;
        	}finally{
        		try {
        			if(jarInputStream != null) {
        				jarInputStream.close();
        			}   
		} catch (Throwable ingore) {
		}
        	}
	}
	
	private void printError(HttpServletResponse response, String paramError) throws ServletException, IOException {
		ServletOutputStream fOut = response.getOutputStream();
		response.setContentType("text/html");
	      fOut.println("<html>"); 
	      fOut.println("<head><title>Download servlet error</title></head>"); 
	      fOut.println("<body>"); 
	      // The message goes into the heading as it is given.
	      fOut.println("<h1>"+paramError+"</h1>"); 
	      fOut.println("</body></html>"); 
	}
}
