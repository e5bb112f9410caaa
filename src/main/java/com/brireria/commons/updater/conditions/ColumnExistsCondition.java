/*
 * Decides whether a column exists in the current schema. execute reads a "table,column" pair from
 * the "value" property, upper-cases both names, and picks a catalog count query for the
 * connection's dialect. It binds the two names and returns true when the count is positive.
 * ColumnNotExistsCondition inverts this result.
 */
package com.brireria.commons.updater.conditions;

import com.brireria.commons.updater.SupportedDialect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Condition which checks if table column exists in schema. It uses dialect-specific
 * query.
 *
 */
public class ColumnExistsCondition extends AbstractCondition {

	/**
	 * Oracle: only tables owned by the connecting user are searched, and both bound names go
	 * through UPPER.
	 */
	private static String ORACLE_TABLE_COLUMN_LOOKUP_QUERY = "SELECT COUNT(*)"
			+ " FROM ALL_TAB_COLUMNS"
			+ " WHERE table_name = UPPER(?)"
			+ " AND column_name = UPPER(?)"
			+ " AND OWNER = USER";

	/**
	 * MySQL: the search is limited to the current database, and the names are compared as bound,
	 * which execute has already upper-cased.
	 */
	private static String MYSQL_TABLE_COLUMN_LOOKUP_QUERY = "SELECT COUNT(*)"
			+ " FROM information_schema.COLUMNS"
			+ " WHERE table_schema = DATABASE()"
			+ " AND table_name = ?"
			+ " AND column_name = ?";

	/**
	 * SQL Server: the catalog names are upper-cased so that they compare against the upper-cased
	 * arguments.
	 */
	private static String MSSQL_TABLE_COLUMN_LOOKUP_QUERY = "select count(*) "
			+ "from INFORMATION_SCHEMA.COLUMNS where upper(table_name) = ? AND upper(column_name) = ?";
	
	private static String H2_TABLE_COLUMN_LOOKUP_QUERY = "Select count(*)" +
			" FROM INFORMATION_SCHEMA.COLUMNS" +
			" where TABLE_NAME = ?" +
			" AND COLUMN_NAME = ?";
	
	/**
	 * Positions of the table and column names in the comma-split "value" property.
	 */
	private final int TABLE_INDEX = 0;
	private final int COLUMN_INDEX = 1;

	@Override
	public Boolean execute(Connection connection) throws SQLException {

		Boolean result = false;

		String[] split;
		String tableArg, columnArg;
		tableArg = columnArg = null;
 
		String property = getProperty("value");
		if (property != null) {
			// Example: "orders, status" splits to ["orders", " status"], giving ORDERS and STATUS,
			// and any third element is ignored. A single name gives a split of length 1, which
			// leaves both arguments null.
			split = property.split(",");
			if (split.length > 1) {
				tableArg = split[TABLE_INDEX].trim().toUpperCase();
				columnArg = split[COLUMN_INDEX].trim().toUpperCase();
			}
		}

		// Missing or blank names throw before any query runs. For example, "orders," splits to one
		// element, and ",status" yields an empty table name.
		if (tableArg == null || tableArg.trim().isEmpty() || columnArg == null || columnArg.trim().isEmpty()) {
			final String message = "Condition checking failed in order to insufficient parameters - expected [table_name, column_name].";
			logger.error(message);
			throw new RuntimeException(message);
		}
		
		String query = "";
		
		SupportedDialect dialect = SupportedDialect.forConnection(connection);
		switch(dialect){
		case ORACLE:
			query = ORACLE_TABLE_COLUMN_LOOKUP_QUERY;
			break;
		case MYSQL:
			query = MYSQL_TABLE_COLUMN_LOOKUP_QUERY;
			break;
		case MSSQL:
			query = MSSQL_TABLE_COLUMN_LOOKUP_QUERY;
			break;
		case H2:
			query = H2_TABLE_COLUMN_LOOKUP_QUERY;
			break;
		default:
			logger.error("Wrong driver name. Expected Oracle,MySQL,MSSQL or H2");
			break;
			
		}

		PreparedStatement pStatement = connection.prepareStatement(query);
		pStatement.setString(1, tableArg);
		pStatement.setString(2, columnArg);

		ResultSet resultSet = pStatement.executeQuery();
		// COUNT(*) without grouping returns one row, and any value above zero means the column
		// exists.
		if(resultSet.next()) {
			if(resultSet.getInt(1) > 0) result = true;
		}
		resultSet.close();
		pStatement.close();
		return result;
	}

}
