/*
 * Keeps a VX_UPDATES table that records which update tasks have run, per application. The
 * constructor reads connection settings from properties text, loads the JDBC driver and creates
 * the table, or adds the DESCRIPTION column if the table already exists. saveTasksToDb then
 * records each task, inserting new keys and updating status and modification time on existing
 * ones. evictOldTasks reads those rows back to drop already-run tasks from a list. All four
 * methods go through getConnection, which shares one connection field that is reopened after a
 * caller closes it.
 */
package com.brireria.commons.updater;

import com.brireria.commons.updater.conditions.ColumnExistsCondition;
import com.brireria.commons.updater.tasks.AbstractTask;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class DatabaseWrapper {

	/**
	 * DDL for the tracking table on each supported database; every variant keys rows on ID plus
	 * APPLICATION, so one ID may appear once per application.
	 */
	private static String ORA_CREATE_TABLE = 
			"CREATE TABLE VX_UPDATES (" +
				"\"ID\"     NUMBER NOT NULL ENABLE," +
				"\"APPLICATION\"   VARCHAR2(32 BYTE) NOT NULL ENABLE," +
				"\"TYPE\"   VARCHAR2(255 BYTE),"+
				"\"AUTHOR\" VARCHAR2(255 BYTE),"+
				"\"STATUS\" VARCHAR2(255 BYTE),"+
				"\"DESCRIPTION\" VARCHAR2(255 BYTE), "+
				"\"TS_CREATE\" TIMESTAMP (6),"+
				"\"TS_MOD\" TIMESTAMP (6),"+
				"CONSTRAINT \"VX_UPDATES_PK\" PRIMARY KEY (\"ID\", \"APPLICATION\"))";
	/**
	 * createTable also uses this for H2; timestamps are stored in DATE columns here.
	 */
	private static String MYSQL_CREATE_TABLE ="CREATE TABLE VX_UPDATES (" +
			"ID bigint(20) NOT NULL," +
			"TYPE   VARCHAR(255), "+
			"AUTHOR VARCHAR(255), "+
			"STATUS VARCHAR(255), "+
			"DESCRIPTION VARCHAR(255), "+
			"APPLICATION VARCHAR(255), "+
			"TS_CREATE DATE, "+
			"TS_MOD DATE, "+
			"CONSTRAINT VX_UPDATES_PK PRIMARY KEY (ID, APPLICATION))";
	
	/**
	 * SQL Server variant, with a clustered primary key on ID and APPLICATION.
	 */
	private static String MSSQL_CREATE_TABLE = "CREATE TABLE [VX_UPDATES]("+
			"[ID] [bigint] NOT NULL,"+
			"[TYPE] [nvarchar] (255) NULL,"+
			"[AUTHOR] [nvarchar](255) NULL,"+
			"[STATUS] [nvarchar](255) NULL,"+
			"[DESCRIPTION] [nvarchar](255) NULL,"+
			"[APPLICATION] [nvarchar](255) NOT NULL,"+
			"[TS_CREATE] [datetime] NULL,"+
			"[TS_MOD] [datetime] NULL,"+
			"CONSTRAINT [PK_VX_UPDATES] PRIMARY KEY CLUSTERED(" +
			"\t[ID] ASC, " +
			"[APPLICATION] ASC)" +
			"WITH (" +
			"PAD_INDEX  = OFF, " +
			"STATISTICS_NORECOMPUTE  = OFF, " +
			"IGNORE_DUP_KEY = OFF, " +
			"ALLOW_ROW_LOCKS  = ON, " +
			"ALLOW_PAGE_LOCKS  = ON) ON [PRIMARY]" +
			") ON [PRIMARY]";

	protected Logger logger = Logger.getLogger(getClass());

	/**
	 * These fields are read from the hibernate.connection.* keys; a missing key leaves its field
	 * null.
	 */
	private String jdbcDriverClass;
	private String jdbcConnectionString;
	private String user;
	private String password;	
	/**
	 * Matched by substring (Oracle, MySQL, SQLServer, H2) to choose SQL; a value that matches none
	 * makes saveTasksToDb do nothing and gives createTable an empty batch.
	 */
	private String dialect;
	
	/**
	 * Shared connection handed out by getConnection; callers close it, so the next call opens a
	 * new one.
	 */
	private Connection conn;

	/**
	 * params is text in java.util.Properties format, with lines such as hibernate.dialect=value.
	 * Class.forName registers the driver with DriverManager before createTable opens the first
	 * connection.
	 */
	public DatabaseWrapper(String params) throws Exception {

		Properties props = new Properties();
		props.load(new ByteArrayInputStream(params.getBytes()));
		
		jdbcDriverClass = (String) props.get("hibernate.connection.driver_class");
		jdbcConnectionString = (String) props.get("hibernate.connection.url");
		user = (String) props.get("hibernate.connection.username");
		password = (String) props.get("hibernate.connection.password");
		dialect = props.getProperty("hibernate.dialect");
		
		Class.forName(jdbcDriverClass);
		createTable();
	}

	protected void openConnection() throws SQLException {
		conn = DriverManager.getConnection(jdbcConnectionString, user, password);
	}	

	/**
	 * Records each task with one prepared statement reused across the loop: a new key is inserted
	 * with all details, and an existing key only gets TS_MOD and STATUS updated (H2 only inserts).
	 * A failure on one task is logged and the loop goes on; any other failure is logged and not
	 * rethrown, and the statement and connection are closed in finally.
	 */
	public void saveTasksToDb(Collection<AbstractTask> tasks) {
		Connection cn = null;
		PreparedStatement pst = null;
		try {	
			cn = getConnection();
			String sql="";
			if (dialect.contains("Oracle")){				
				// Parameters 1-2 feed the ON match, 3-4 the update and 5-12 the insert, so id,
				// application and status are each bound twice.
				sql = "MERGE INTO VX_UPDATES a "+
						"USING dual ON ( a.ID=? AND a.APPLICATION=?) "+
						"WHEN MATCHED THEN "+
						"UPDATE SET a.TS_MOD = ?, a.STATUS = ?  "+
						" WHEN NOT MATCHED THEN "+
						" INSERT (ID, "+
						"APPLICATION, "+
						"TYPE, "+
						"AUTHOR, "+
						"STATUS, "+
						"DESCRIPTION, "+
						"TS_CREATE, "+
						"TS_MOD) values(?,?,?,?,?,?,?,?)" ;			
			
				pst = cn.prepareStatement(sql);	
				for (AbstractTask task : tasks) {
					try {
						pst.setLong(1, task.id);
						pst.setString(2,task.application);
						// One timestamp per task serves as TS_MOD on update and as both TS_CREATE
						// and TS_MOD on insert.
						Timestamp ts = new Timestamp((new Date()).getTime());
						pst.setTimestamp(3,ts);
						pst.setString(4, task.status);
						//insert section
						pst.setLong(5,task.id);
						pst.setString(6,task.application);
						pst.setString(7,task.type);
						pst.setString(8,task.author);
						pst.setString(9,task.status);
						pst.setString(10,task.description);
						pst.setTimestamp(11,ts);
						pst.setTimestamp(12,ts);
						
						pst.executeUpdate();
						logger.debug("Merged data for updateId ="+task.id);
					} catch (Throwable e) {
						logger.error("Merged failed for updateId ="+task.id, e);
					}
				}
			}else if (dialect.contains("MySQL")){				
				// Here the insert values come first (1-8) and the ON DUPLICATE KEY update values
				// last (9-10), so the binding order differs from the Oracle branch.
				sql = "INSERT INTO VX_UPDATES ("
						+ "ID, APPLICATION, TYPE, AUTHOR, STATUS, DESCRIPTION, TS_CREATE, TS_MOD) values(?,?,?,?,?,?,?,?) "
						+ " ON DUPLICATE KEY "
						+ " UPDATE TS_MOD = ?, STATUS = ?";
						
				cn = getConnection();
				pst = cn.prepareStatement(sql);
				for (AbstractTask task : tasks) {					
					try {
						Timestamp ts = new Timestamp((new Date()).getTime());
						pst.setLong(1, task.id);
						pst.setString(2,task.application);
						pst.setString(3,task.type);
						pst.setString(4,task.author);
						pst.setString(5,task.status);
						pst.setString(6,task.description);
						pst.setTimestamp(7, ts);
						pst.setTimestamp(8, ts);
						pst.setTimestamp(9, ts);
						pst.setString(10, task.status);
						pst.executeUpdate();
						logger.debug("Merged data for updateId ="+task.id);
					} catch (Throwable e) {
						logger.error("Merged failed for updateId ="+task.id, e);
					}
				}								
			} else if (dialect.contains("SQLServer")){
				// Same layout as the Oracle statement: 1-2 build the SOURCE row, 3-4 the update
				// and 5-12 the insert; the trailing semicolon ends the MERGE, which SQL Server
				// requires.
				sql="MERGE VX_UPDATES AS TARGET "+
						" USING (select ? as ID, ? as APPLICATION) AS SOURCE "+
						" ON (TARGET.ID = SOURCE.ID AND TARGET.APPLICATION = SOURCE.APPLICATION ) "+
						" WHEN MATCHED THEN "+
						" UPDATE SET TARGET.TS_MOD = ?, TARGET.STATUS = ? " +
						" WHEN NOT MATCHED THEN "+
						" INSERT (ID, APPLICATION, TYPE, AUTHOR, STATUS, DESCRIPTION, TS_CREATE, TS_MOD) values(?,?,?,?,?,?,?,?);";
						
				cn = getConnection();
				pst = cn.prepareStatement(sql);
				for (AbstractTask task : tasks) {
					try {
						Timestamp ts = new Timestamp((new Date()).getTime());
						pst.setLong(1,task.id);
						pst.setString(2,task.application);
						pst.setTimestamp(3,ts);
						pst.setString(4,task.status);
						pst.setLong(5,task.id);
						pst.setString(6,task.application);
						pst.setString(7,task.type);
						pst.setString(8,task.author);
						pst.setString(9,task.status);
						pst.setString(10,task.description);
						pst.setTimestamp(11,ts);
						pst.setTimestamp(12,ts);
						pst.executeUpdate();
						logger.debug("MSSQL merged data for updateId ="+task.id);
					} catch (Throwable e) {
						logger.error("MSSQL merged failed for updateId ="+task.id, e);
					}
				}
			} else if (dialect.contains("H2")) {
				// No upsert for H2. A task whose ID and APPLICATION already exist makes the insert
				// fail, and the per-task catch logs that before moving on.
				sql="INSERT INTO VX_UPDATES ("+
						"ID, APPLICATION, TYPE, AUTHOR, STATUS, DESCRIPTION, TS_CREATE, TS_MOD) values(?,?,?,?,?,?,?,?)";
						
				cn = getConnection();
				pst = cn.prepareStatement(sql);
				for (AbstractTask task : tasks) {
					try {
						Timestamp ts = new Timestamp((new Date()).getTime());
						pst.setLong(1,task.id);
						pst.setString(2,task.application);
						pst.setString(3, task.type);
						pst.setString(4, task.author);
						pst.setString(5, task.status);
						pst.setString(6, task.description);
						pst.setTimestamp(7, ts);
						pst.setTimestamp(8, ts);
						pst.executeUpdate();
						logger.debug("Merged data for updateId ="+task.id);
					} catch (Throwable e) {
						logger.error("Merged failed for updateId ="+task.id, e);
					}
				}
			}
		} catch (Throwable e) {
			logger.error(e, e);
		} finally {
			if (pst != null) try { pst.close(); } catch (SQLException e) { logger.warn(e); }
			if (cn != null) try { cn.close(); } catch (SQLException e) { logger.warn(e); }
		}
	}

	/**
	 * Removes from the caller's list, in place, each task that already has a VX_UPDATES row. A
	 * task stays if its runatstartup is not "0", or if its runiffailed is "1" and the stored
	 * STATUS is "failed". Errors are logged and rethrown wrapped.
	 */
	public void evictOldTasks(List<AbstractTask> tasks) throws Exception {
		Connection cn = null;
		Statement pst = null;
		ResultSet rs = null;
		try {			
			List<AbstractTask> tasksToRemove = new ArrayList<AbstractTask>();
			String sql = "select ID, APPLICATION, STATUS from VX_UPDATES order by ID";
			cn = getConnection();
			pst = cn.createStatement();
			
			rs =  pst.executeQuery(sql);
			
			while (rs.next()) {
				Long id = rs.getLong(1);
				String application = rs.getString(2);
				String rsStatus = rs.getString(3);
				// A NULL application column is compared as "", so it matches only tasks whose
				// application is the empty string.
				if( application == null ) {
					application="";
				}
				// Example: a row (5, app, failed) and a task with id 5, application app,
				// runatstartup 0 and runiffailed 1 keeps the task so it runs again; with status
				// done the task is removed. The break stops at the first removable task for this
				// row.
				for (AbstractTask task : tasks) {					
					if(id.equals(task.id) && application.equals(task.application) && 
							task.runatstartup.equals("0")){
						if(!(task.runiffailed.equals("1") && rsStatus.equals("failed"))){
							tasksToRemove.add(task);
							break;
						}
					} 					
				}
			}
			logger.debug(String.format("Tasks to remove: %d", tasksToRemove.size()));
			// Removal waits until the scan ends because the list is iterated inside the row loop.
			tasks.removeAll(tasksToRemove);
		} catch (Throwable e) {
			logger.error(e, e);
			throw new Exception("evictOldTasks failed", e);
		} finally {
			if (rs != null) try { rs.close(); } catch (SQLException e) { logger.warn(e); }
			if (pst != null) try { pst.close(); } catch (SQLException e) { logger.warn(e); }
			if (cn != null) try { cn.close(); } catch (SQLException e) { logger.warn(e); }
		}

	}

	/**
	 * Reuses the shared connection while it is open and opens a new one when it is null or closed.
	 * The returned object is the shared field itself, so closing it affects every holder.
	 */
	public Connection getConnection() throws SQLException {
		Connection result = null;
		if (conn == null || conn.isClosed()) {
			openConnection();
			result = conn;
		} else {
			result = conn;
		}
		return result;
	}

	/**
	 * Tries to create VX_UPDATES for the dialect and treats the database's "already exists" error
	 * as success. The table then gets any missing DESCRIPTION column. Any other error is logged
	 * and rethrown wrapped.
	 */
	protected void createTable() throws Exception {
		Connection cn = null;
		try {
			cn = getConnection();
			Statement st = cn.createStatement();
			String createSql = "";
			if (dialect.contains("Oracle")) {
				createSql = ORA_CREATE_TABLE;
				st.addBatch(createSql);
				logger.info("createSql="+createSql);
			} else if (dialect.contains("MySQL") || dialect.contains("H2")) {
				createSql = MYSQL_CREATE_TABLE;
				st.addBatch(createSql);
				logger.info("createSql="+createSql);
			} else if (dialect.contains("SQLServer")) {
				createSql = MSSQL_CREATE_TABLE;
				st.addBatch(createSql);
				logger.info("createSql="+createSql);
			} 
			st.executeBatch();
			logger.info("VX_UPDATES table created");
		} catch (Throwable e) {
			// The error message is searched for the texts Oracle, MySQL/H2 and SQL Server use to
			// report an existing table.
			if (e.getMessage().contains("ORA-00955") 
					|| e.getMessage().contains("already exists")
					|| e.getMessage().contains("There is already an object named")) {
				logger.info("VX_UPDATES table already exists");
				// This runs before the finally block closes the connection, so the shared conn
				// that addNewColumn uses is still open.
				addNewColumn("DESCRIPTION");
				
			} else {
				logger.error(e, e);
				throw new Exception("create VX_UDPATES table failed", e);
			}
		} finally {
			if (cn != null) try { cn.close(); } catch (SQLException e) { logger.warn(e); }
		}
	}

	/**
	 * Passes "VX_UPDATES, <column>" as the value property to ColumnExistsCondition and runs it on
	 * the shared connection. When that returns false, the column is added as nullable
	 * 255-character text with dialect-specific ALTER syntax.
	 */
	private void addNewColumn(String columnName) throws SQLException {	
		ColumnExistsCondition ce = new ColumnExistsCondition();
		StringBuilder sb = new StringBuilder();
		sb.append("VX_UPDATES, ");
		sb.append(columnName);
		ce.registerProperty("value", sb.toString());
		if (ce.execute(conn) == false ){
			logger.info("Column "+columnName+" not found");	
			String sql="Alter table VX_UPDATES ADD ";	
			Statement st = conn.createStatement();
			if (dialect.contains("MySQL") || dialect.contains("H2")) {
				sql+=columnName+" VARCHAR(255) DEFAULT NULL;";				
			} else if (dialect.contains("Oracle")){
				sql+=columnName+" VARCHAR2(255 BYTE) DEFAULT NULL";
			} else if (dialect.contains("SQLServer")) {
				sql+="["+columnName+"] [varchar](255) DEFAULT NULL;";
			}
			logger.info(sql); 
			st.addBatch(sql);
			st.executeBatch();
		}
	}
}
