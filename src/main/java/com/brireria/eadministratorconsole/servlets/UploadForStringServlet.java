/*
 * Echoes the content of an uploaded multipart file back to the client as text, without storing it.
 */
package com.brireria.eadministratorconsole.servlets;

import com.brireria.common.servlets.multipart.MultipartServlet;
import com.brireria.common.servlets.multipart.ParamPart;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sends to client the content of the uploaded file.
 * 
 */
public class UploadForStringServlet extends MultipartServlet{

	/**
	 * 0x400000 is 4194304 bytes, a larger cap than the 1000000 bytes used by the image uploads
	 * here.
	 */
	private static final int maxSizeOfContent = 0x400000; 

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.getWriter().print("POST ONLY");
	}

	@Override
	protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		dealWithParts(request, maxSizeOfContent, "fileId", "fileSize");
		// Missing content prints an empty body; the bytes are decoded with the platform default
		// charset, since no charset is given.
		response.getWriter().print(content == null ? "" : new String(content));

	}

	@Override
	protected void dealWithIdParam(ParamPart aIdPart) {
		//do nothing
		
	}
	

}
