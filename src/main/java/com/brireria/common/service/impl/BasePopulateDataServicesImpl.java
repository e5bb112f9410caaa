package com.brireria.common.service.impl;

import com.brireria.common.datapopulation.config.ScriptDefinition;
import com.brireria.common.dto.DatabaseDetailsDTO;
import com.brireria.common.dto.UserDTO;
import com.brireria.common.service.PopulateDataServices;
import com.brireria.common.utils.HibernateDialectsEnum;
import com.brireria.core.dao.annotations.RawSqlSupport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.springframework.core.io.ClassPathResource;

/*******************************************************************************
 * Implementation of PopulateDataServices
 * 
 * 
 */
@RawSqlSupport(MySQL = true, Oracle = true, MSSQL = true)
public class BasePopulateDataServicesImpl extends BaseServices implements
        PopulateDataServices {
    /**
     * successful population
     */
    public final int POPULATION_SUCCEED = 0;
    /**
     * failed/error happen when populate database
     */
    public final int POPULATION_FAILED = 1;
    /**
     * authentication failed - wrong password
     */
    public final int PASSWORD_FAILED = 2;
    /**
     * insufficient data
     */
    public final int INSUFFICIENT_DATA = 3;

    /**
     * sql query to check existence of a table in ORACLE database
     */
    protected static String ORACLE_TABLE_LOOKUP_QUERY = "select count(*) from ALL_ALL_TABLES where TABLE_NAME = ?";
    /**
     * sql query to check existence of a table in MySQL database
     */
    protected static String MYSQL_TABLE_LOOKUP_QUERY = "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE() and table_name = ?";
    /**
     * sql query to check existence of a table in MS SQL database
     */
    protected static String MSSQL_TABLE_LOOKUP_QUERY = "SELECT COUNT(*) FROM information_schema.tables WHERE lower(table_name) = lower(?)";
    /**
     * datasource
     */
    protected DataSource dataSource;
    /**
     * array of all possible SQL files to execute
     */
    protected ScriptDefinition[] scripts;
    /**
     * currently used hibernate dialect
     */
    protected String hibernateDialect;
    /**
     * super user password
     */
    protected String applicationPassword;

    /**
     * Reads the URL, user and driver name from JDBC metadata on a short-lived connection. The
     * connection is closed whether or not reading succeeds.
     */
    public DatabaseDetailsDTO getDatabaseDetails() {
        // initialize returned object
        logger.debug("getDatabaseDetails() : start");
        DatabaseDetailsDTO dto = new DatabaseDetailsDTO();
        Connection conn = null;
        try {
            try {
                // temporarily get connection
                conn = getDataSource().getConnection();
                // retrieve JDBC database information
                DatabaseMetaData metaData = conn.getMetaData();
                // set connection string in DTO
                dto.setConnectionString(metaData.getURL());
                // set login user name in DTO
                dto.setDatabaseUser(metaData.getUserName());
                // set driver name in DTO
                dto.setDriver(metaData.getDriverName());
            } catch (Throwable e) {
                // in case of any error wrap it in runtime exception
                logger.error(e, e);
                // Every failure, checked or not, leaves as RuntimeException. That is why the outer
                // catch may rethrow Throwable without a throws clause.
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            // close connection before rethrowing
            if (conn != null) {
                try {
                    // make sure connection is being closed
                    if (conn != null) {
                        logger.debug("closing connection");
                        conn.close();
                    }
                } catch (SQLException e) {
                    logger.warn(e);
                }
            }
            // Rethrown after closing, so callers see the original wrapped error. A failure while
            // closing is only logged.
            throw t;
        }
        // Success path: close the connection once the metadata is copied into the DTO.
        try {
            if (conn != null) {
                // make sure connection is being closed
                if (conn != null) {
                    logger.debug("closing connection");
                    conn.close();
                }
            }
        } catch (SQLException e) {
            logger.warn(e);
        }
        logger.debug("getDatabaseDetails() : returning result");
        return dto;
    }

    /**
     * Returns 0 on success, 1 if any script failed, and 2 when the password is null or differs.
     * Statements from scripts already run are not undone here.
     */
    public int populateData(UserDTO user, String password) {
        int result = POPULATION_SUCCEED;
        // check if provided authentication password is valid
        if (password != null && applicationPassword.equals(password)) {
            // Any Throwable, including errors reading a script file, is logged and turned into
            // POPULATION_FAILED rather than propagated.
            try {
                // simply call sql file population method
                populateSqlFomFiles();
            } catch (Throwable t) {
                logger.error(t, t);
                result = POPULATION_FAILED;
            }
        } else {
            result = PASSWORD_FAILED;
        }
        return result;
    }

    /**
     * set data source.
     * 
     * @param dataSource
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * retrieve current data source.
     * 
     * @return
     */
    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * set script definitions
     * 
     * @param scripts
     */
    public void setScripts(ScriptDefinition[] scripts) {
        this.scripts = scripts;
    }

    /**
     * retrieve script definitions
     * 
     * @return
     */
    public ScriptDefinition[] getScripts() {
        return scripts;
    }

    /**
     * set hibernate dialect
     * 
     * @param hibernateDialect
     */
    public void setHibernateDialect(String hibernateDialect) {
        this.hibernateDialect = hibernateDialect;
    }

    /**
     * retrieve hibernate dialect
     * 
     * @return
     */
    public String getHibernateDialect() {
        return hibernateDialect;
    }

    /**
     * process SQL scripts so they build perform schema creation on selected
     * database
     * 
     * @throws Throwable
     */
    protected void populateSqlFomFiles() throws Throwable {
        // A null array means nothing runs. Definitions are processed in array order, and the first
        // failing script ends the loop by throwing.
        if (scripts != null) {
            // for each defined script
            for (ScriptDefinition definition : scripts) {
                logger
                        .info("processing script definition for: "
                                + definition.getScriptName());
                // check if database type matches
                if (definition.getSqlDialect().equals(hibernateDialect)) {
                    logger.info("database type matched: "
                            + definition.getScriptName());
                    // check if primary file is to be run
                    String scriptName = definition.getScriptName();
                    // With a required table set but absent, the primary script is dropped.
                    if (definition.getRequiredTable() != null
                            && !checkIfTableExists(definition
                                    .getRequiredTable())) {
                        logger
                                .info("table "
                                        + definition.getRequiredTable()
                                        + " not found, switching to "
                                        + definition.getScriptName()
                                        + " will not be run");
                        scriptName = null;

                    }
                    // check if alternative file need to be run
                    if (definition.getTrigger() != null
                            && !definition.getTrigger().equals("")
                            && checkIfTableExists(definition.getTrigger())) {
                        logger.info("table "
                                + definition.getTrigger()
                                + " found, switching to "
                                + definition.getAlternativeScriptName());
                        // Checked after the guard, so a present trigger table wins. With the
                        // required table missing and the trigger table present, the alternative
                        // still runs; a null alternative name then means nothing runs.
                        scriptName = definition.getAlternativeScriptName();
                    }
                    // if primary or alternative is to be run
                    if (scriptName != null) {
                        logger.info("launching " + scriptName);
                        // run SQL definition in given file
                        populateFromFile(new ClassPathResource(scriptName),
                                dataSource);
                    }
                }
            }
        }
    }

    /**
     * check in currently used dialect version if given table exists in used
     * datastore.
     * 
     * @param tableName
     * @return
     */
    protected boolean checkIfTableExists(String tableName) {
        // retrieve hibernate dialect token in enum form
        HibernateDialectsEnum hde = HibernateDialectsEnum
                .forToken(hibernateDialect);
        // forToken returns null for an unrecognised dialect, and the switch below then throws
        // NullPointerException. Each call opens its own connection, so one definition may do two
        // lookups.
        boolean exists = false;
        // choose table existence query for currently used database
        switch (hde) {
        case MYSQL_DIALECT:
            // The MySQL lookup is limited to the connection's current schema via DATABASE().
            exists = checkIfTableExists(tableName, MYSQL_TABLE_LOOKUP_QUERY,
                    dataSource);
            break;
        case ORACLE_10G_DIALECT:
            // ALL_ALL_TABLES covers every table visible to the user in any schema, and the name
            // match is case-sensitive.
            exists = checkIfTableExists(tableName, ORACLE_TABLE_LOOKUP_QUERY,
                    dataSource);
            break;
        case MSSQL_DIALECT:
            // Both sides are lowercased, so the SQL Server match ignores case.
            exists = checkIfTableExists(tableName, MSSQL_TABLE_LOOKUP_QUERY,
                    dataSource);
            break;
        default:
            break;
        }
        return exists;
    }

    /**
     * check if tables with given name exists in currently used database.
     * 
     * @param tableName
     * @param sqlToLookUpTable
     * @param ds
     * @return
     */
    protected boolean checkIfTableExists(String tableName,
            String sqlToLookUpTable, DataSource ds) {
        // True only when COUNT(*) is above zero. An SQLException is logged and rethrown as
        // RuntimeException.
        boolean exists = false;
        Connection conn = null;
        try {
            // obtain connection from data source
            conn = ds.getConnection();
            // create prepare statement for given query
            PreparedStatement stmt = conn.prepareStatement(sqlToLookUpTable);
            // bind table name as query parameter
            stmt.setString(1, tableName);
            // execute query and process results
            ResultSet rs = stmt.executeQuery();
            if (rs.next()) {
                if (rs.getInt(1) > 0) {
                    exists = true;
                }
            }
            rs.close();
            stmt.close();
        } catch (SQLException e) {
            logger.error(e, e);
            throw new RuntimeException(e);
        } finally {
            try {
                // The connection is closed on both success and failure; a close error is only
                // logged.
                if (conn != null) {
                    // make sure connection is closed properly.
                    if (conn != null) {
                        conn.close();
                    }
                }
            } catch (SQLException e) {
                logger.warn(e);
            }
        }
        return exists;
    }

    /**
     * process multi-statement query found in given file and its statements.
     * 
     * @param file
     * @param ds
     * @throws Throwable
     */
    protected void populateFromFile(ClassPathResource file, DataSource ds)
            throws Throwable {
        // One connection is used for every statement of the file, in file order.
        Connection conn = ds.getConnection();
        try {
            String scriptContent = "";
            try {
                // The resource is read as a stream, so it may sit on disk or inside a jar. A read
                // error raises IOException, rethrown below as RuntimeException.
                InputStream myF = file.getInputStream();
                BufferedReader br = null;
                if (myF != null) {
                    try {
                        br = new BufferedReader(new InputStreamReader(myF));
                        String line = null;
                        StringBuilder sb = new StringBuilder();
                        // Lines are rejoined with the platform separator, so statements keep their
                        // line breaks; the last line also gets one.
                        String ls = System.getProperty("line.separator");
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                            sb.append(ls);
                        }
                        scriptContent = sb.toString();
                    } finally {
                        if (br != null) {
                            br.close();
                        }
                    }
                }
            } catch (IOException e1) {
                throw new RuntimeException(e1);
            }
            // The split removes the marker, and text after it on the same line starts the next
            // statement. With "\n" as separator, "A;", "--NEXT_STATEMENT", "B" gives "A;\n" and
            // "\nB\n".
            String[] statements = scriptContent.split("--NEXT_STATEMENT");
            if (statements != null) {
                // Only exactly empty pieces are skipped, such as the leading one when the file
                // starts with the marker. An empty file yields one empty piece and runs nothing.
                for (String sql : statements) {
                    // execute each statement
                    if (!sql.equals("")) {
                        logger.debug("execute stmt: " + sql);
                        Statement stm = conn.createStatement();
                        // A failing statement throws out of the loop, leaving later statements
                        // unrun; the finally block still closes the connection.
                        stm.execute(sql);
                        stm.close();
                    }
                }
                conn.close();
            }
        } finally {
            conn.close();
        }

    }

    /**
     * set application super user password
     * 
     * @param applicationPassword
     */
    public void setApplicationPassword(String applicationPassword) {
        this.applicationPassword = applicationPassword;
    }

    /**
     * retrieve application super user password
     * 
     * @return
     */
    public String getApplicationPassword() {
        return applicationPassword;
    }

}
