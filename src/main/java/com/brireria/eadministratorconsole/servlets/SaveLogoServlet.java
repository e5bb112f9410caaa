/*
 * Stores an uploaded multipart image as the application logo of the GlobalSettings record chosen
 * by the settings_id part.
 */
package com.brireria.eadministratorconsole.servlets;

import com.brireria.common.servlets.multipart.MultipartServlet;
import com.brireria.common.servlets.multipart.ParamPart;
import com.brireria.eadministratorconsole.core.dao.GlobalSettingsDAO;
import com.brireria.eadministratorconsole.model.GlobalSettings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Servlet to save logo.
 *	
 */
public class SaveLogoServlet extends MultipartServlet{

private GlobalSettingsDAO settingsDAO;
private GlobalSettings settings;

	private static final long serialVersionUID = 1L;

	/**
	 * Synchronized because the DAO and the loaded record sit in instance fields shared by all
	 * requests; settings is reset to null first so a previous request's record is not saved again.
	 */
	@Override
	protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		settingsDAO = (GlobalSettingsDAO)WebApplicationContextUtils.getWebApplicationContext(
				this.getServletContext()).getBean("globalSettingsDao");
		settings = null;
		//up to 1000000 bytes
		dealWithParts(request,1000000, "settings_id", "imageSize");
		// settings is set only in dealWithIdParam, so nothing is saved unless an id part was
		// handled and getById returned a record.
		if(settings!=null){
			settings.setApplicationLogo(content);
			settingsDAO.save(settings);
			
		}
		
	}

	@Override
	protected void dealWithIdParam(ParamPart aIdPart) {
		String strId;
		try {
			strId = aIdPart.getStringValue();
			// A non-numeric id makes parseLong throw NumberFormatException, which this catch does
			// not handle.
			settings = (GlobalSettings)settingsDAO.getById(Long.parseLong(strId));
		} catch (UnsupportedEncodingException e) {
			logger.error(e,e);
		}
		
	}

}
