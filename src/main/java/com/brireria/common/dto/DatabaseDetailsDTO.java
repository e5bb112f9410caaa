/*
 * Serializable bean holding a database connection string, a user name and a driver name. Each
 * field has its own getter and setter, nothing is checked or defaulted, and a field that is never
 * set reads as null.
 */
package com.brireria.common.dto;

import java.io.Serializable;

/**
 * JDBC URL, user and driver name of the console database.
 */
public class DatabaseDetailsDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String connectionString;
	private String databaseUser;
	private String driver;
	public DatabaseDetailsDTO() {
	}
	public String getConnectionString() {
		return connectionString;
	}
	public void setConnectionString(String connectionString) {
		this.connectionString = connectionString;
	}
	public String getDatabaseUser() {
		return databaseUser;
	}
	public void setDatabaseUser(String databaseUser) {
		this.databaseUser = databaseUser;
	}
	public String getDriver() {
		return driver;
	}
	public void setDriver(String driver) {
		this.driver = driver;
	}
}
