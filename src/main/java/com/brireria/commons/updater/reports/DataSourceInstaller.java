package com.brireria.commons.updater.reports;

import java.util.Properties;

/**
 * Registers a named database connection where reports are installed (the console's connection
 * registry). The properties keys are jdbcDriverClass, url, user, password and dialect.
 */
public interface DataSourceInstaller {

	public void add(String name, Properties connectionParameters);

	/**
	 * Tells whether a connection of this name is registered.
	 */
	public boolean exists(String name);
}
