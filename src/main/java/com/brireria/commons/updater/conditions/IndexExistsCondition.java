/*
 * Checks whether an index named by the "value" property exists. execute chooses a count query for
 * the connection's dialect, binds the name, and returns true when the count is positive. Oracle
 * and MySQL compare the name as given, while SQL Server and H2 normalise its case.
 */
package com.brireria.commons.updater.conditions;

import com.brireria.commons.updater.SupportedDialect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Condition which checks if table index exist in schema. It uses dialect
 * specific query.
 * 
 */
public class IndexExistsCondition extends AbstractCondition {

	/**
	 * Oracle: only indexes owned by the connecting user are counted.
	 */
	private static String ORACLE_INDEX_LOOKUP_QUERY = "select count(*) "
			+ "from dba_indexes where index_name = ? and owner = USER";

	/**
	 * MySQL: information_schema.statistics has one row per indexed column, so a multi-column index
	 * counts above 1, which still yields true.
	 */
	private static String MYSQL_INDEX_LOOKUP_QUERY = "SELECT COUNT(*) FROM information_schema.statistics WHERE INDEX_NAME = ? ";

	/**
	 * SQL Server: the join keeps only indexes on tables, and lower() on both sides makes the match
	 * case-insensitive.
	 */
	private static String MSSQL_INDEX_LOOKUP_QUERY = "SELECT count(*) "
			+ "FROM sys.indexes i INNER JOIN sys.tables t ON i.object_id = t.object_id "
			+ "where lower(i.name) = lower(?) ";
	
	/**
	 * H2: the argument is upper-cased before it is compared with the stored index name.
	 */
	private static String H2_INDEX_LOOKUP_QUERY = "Select count(*)" +
			" from INFORMATION_SCHEMA.INDEXES where INDEX_NAME = upper(?)";

	@Override
	public Boolean execute(Connection connection) throws SQLException {

		Boolean result = false;
		String query = "";

		SupportedDialect dialect = SupportedDialect.forConnection(connection);
		switch (dialect) {
		case ORACLE:
			query = ORACLE_INDEX_LOOKUP_QUERY;
			break;
		case MYSQL:
			query = MYSQL_INDEX_LOOKUP_QUERY;
			break;
		case MSSQL:
			query = MSSQL_INDEX_LOOKUP_QUERY;
			break;
		case H2:
			query = H2_INDEX_LOOKUP_QUERY;
			break;
		default:
			logger.error("Wrong driver name. Expected Oracle,MySQL,MSSQL or H2");
			break;
		}

		PreparedStatement pStatement = connection.prepareStatement(query);
		pStatement.setString(1, getProperty("value"));
		ResultSet resultSet = pStatement.executeQuery();
		if (resultSet.next()) {
			if (resultSet.getInt(1) > 0)
				result = true;
		}
		resultSet.close();
		pStatement.close();
		return result;
	}

}
