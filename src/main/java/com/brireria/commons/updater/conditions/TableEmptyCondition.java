/*
 * Reports whether a table has no rows, optionally under a filter. getSql builds a COUNT(*) query
 * from the "value" property and the optional "where.clause" property. execute runs that query and
 * returns true when the count is zero. TableNotEmptyCondition inverts the result.
 */
package com.brireria.commons.updater.conditions;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Condition which checks if table is empty
 */
public class TableEmptyCondition extends AbstractCondition {

	/**
	 * Shadows the inherited instance logger, so SQL logging goes under this class's name even in
	 * subclasses.
	 */
	private static Logger logger = Logger.getLogger(TableEmptyCondition.class);

	@Override
	public Boolean execute(Connection connection) throws SQLException {
		Boolean result = false;

		Statement statement = connection.createStatement();
		ResultSet resultSet = statement.executeQuery(getSql());
		resultSet.next();

		result = resultSet.getInt(1) == 0;

		resultSet.close();
		statement.close();
		return result;
	}

	private String getSql() {
		// Example: value "orders" with where.clause "status = 'NEW'" gives SELECT COUNT(*) FROM
		// orders WHERE status = 'NEW'.
		String sql = "SELECT COUNT(*) FROM " + getProperty("value");
		if (getProperty("where.clause") != null) {
			sql += " WHERE " + getProperty("where.clause");
		}

		logger.info("sql: " + sql);
		return sql;
	}
}
