package com.brireria.usercontrol.service;

import com.brireria.common.dto.UserDTO;
import com.brireria.remote.RemoteContext;

import flex.messaging.FlexContext;
import flex.messaging.FlexSession;

/**
 * The user of the current call: the session attribute "authenticatedUser" of the client's
 * session, or the one an HTTP invoker call authenticated (RemoteContext).
 */
public class SessionPlugin {

	public static final String AUTHENTICATED_USER = "authenticatedUser";

	/**
	 * Returns the logged-in user of the current call, or null.
	 */
	public UserDTO getUser() {
		FlexSession session = FlexContext.getFlexSession();
		if (session != null && session.isValid()) {
			Object user = session.getAttribute(AUTHENTICATED_USER);
			if (user != null)
				return (UserDTO) user;
		}
		return (UserDTO) RemoteContext.getProperty(AUTHENTICATED_USER);
	}

	/**
	 * Keeps the user logged in for the client's session; null logs him out.
	 */
	public void setUser(UserDTO user) {
		FlexSession session = FlexContext.getFlexSession();
		if (session == null)
			return;
		if (user == null)
			session.removeAttribute(AUTHENTICATED_USER);
		else
			session.setAttribute(AUTHENTICATED_USER, user);
	}
}
