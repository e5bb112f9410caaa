package com.brireria.commons.updater.conditions;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Condition which checks if the JDBC driver name contains the dialect given
 * in the "value" property, ignoring case and whitespace.
 *
 */
public class DialectCondition extends AbstractCondition {

	@Override
	public Boolean execute(Connection connection) throws SQLException {
		// Both sides are lower-cased with whitespace removed, so "My SQL" matches a driver named
		// "MySQL Connector Java". "value" must be set.
		String dialectName = connection.getMetaData().getDriverName().toLowerCase().replaceAll("\\s", "");
		return dialectName.contains(getProperty("value").toLowerCase().replaceAll("\\s", ""));
	}
}
