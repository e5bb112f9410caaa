package com.brireria.eadministratorconsole.mediator;

import java.io.Serializable;

/**
 * The database the caller names for mediator parameters whose connection is "provided": JDBC
 * driver class, URL, user and password.
 */
public class DatasourceSpec implements Serializable {
	private static final long serialVersionUID = 1L;

	private String driver;
	private String url;
	private String user;
	private String password;

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
