/*
 * Checks whether a constraint named by the "value" property exists. execute selects a count query
 * over the catalog's constraint view for the connection's dialect, binds the name unchanged, and
 * returns true when the count is positive. The name is not case-normalised, so the case stored in
 * the catalog decides what matches.
 */
package com.brireria.commons.updater.conditions;

import com.brireria.commons.updater.SupportedDialect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Condition which checks if table constraint exist in schema. It uses dialect specific query.
 *
 */

public class ConstraintExistsCondition extends AbstractCondition {
	
	/**
	 * Oracle: only constraints owned by the connecting user are counted.
	 */
	private static String ORACLE_CONSTRAINT_LOOKUP_QUERY = "select count(*) " 
	 + "from all_constraints where constraint_name = ? and owner = USER";
	
	/**
	 * MySQL: no schema filter is applied, so a constraint with the same name in any visible schema
	 * also counts.
	 */
	private static String MYSQL_CONSTRAINT_LOOKUP_QUERY = "SELECT count(*) FROM information_schema.table_constraints WHERE CONSTRAINT_NAME = ?";
	
	private static String MSSQL_CONSTRAINT_LOOKUP_QUERY = "select count(*) "
			+ "from INFORMATION_SCHEMA.TABLE_CONSTRAINTS where CONSTRAINT_NAME = ? ";
	
	private static String H2_CONSTRAINT_LOOKUP_QUERY = "SELECT count(*)"
			+ " FROM information_schema.CONSTRAINTS"
			+ " WHERE CONSTRAINT_NAME = ?";
	

	@Override
	public Boolean execute(Connection connection) throws SQLException {

		Boolean result = false;
		String query = "";
		
		SupportedDialect dialect = SupportedDialect.forConnection(connection);
		switch(dialect){
		case ORACLE:
			query = ORACLE_CONSTRAINT_LOOKUP_QUERY;
			break;
		case MYSQL:
			query = MYSQL_CONSTRAINT_LOOKUP_QUERY;
			break;
		case MSSQL:
			query = MSSQL_CONSTRAINT_LOOKUP_QUERY;
			break;
		case H2:
			query = H2_CONSTRAINT_LOOKUP_QUERY;
			break;
		default:
			logger.error("Wrong driver name. Expected Oracle,MySQL,MSSQL or H2");
			break;
		}
		
		PreparedStatement pStatement = connection.prepareStatement(query);
		// An unregistered "value" binds null, and no row's name equals NULL, so the count is zero
		// and the result is false.
		pStatement.setString(1, getProperty("value"));
		ResultSet resultSet = pStatement.executeQuery();
		if(resultSet.next())
		{
			if(resultSet.getInt(1) > 0) result = true;
		}
		resultSet.close();
		pStatement.close();
		return result;
	}
	

}
