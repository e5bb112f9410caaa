/*
 * Runs one configuration check chosen by the "testName" property. Each check builds another task
 * (insert, update, resize, run script or cipher) with mostly fixed settings plus one value from
 * this task's properties, runs it on the given connection, and records success in
 * FunctionalFlags.properties. Any failure is only logged, so a test that fails leaves no entry. On
 * SQL Server the insert and update checks are wrapped between switchONIdentity and
 * switchOFFIdentity, which share the MSSQL_IDENTITY_COLUMN counter, so those two must be called in
 * that order around the inner task.
 */
package com.brireria.commons.updater.tasks;

import com.brireria.encryption.Base64;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

public  class PropertiesTestTask extends AbstractTask {

    private static Logger logger = Logger.getLogger(PropertiesTestTask.class);

    /**
     * Counts SET IDENTITY_INSERT Country ON statements issued and not yet undone; nonzero means
     * switchOFFIdentity must turn identity insert off again.
     */
    private  int MSSQL_IDENTITY_COLUMN = 0;

    /**
     * Dispatches on substrings of the test name.
     */
    @Override
    public void execute(Connection connection){

        String testName=getProperty("testName");
        logger.info("Start Task "+testName);

        // Branches are tried top to bottom and the first substring found wins. For example, a name
        // containing both "Sequence" and "New Size" runs only the sequence check, and "Cipher Key
        // Test" reaches cipherStandard.
        if(testName.contains("Table Name") || testName.contains("Where Clause"))
            tableNameAndWhereClause(connection,testName);

        else if(testName.contains("Sequence"))
            sequence(connection, testName);

        else if(testName.contains("New Size"))
            newSize(testName,  connection);

        else if(testName.contains("New Value"))
            newValues(testName, connection);

        else if(testName.contains("License Key"))
            licenseKey(testName);

        else if(testName.contains("Column Name"))
            columnName(connection, testName);

        else if(testName.contains("Col Names And Values"))
            columnNamesAndValues(connection, testName);

        else if(testName.contains("Cipher"))
            cipherStandard(testName);

        else if(testName.contains("Script Path"))
            scriptPath(connection, testName);
         else
            logger.info("Test "+testName+" failed!");
    }

    /**
     * Inserts one row into Country with column names and values taken from this task. Identity
     * insert is switched on first so an explicit ID can be supplied on SQL Server. Only
     * SQLException is caught here, so any other exception leaves execute.
     */
    private void columnNamesAndValues(Connection connection, String test){
        String colNames=this.getProperty("col.names");
        String colValues = this.getProperty("col.values");
        InsertRowTask irt = new InsertRowTask();
        // Clearing first means the inner task sees exactly these three properties.
        irt.properties.clear();
        irt.properties.put("table.name","Country");
        irt.properties.put("col.names",colNames);
        irt.properties.put("col.values",colValues);
        try{
            this.switchONIdentity(connection);
            irt.execute(connection);
            this.switchOFFIdentity(connection);
            this.taskSuccess(test);
        }catch (SQLException e){
            logger.info("Name or value is wrong!");
        }
    }

    /**
     * A dialect branch is taken only when the test name names the dialect and the connection also
     * matches it. Otherwise the generic "script.path" is used. For example, "Script Path Oracle"
     * on a MySQL connection falls through to the last branch. Catching Exception also covers the
     * RuntimeException that RunScriptTask wraps around script failures.
     */
    private void scriptPath(Connection connection, String test){
        RunScriptTask rst=new RunScriptTask();
        rst.properties.clear();
        try {
            if(test.contains("Oracle")&& this.dialectMatch(connection,"oracle") ){
                rst.properties.put("script.path.oracle",getProperty("script.path.oracle"));
                // Both the dialect key and "script.path" are set, so RunScriptTask finds the
                // dialect path when the connection matches it.
                rst.properties.put("script.path",getProperty("script.path.oracle"));
            }
            else if(test.contains("MySQL") && this.dialectMatch(connection,"mysql")){
                rst.properties.put("script.path.mysql",getProperty("script.path.mysql"));
                rst.properties.put("script.path",getProperty("script.path.mysql"));
            }

            else if(test.contains("SQL Server") && this.dialectMatch(connection,"sqlserver")){
                rst.properties.put("script.path.sqlserver",getProperty("script.path.sqlserver"));
                rst.properties.put("script.path",getProperty("script.path.sqlserver"));
            } else rst.properties.put("script.path",getProperty("script.path"));
            rst.execute(connection);
            this.taskSuccess(test);
        }catch (Exception e){
            logger.info("Wrong path or dialect!");
        }
    }

    /**
     * Starts from a fixed key, key spec and transformation, then replaces only the one selected by
     * the test name. errorType records which one was replaced, so the catch can name it. Success
     * needs both a true result from createEncrypter and errorType above -1, so a name matching
     * none of the three variants never succeeds.
     */
    private void cipherStandard(String test){

        String keySpec="AES";
        // Default key, used unless the test is the "Key Test" variant.
        byte[] rawKey= Base64.decode("utMudD3UK+L2GniNlSLlnw==");
        String algorithm = "AES/CBC/PKCS5Padding";
        int errorType=-1;

        if(test.contains("Key Test")){
            rawKey= Base64.decode(getProperty("cipher.key"));
            errorType=0;
        } else
            if(test.contains("Key Spec")){
                keySpec=getProperty("cipher.keySpec");
                errorType=1;
            } else
            if(test.contains("Algorithm")){
                algorithm=getProperty("cipher.algorithm");
                errorType=2;
            }
        // This constructor runs outside the try. An empty or null decoded key makes SecretKeySpec
        // throw IllegalArgumentException, and this method does not catch it.
        SecretKeySpec k =new SecretKeySpec(rawKey,keySpec);
        CipherStandardPasswordsTask cspt = new CipherStandardPasswordsTask();
        cspt.properties.clear();
        try{
            if(cspt.createEncrypter(algorithm,k,rawKey) && errorType>-1)
                taskSuccess(test);
        }catch (Exception e){
            switch (errorType){
                case 0 : logger.info("Wrong rawKey!"); break;
                case 1 : logger.info("Wrong Key Spec, cannot be: "+keySpec); break;
                case 2 : logger.info("Wrong Algorithm"); break;
                default:logger.info("Wrong Task, cannot be " + test); break;
            }
        }
    }

    /**
     * Sets the named column to "321" on the Country row with ID 5000. A missing column or a type
     * that cannot hold the value is caught and logged rather than thrown.
     */
    private void columnName(Connection connection, String test){
        String column = getProperty("column.name");
        UpdateCollumnTask uct = new UpdateCollumnTask();
        uct.properties.clear();
        uct.properties.put("where.clause","ID = 5000");
        uct.properties.put("new.value","321");
        uct.properties.put("table.name","Country");
        uct.properties.put("column.name",column);
        try {
            this.switchONIdentity(connection);
            uct.execute(connection);
            this.switchOFFIdentity(connection);
            taskSuccess(test);
        }
        catch(Exception e){
            logger.info("Wrong column type or doesnt exist");
        }

    }

    /**
     * Does nothing unless an earlier ON was issued, so it is harmless on other databases. It
     * resets the counter to 0 even if ON ran more than once.
     */
    private void switchOFFIdentity(Connection connection) throws SQLException {

        if( this.MSSQL_IDENTITY_COLUMN >0){
            connection.createStatement().execute("SET IDENTITY_INSERT Country OFF");
            this.MSSQL_IDENTITY_COLUMN =0;
        }

    }

    /**
     * The driver name is lower-cased and its whitespace removed before matching, so a name such as
     * "SQL Server Driver" becomes "sqlserverdriver" and matches.
     */
    private void switchONIdentity(Connection connection) throws SQLException {

          if(  connection.getMetaData().getDriverName().toLowerCase().replaceAll("\\s","").contains("sqlserver") ){

            // Returns a row only when Country has an identity column. Only then is IDENTITY_INSERT
            // turned on and counted.
            PreparedStatement ps= connection.prepareStatement("SELECT * FROM information_schema.tables WHERE table_name = 'Country' AND OBJECTPROPERTY(OBJECT_ID(TABLE_NAME), 'TableHasIdentity') = 1");

            ResultSet rs=ps.executeQuery();
            if(rs.next()){
                connection.createStatement().execute("SET IDENTITY_INSERT Country ON");
                this.MSSQL_IDENTITY_COLUMN++;
            }
            rs.close();
            ps.close();

        }


    }

    /**
     * The key is split on ";" and every piece must be at least minLength (5) characters long. For
     * "abcde;xyz" the piece "xyz" has 3 characters, so the test fails. The loop still checks the
     * remaining pieces and logs each short one. An empty string or only separators gives zero
     * tokens and is reported as an empty key.
     */
    private void licenseKey(String test){
        String key=getProperty("license.key");
        boolean successTest = true;
        int minLength = 5;
        StringTokenizer st = new StringTokenizer(key,";");

       if(st.countTokens() >0)
            while(st.hasMoreTokens() ){
                if(st.nextToken().length() < minLength){
                    logger.info("Key is to short!");
                    successTest = false;
                }
           }   else {
                logger.info("Empty key");
                successTest=false;
              }
        if(successTest)
            taskSuccess(test);
    }

    /**
     * The where clause " 2 = 1" matches no row, so the update changes nothing. It only checks that
     * the given value can be written to the given column.
     */
    private void newValues(String test, Connection connection){

        String newValue = getProperty("new.value");
        UpdateCollumnTask uct = new UpdateCollumnTask();
        uct.properties.clear();
        uct.properties.put("new.value",newValue);
        uct.properties.put("table.name", "Country");
        uct.properties.put("where.clause", " 2 = 1");
        uct.properties.put("column.name",getProperty("column.name"));
        try{

            this.switchONIdentity(connection);
            uct.execute(connection);
            this.switchOFFIdentity(connection);

            this.taskSuccess(test);
            }
        catch(SQLException e1){
                logger.info("SQL Exception for new values");
            }
        catch ( NumberFormatException e){
              logger.info("Wrong Number Format!");
             }
    }

    /**
     * Resizes the fixed ENEMY column of Country. A non-numeric size (NumberFormatException) and a
     * size of 0 or less (RuntimeException) are both caught here and logged.
     */
    private void newSize(String test, Connection connection){

        ResizeColumnTask rct = new ResizeColumnTask();
        rct.properties.clear();
        rct.properties.put("new.size",getProperty("new.size"));
        rct.properties.put("table.name","Country");
        rct.properties.put("column.name","ENEMY");
        try {
            rct.execute(connection);
            this.taskSuccess(test);

            }
        catch (Exception e){
            logger.info("Wrong value or Number Format!");
        }


    }

    /**
     * Counts sequences with exactly the configured name, using all_sequences on Oracle and
     * INFORMATION_SCHEMA.SEQUENCES elsewhere. Success requires a count above zero.
     */
    private void sequence(Connection connection, String test){

         String ds="";
        try {
            if (this.dialectMatch(connection, "oracle")) ds = "Select count(*) from all_sequences WHERE SEQUENCE_NAME = ?";
            else ds = "Select count(*) from INFORMATION_SCHEMA.SEQUENCES WHERE SEQUENCE_NAME = ?";
            PreparedStatement ps= connection.prepareStatement(ds);
            ps.setString(1, this.getProperty("sequence"));

            ResultSet rs =  ps.executeQuery();

            if( rs.next() && (rs.getInt(1) > 0))
                this.taskSuccess(test);

           rs.close();
           ps.close();

        } catch (SQLException e) { logger.info("SQL Exception in Sequence Test"); }

    }

    /**
     * Writes "UE" into Country.ENEMY, replacing either the where clause or the table name with the
     * configured value. key only selects which error message a failure logs.
     */
    private void tableNameAndWhereClause(Connection connection, String test){

        String t ="Country";
        String wc = "ID = 50000";
        int key=0;
        // "Where" is tested before "Table": "Where Clause" keeps key 0, and "Table Name" sets key
        // 1.
        if(test.contains("Where")){
            wc=getProperty("where.clause");
            key=0;
        }else
        if (test.contains("Table")){
            t = getProperty("table.name");
            key=1;
        }

        UpdateCollumnTask uct=new UpdateCollumnTask();
              uct.properties.clear();
              uct.properties.put("table.name",t);
              uct.properties.put("where.clause",wc);
              uct.properties.put("new.value","UE");
              uct.properties.put("column.name","ENEMY");

        try {
            uct.execute(connection);
            this.taskSuccess(test);
            // Success is recorded before the rollback. On a connection in manual-commit mode the
            // rollback undoes the test update.
            connection.rollback();
        } catch (SQLException e) {

            if(key!=0)
                logger.info("Table "+t+" not found!");
            else
                logger.info("Clause "+wc+" is wrong!");
        }

    }

    /**
     * Marks the test as passed in the FunctionalFlags.properties map; SupportedTestTask records
     * its results in FunctionalFlags.tasks instead.
     */
    private void taskSuccess(String testName){

        FunctionalFlags.properties.put(testName,true);
        logger.info("Test Task "+testName+" success");

    }

}
