package com.brireria.commons.communication.serviceDesk.service;

/**
 * Specific class describing login.
 */
public class AcLogin {

	/**
	 * Public and mutable; the constructor stores the given login unchecked, null included.
	 */
	public String assignedToUserLogin;

	/**
	 * Constructor.
	 * 
	 * @param assignedToUserLogin to set
	 */
	public AcLogin(final String assignedToUserLogin) {
		this.assignedToUserLogin = assignedToUserLogin;
	}

}
