/*
 * Stores an uploaded multipart image as the logo of the Ribbon record chosen by the ribbon_id
 * part.
 */
package com.brireria.eadministratorconsole.servlets;

import com.brireria.common.servlets.multipart.MultipartServlet;
import com.brireria.common.servlets.multipart.ParamPart;
import com.brireria.eadministratorconsole.core.dao.RibbonDAO;
import com.brireria.eadministratorconsole.model.Ribbon;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Servlet to save logo for ribbon.
 */
public class SaveRibbonWithLogoServlet extends MultipartServlet{

    private RibbonDAO ribbonDAO;
    private Ribbon ribbon;

    private static final long serialVersionUID = 1L;

    /**
     * Synchronized because the DAO and the loaded ribbon are instance fields shared by all
     * requests; ribbon is cleared first so an earlier request's record cannot be saved with new
     * content.
     */
    @Override
    protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
	    throws ServletException, IOException {
	
	    ribbonDAO = (RibbonDAO)WebApplicationContextUtils.getWebApplicationContext(
		    this.getServletContext()).getBean("ribbonDao");
	    ribbon = null;
	    //up to 1000000 bytes
	    dealWithParts(request,1000000, "ribbon_id", "imageSize");
	    // ribbon is assigned only in dealWithIdParam, so the save happens only when an id part was
	    // handled and getById found a record.
	    if(ribbon != null){
		ribbon.setApplicationLogo(content);
		ribbonDAO.save(ribbon);
	    }

    }

    @Override
    protected void dealWithIdParam(ParamPart aIdPart) {
	String strId;
	try {
	    strId = aIdPart.getStringValue();
	    // A non-numeric id makes parseLong throw NumberFormatException, which escapes this catch.
	    ribbon = (Ribbon)ribbonDAO.getById(Long.parseLong(strId));
	} catch (UnsupportedEncodingException e) {
	    logger.error(e,e);
	}

    }

}
