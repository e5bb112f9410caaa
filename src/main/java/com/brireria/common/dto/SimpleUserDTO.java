package com.brireria.common.dto;

import java.io.Serializable;

/**
 * The user as logout needs it: only the login.
 */
public class SimpleUserDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String user_login;
	public SimpleUserDTO() {
	}
	public String getUser_login() {
		return user_login;
	}
	public void setUser_login(String user_login) {
		this.user_login = user_login;
	}
}
