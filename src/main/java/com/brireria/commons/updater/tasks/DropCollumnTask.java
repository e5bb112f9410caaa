/*
 * Drops one column from a table. It joins the "table.name" and "column.name" properties into an
 * alter table statement, logs the SQL and runs it as a single-statement batch.
 */
package com.brireria.commons.updater.tasks;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class DropCollumnTask extends AbstractTask {
	
	private static Logger logger = Logger.getLogger( DropCollumnTask.class );

	/*
	 * extract tableName and column name from properties
	 */

	@Override
	protected void execute(Connection conn) throws SQLException {

		StringBuilder sql = new StringBuilder();
		// Both names are appended as plain text; a missing property is appended by StringBuilder
		// as the word null.
		sql.append("alter table ").append(properties.get("table.name")).append(" drop column ").append(properties.get("column.name"));
		
		Statement stm = conn.createStatement();
		stm.addBatch(sql.toString());

		logger.info("sql: " + sql.toString());
		stm.executeBatch();

	}

}
