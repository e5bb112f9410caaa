/*
 * Holds the settings of one named database connection and converts them to and from
 * java.util.Properties through the five key constants. The constructor reads the keys and
 * getProperties writes them back, so the non-null URL, driver, user, password and dialect survive
 * a round trip. The id and connection name are not part of that round trip.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;
import java.util.Properties;

public class AcConnectionRegistryDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Property keys shared by the constructor and getProperties; changing one changes both
	 * directions.
	 */
	public static final String DATABASE_URL = "url";
	public static final String JDBC_DRIVER_CLASS = "jdbcDriverClass";
	public static final String DATABASE_USER = "user";
	public static final String DATABASE_PASSWORD = "password";

    public static final String DATABASE_DIALECT = "dialect";

	/**
	 * Defaults to 0 and is never read from Properties.
	 */
	private long id;
	private String connectionName;
	private String databaseUrl;
	private String jdbcDriverClass;
	private String databaseUser;
	private String databasePassword;
    private String databaseDialect;

	public AcConnectionRegistryDTO() {
	}

	/**
	 * A null Properties leaves every database field null, and a missing key gives null for that
	 * field.
	 */
	public AcConnectionRegistryDTO(String connectionName, Properties properties) {
		this.connectionName = connectionName;
		if (properties != null) {
			this.databaseUrl = properties.getProperty(DATABASE_URL);
			this.jdbcDriverClass = properties.getProperty(JDBC_DRIVER_CLASS);
			this.databaseUser = properties.getProperty(DATABASE_USER);
			this.databasePassword = properties.getProperty(DATABASE_PASSWORD);
            this.databaseDialect = properties.getProperty(DATABASE_DIALECT);
		}
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getJdbcDriverClass() {
		return jdbcDriverClass;
	}

	public void setJdbcDriverClass(String jdbcDriverClass) {
		this.jdbcDriverClass = jdbcDriverClass;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public String getDatabaseUrl() {
		return databaseUrl;
	}

	public void setDatabaseUrl(String databaseUrl) {
		this.databaseUrl = databaseUrl;
	}

	public String getDatabaseUser() {
		return databaseUser;
	}

	public void setDatabaseUser(String databaseUser) {
		this.databaseUser = databaseUser;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

    public String getDatabaseDialect() {
        return databaseDialect;
    }

    public void setDatabaseDialect(String databaseDialect) {
        this.databaseDialect = databaseDialect;
    }

    /**
     * Builds a new Properties on each call and skips null fields, because Properties.setProperty
     * throws NullPointerException for a null value; with only url and user set, the result has two
     * entries.
     */
    public Properties getProperties(){
		final Properties ret = new Properties();
		if (databaseUrl != null)
			ret.setProperty(DATABASE_URL, databaseUrl);
		if (jdbcDriverClass != null)
			ret.setProperty(JDBC_DRIVER_CLASS, jdbcDriverClass);
		if (databaseUser != null)
			ret.setProperty(DATABASE_USER, databaseUser);
		if (databasePassword != null)
			ret.setProperty(DATABASE_PASSWORD, databasePassword);
        if (databaseDialect != null)
            ret.setProperty(DATABASE_DIALECT, databaseDialect);
		return ret;
	}

}
