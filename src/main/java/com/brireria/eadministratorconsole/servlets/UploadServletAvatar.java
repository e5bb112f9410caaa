/*
 * Saves an uploaded multipart image as the avatar of the User record named by the user_id part,
 * leaving the photo field untouched.
 */
package com.brireria.eadministratorconsole.servlets;

import com.brireria.common.servlets.multipart.MultipartServlet;
import com.brireria.common.servlets.multipart.ParamPart;
import com.brireria.eadministratorconsole.core.dao.UserDAO;
import com.brireria.eadministratorconsole.model.User;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;

    /**
     * Servlet saving the user's avatar image.
     */
    public class UploadServletAvatar extends MultipartServlet{
	private UserDAO userDAO;
	private User user;

	private static final long serialVersionUID = 1L;

	/**
	 * Synchronized since userDAO and user are shared instance fields; clearing user first keeps a
	 * previous request's user from receiving this upload.
	 */
	@Override
	protected synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
	    userDAO = (UserDAO) WebApplicationContextUtils.getWebApplicationContext(this.getServletContext())
		    .getBean("userDao");
	    user = null;
	    // up to 1000000 bytes
	    dealWithParts(request, 1000000, "user_id", "imageSize");
	    // Only dealWithIdParam assigns user, so nothing is written unless an id part arrived and
	    // getById returned a user.
	    if (user != null) {
		user.setImageAvatar(content);
		userDAO.save(user);
	    }
	}

	@Override
	protected void dealWithIdParam(ParamPart aIdPart) {
	    String strId;
	    try {
		strId = aIdPart.getStringValue();
		// parseLong throws NumberFormatException for a non-numeric id, and only
		// UnsupportedEncodingException is caught here.
		user = (User) userDAO.getById(Long.parseLong(strId));
	    } catch (UnsupportedEncodingException e) {
		logger.error(e, e);
	    }
	}
}
