/*
 * Writes an uploaded image into the web application's root directory under a name given by the
 * client. doPost reads parts in order: a fileName parameter that passes checkFileName sets the
 * fileName field, and each later file part is written under that name. A file part that arrives
 * before an accepted name is skipped. The fields are shared by all requests, so they are reset at
 * the start of doPost, which is synchronized.
 */
package com.brireria.eadministratorconsole.servlets;

import com.brireria.common.servlets.multipart.FilePart;
import com.brireria.common.servlets.multipart.MultipartParser;
import com.brireria.common.servlets.multipart.ParamPart;
import com.brireria.common.servlets.multipart.Part;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet to upload image to file.
 */
public class UploadToFileServlet extends HttpServlet{
    
    private static final long serialVersionUID = 1L;

    private Logger logger = Logger.getLogger(getClass());
    private String fileName;
    private String path;
	
	/**
	 * GET requests get an empty response.
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		
	}

	@Override
	protected synchronized void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		path=this.getServletContext().getRealPath("/");
		fileName = null;
		MultipartParser parser = new MultipartParser(req, 1000000);
		// Parts are read one at a time in request order, which is why fileName must come before
		// the file.
		Part part = parser.readNextPart();
		while(part != null){
			if(part.isParam()){
					dealWithParam(part);
			}else if(part.isFile()){
					dealWithFile(part);
			}
			part = parser.readNextPart();
		}
		
	}

	
	/**
	 * Reads next parameter from part. Parameter should be stored before the data.
	 * 
	 * @param aPart part.
	 */
	private void dealWithParam(Part aPart) {
		ParamPart paramPart = (ParamPart)aPart;
		// Other parameters are ignored.
		if(paramPart.getName().equals("fileName")){
			String fileNameValue;
			try {
				fileNameValue = paramPart.getStringValue();
				if(this.checkFileName(fileNameValue)){
					// The name is kept as sent, in its original case; only checkFileName works on
					// a lowercased copy.
					fileName = fileNameValue;
				}else{
					logger.warn("bad format of picture fileName= "+fileNameValue);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	private void dealWithFile(Part aPart){
		// Without an accepted name the file part is dropped.
		if(fileName==null){
			return;
		}
		FilePart filePart = (FilePart)aPart;
		if(filePart.isFile()){
			File file = new File(path+"/"+fileName);
			try {
				filePart.writeTo(file);
			} catch (IOException e) {
				e.printStackTrace();
				// The write failure is rethrown unchecked, so it propagates out of doPost.
				throw new RuntimeException("Unable to write file " + fileName, e);
			}
		}
		
	}

	/**
	 * Provides checking of type file by name.
	 * 
	 * @param name - name of file.
	 */
	private boolean checkFileName(String name) {
		name = name.toLowerCase();
		// Accepts exactly one extension, jpg, jpeg, png or gif, in any case, after a prefix with
		// no dot, slash or backslash, so the file stays in the root directory: Photo.PNG passes,
		// a.b.png and ../x.png fail, and a bare .gif passes.
		if(name.matches("[^\\./\\\\]*\\.jpg")){
			return true;
		}else if(name.matches("[^\\./\\\\]*\\.jpeg")){
			return true;
		}else if(name.matches("[^\\./\\\\]*\\.png")){
			return true;
		}else if(name.matches("[^\\./\\\\]*\\.gif")){
			return true;
		}else{
			return false;
		}
	}
	
}
