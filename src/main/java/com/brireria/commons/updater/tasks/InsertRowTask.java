/*
 * Inserts one row into a table from the "table.name", "col.names" and "col.values" properties.
 * execute stores these in fields and calls the inherited prepareValues. On SQL Server it switches
 * identity insert on when the table has an identity column. Values text containing the
 * {vx_updater_blob} marker goes to the inherited executePrepared; any other values text goes to
 * executeBatch, which splices it straight into the SQL. constructStatement, an override of the
 * parent, builds the placeholder form with one ? per entry of the inherited colValues list.
 */
package com.brireria.commons.updater.tasks;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class InsertRowTask extends AbstractBlobSupportTask {

	private static Logger logger = Logger.getLogger(InsertRowTask.class);

	/**
	 * These three fields are set at the start of each execute and read by executeBatch,
	 * constructStatement and findIdentityColumn, so those methods depend on execute having filled
	 * them first.
	 */
	private String tableNameParam;
	private String namesParam;
	private String valuesParam;
	

	/**
	 * Extract data & names
	 * 
	 * @param conn
	 * @throws SQLException
	 */
	@Override
	protected void execute(final Connection conn) throws SQLException {
		this.tableNameParam = properties.get("table.name");
		this.namesParam = properties.get("col.names");
		this.valuesParam = properties.get("col.values");
		
		// The lower-cased JDBC driver name selects the SQL Server handling; with any other driver
		// the identity check is skipped.
		final String dialect = conn.getMetaData().getDriverName().toLowerCase();

		prepareValues(valuesParam);

		boolean identityColumn = false;
		if (dialect.contains("sql server")) {
			identityColumn = findIdentityColumn(conn);
		}

		// The raw values text decides the path: one occurrence of the blob marker anywhere sends
		// the whole row through the prepared path.
		if (this.valuesParam.contains("{vx_updater_blob}"))
			executePrepared(conn);
		else
			executeBatch(conn);

		// Reached only after the insert returns, and restores the setting that findIdentityColumn
		// switched on.
		if (identityColumn) {
			final Statement statement = conn.createStatement();
			statement.execute("SET IDENTITY_INSERT " + this.tableNameParam + " OFF");
		}
	}

	@Override
	protected void executeBatch(final Connection conn) throws SQLException {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(this.tableNameParam)
			.append("(").append(this.namesParam)
			.append(") values (")
			.append(this.valuesParam).append(")");

		Statement stm = conn.createStatement();
		stm.addBatch(sql.toString());

		logger.debug("sql: " + sql.toString());
		stm.executeBatch();
	}
	
	@Override
	protected String constructStatement() {
		StringBuilder sql = new StringBuilder();
		sql.append("insert into ").append(this.tableNameParam)
			.append("(").append(this.namesParam)
			.append(") values (");
		
		// Appends one ? per value and closes the parenthesis after the last one; for three values
		// this gives values (?,?,?). With an empty colValues list no closing parenthesis is
		// written.
		for (int i = 0; i < this.colValues.size(); i++) {
			sql.append("?");
			if (this.colValues.size() > i + 1)
				sql.append(",");
			else
				sql.append(")");
		}
		
		return sql.toString();
	}

	/**
	 * Patch for allowing to insert identity columns in SQL Server
	 * 
	 * return true if table has identity property
	 */
	public boolean findIdentityColumn(final Connection conn) throws SQLException {
		StringBuilder strBuilder = new StringBuilder();
		// Counts tables with this name whose TableHasIdentity property is 1, using
		// information_schema and OBJECTPROPERTY; the table name is spliced into the query text.
		strBuilder.append("SELECT count(*) FROM information_schema.tables ")
				.append("WHERE table_name = '").append(this.tableNameParam).append("' ")
				.append("AND OBJECTPROPERTY(OBJECT_ID(TABLE_NAME), 'TableHasIdentity') = 1");

		final PreparedStatement statement = conn.prepareStatement(strBuilder.toString());
		final ResultSet resultSet = statement.executeQuery();

		if (resultSet.next()) {
			final int rows = resultSet.getInt(1);

			// Switching identity insert on here, before returning true, lets the following insert
			// write explicit identity values; execute switches it off again afterwards.
			if (rows > 0) {
				final Statement turnOnStatement = conn.createStatement();
				turnOnStatement.execute("SET IDENTITY_INSERT " + this.tableNameParam + " ON");
				resultSet.close();
				statement.close();
				return true;
			} else
				logger.info(this.tableNameParam + " has no identity column");
		}
		resultSet.close();
		statement.close();
		return false;
	}
}
