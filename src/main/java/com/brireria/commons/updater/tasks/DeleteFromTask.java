/*
 * Deletes rows from the table named by the "table.name" property, limited by the optional
 * "where.clause" property. It builds one SQL delete statement as text and runs it as a
 * single-statement batch on the given connection.
 */
package com.brireria.commons.updater.tasks;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class DeleteFromTask extends AbstractTask {

	private static Logger logger = Logger.getLogger( DeleteFromTask.class );

	/**
	 * extract tableName and where clause from properties and call delete all
	 * 
	 * @param conn
	 * @throws SQLException
	 */

	@Override
	protected void execute(Connection conn) throws SQLException {

		StringBuilder sql = new StringBuilder();
		String whereClause = properties.get("where.clause");

		sql.append("delete from ").append(properties.get("table.name"));

		// A null or empty where clause leaves the statement unrestricted, so every row of the
		// table is deleted.
		if (whereClause != null && !whereClause.isEmpty())
			sql.append(" where ").append(whereClause);

		Statement stm = conn.createStatement();
		stm.addBatch(sql.toString());

		logger.info("sql: " + sql.toString());
		stm.executeBatch();

	}

}
