/*
 * Accepts a multipart POST holding a report template package and passes its bytes to the
 * reportTemplateService bean. The reply is "OK" once the service returns. A GET request only gets
 * the text "POST ONLY".
 */
package com.brireria.eadministratorconsole.servlets;

import com.brireria.common.servlets.multipart.MultipartServlet;
import com.brireria.common.servlets.multipart.ParamPart;
import com.brireria.reports.ReportTemplateService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class AddTemplatePackageServlet extends MultipartServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * 4 * 1024 * 1024 = 4,194,304 bytes, the size limit passed to dealWithParts.
	 */
	private static final int maxSizeOfContent = 1024 * 1024 * 4; // 4Mb
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resp.getWriter().print("POST ONLY");
	}
	
	/**
	 * dealWithParts fills the inherited content field, which every request on this servlet
	 * instance shares. synchronized keeps one upload's bytes from being overwritten before
	 * addTemplateFromPackage reads them.
	 */
	@Override
	protected synchronized void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		ApplicationContext acontext = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
		
		dealWithParts(req, maxSizeOfContent, "fileId", "fileSize");
        
		ReportTemplateService reportService = (ReportTemplateService) acontext.getBean("reportTemplateService");
		reportService.addTemplateFromPackage(content);
		resp.getWriter().print("OK");
	}

	/**
	 * Id parts are ignored, because adding a package does not target an existing record.
	 */
	@Override
	protected void dealWithIdParam(ParamPart part) {
		//no id to deal here
	}
}
