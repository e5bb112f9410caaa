/*
 * Checks whether a table named by the "value" property exists. execute picks a catalog count query
 * for the connection's dialect, binds the name, and returns true when the count is positive.
 * TableNotExistsCondition inverts this result.
 */
package com.brireria.commons.updater.conditions;

import com.brireria.commons.updater.SupportedDialect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Condition which checks if table exists in schema. It uses dialect-specific
 * query.
 * 
 */
public class TableExistsCondition extends AbstractCondition {

	/**
	 * Oracle: only the connecting user's tables are searched, and the name is compared exactly as
	 * given.
	 */
	private static String ORACLE_TABLE_LOOKUP_QUERY = "select count(*) "
			+ "from ALL_ALL_TABLES where TABLE_NAME = ? AND OWNER = USER";

	/**
	 * MySQL: the search is limited to the current database.
	 */
	private static String MYSQL_TABLE_LOOKUP_QUERY = "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE() and table_name = ?";

	/**
	 * SQL Server: lower() on both sides makes the match case-insensitive, so "Orders" finds
	 * ORDERS.
	 */
	private static String MSSQL_TABLE_LOOKUP_QUERY = "select count(*) "
			+ "from INFORMATION_SCHEMA.TABLES where lower(TABLE_NAME) = lower(?) ";
	
	/**
	 * H2: the argument is upper-cased first, so a lower-case name matches a table stored in upper
	 * case.
	 */
	private static String H2_TABLE_LOOKUP_QUERY = "Select count(*)" +
			" FROM INFORMATION_SCHEMA.TABLES" +
			" where TABLE_NAME = upper(?)";

	@Override
	public Boolean execute(Connection connection) throws SQLException {

		Boolean result = false;

		String query = "";
		
		SupportedDialect dialect = SupportedDialect.forConnection(connection);
		switch(dialect){
		case ORACLE:
			query = ORACLE_TABLE_LOOKUP_QUERY;
			break;
		case MYSQL:
			query = MYSQL_TABLE_LOOKUP_QUERY;
			break;
		case MSSQL:
			query = MSSQL_TABLE_LOOKUP_QUERY;
			break;
		case H2:
			query = H2_TABLE_LOOKUP_QUERY;
			break;
		default:
			logger.error("Wrong driver name. Expected Oracle,MySQL,MSSQL or H2");
		}

		PreparedStatement pStatement = connection.prepareStatement(query);
		pStatement.setString(1, getProperty("value"));

		ResultSet resultSet = pStatement.executeQuery();
		// COUNT(*) returns a single row, and any positive value means the table exists.
		if (resultSet.next()) {
			if (resultSet.getInt(1) > 0)
				result = true;
		}
		resultSet.close();
		pStatement.close();
		return result;
	}
}
