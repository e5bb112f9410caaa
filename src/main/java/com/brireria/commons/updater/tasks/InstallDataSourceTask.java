/*
 * Registers a named data source with a DataSourceInstaller. execute reads the name from
 * "dataSource.name" and builds a Properties object holding the driver class, URL, user, password
 * and dialect. Each of these five values is resolved by getParameterValue. A value written as
 * ${name}, or a plain value, is looked up in the VxPropertyConfigurer and replaced by a non-empty
 * result; otherwise it is kept as written. A missing installer, or a missing or empty parameter,
 * fails with a RuntimeException.
 */
package com.brireria.commons.updater.tasks;

import com.brireria.commons.updater.reports.DataSourceInstaller;
import com.brireria.configuration.VxPropertyConfigurer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class InstallDataSourceTask extends AbstractTask {
	private static final Logger logger = Logger.getLogger(InstallDataSourceTask.class);
	/**
	 * Matches a value that is wholly of the form ${...} and captures the text between the braces.
	 */
	private static final Pattern placeholderPatter = Pattern.compile("^\\$\\{(.+?)\\}$");
	private static final String DATA_SOURCE_NAME = "dataSource.name";
	private static final String JDBC_DRIVER_CLASS = "jdbcDriverClass";
	private static final String URL = "url";
	private static final String USER = "user";
	private static final String PASSWORD = "password";
	private static final String DIALECT = "dialect";

	private DataSourceInstaller remoteAcConnectionRegistryService;
	private VxPropertyConfigurer propertyConfigurer;

	public InstallDataSourceTask(DataSourceInstaller remoteAcConnectionRegistryService,
			VxPropertyConfigurer propertyConfigurer) {
		this.remoteAcConnectionRegistryService = remoteAcConnectionRegistryService;
		this.propertyConfigurer = propertyConfigurer;
	}

	@Override
	protected void execute(final Connection connection) throws SQLException {
		if (remoteAcConnectionRegistryService == null) {
			throw new RuntimeException("Remote AC connection registry service is not initialized.");
		}

		String connectionName = properties.get(DATA_SOURCE_NAME);
		Properties connectionParameters = new Properties();

		connectionParameters.put(JDBC_DRIVER_CLASS, getParameterValue(JDBC_DRIVER_CLASS));
		connectionParameters.put(URL, getParameterValue(URL));
		connectionParameters.put(USER, getParameterValue(USER));
		connectionParameters.put(PASSWORD, getParameterValue(PASSWORD));
		connectionParameters.put(DIALECT, getParameterValue(DIALECT));

		logger.debug("Installing data source: " + connectionName);
		remoteAcConnectionRegistryService.add(connectionName, connectionParameters);
	}

	private String getParameterValue(final String parameterName) {
		String parameterValue = null;
		String valueOrVariable = properties.get(parameterName);

		if (valueOrVariable != null && !valueOrVariable.isEmpty()) {
			final Matcher matcher = placeholderPatter.matcher(valueOrVariable);
			String variable = null;

			// Example: "${db.url}" is looked up under db.url, while a plain value such as "jdbc:x"
			// is itself used as the lookup key.
			if (matcher.matches()) {
				variable = matcher.group(1);
			} else {
				variable = valueOrVariable;
			}

			String variableValue = propertyConfigurer.getProperty(variable);

			// If the lookup gives null or empty, the original text is kept, so an unresolved
			// "${db.url}" is passed on with its braces.
			if (variableValue != null && !variableValue.isEmpty()) {
				parameterValue = variableValue;
			} else {
				parameterValue = valueOrVariable;
			}
		} else {
			throw new RuntimeException(String.format("Parameter %s is missing.", parameterName));
		}

		return parameterValue;
	}
}
