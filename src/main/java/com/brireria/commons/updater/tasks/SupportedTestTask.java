/*
 * Checks that each supported task type can run with a given set of properties. execute picks the
 * type from substrings of "testName" and creates an empty task through
 * BasicTaskFactory.createEmptyTask. executeTask gives that task a copy of this task's properties
 * and runs it; success is recorded in FunctionalFlags.tasks, and failure is only logged.
 */
package com.brireria.commons.updater.tasks;

import com.brireria.commons.updater.factory.BasicTaskFactory;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SupportedTestTask extends AbstractTask {

    private static Logger logger = Logger.getLogger(SupportedTestTask.class);

    @Override
    public void execute(Connection connection) throws SQLException {

        String testName=getProperty("testName");
        BasicTaskFactory btf = new BasicTaskFactory();
        // The first substring found wins, so a name containing two task labels runs the earlier
        // one.
        if (testName.contains("Update Column")  )  {
            // The cast checks the factory's result. A ClassCastException here is thrown outside
            // executeTask's try and leaves execute.
            AbstractTask uct = (UpdateCollumnTask) btf.createEmptyTask("update.column");
            this.executeTask(connection, testName, uct);
        }
        else if(testName.contains("Delete From") ) {
            AbstractTask dft = (DeleteFromTask) btf.createEmptyTask("delete.from");
            this.executeTask(connection, testName, dft);
        }
        else if(testName.contains("Drop Column") )  {
            AbstractTask dct = (DropCollumnTask) btf.createEmptyTask("drop.column");
            this.executeTask(connection, testName, dct);
        }
        else if(testName.contains("Insert Row"))  {
            AbstractTask irt = (InsertRowTask) btf.createEmptyTask("insert.row");
            this.executeTask(connection, testName, irt);
        }
        else if(testName.contains("Resize Column") )  {
            AbstractTask rct = (ResizeColumnTask) btf.createEmptyTask("resize.column");
            this.executeTask(connection, testName, rct);
        }
        else if(testName.contains("Run Script") )  {
            AbstractTask rst = (RunScriptTask) btf.createEmptyTask("run.script");
            this.executeTask(connection, testName, rst);
        }
        else if(testName.contains("Cipher Custom") )  {
            AbstractTask uct = (CipherCustomPasswordsTask) btf.createEmptyTask("cipher.custom");
            this.executeTask(connection, testName, uct);
        }
        else if(testName.contains("Cipher Standard") )  {
            AbstractTask uct = (CipherStandardPasswordsTask) btf.createEmptyTask("cipher.standard");
            this.executeTask(connection, testName, uct);
        }
        else if(testName.contains("Execute Java"))  {
            AbstractTask ejt = (ExecuteJavaTask) btf.createEmptyTask("execute.java");
            this.executeTask(connection, testName, ejt);
        }
        else {
            logger.info("Test Name "+testName+" doesnt match anywhere");
        }
    }

    /**
     * Clearing and then copying gives the inner task exactly this task's properties, "testName"
     * included. Success is recorded only when execute returns normally; any Exception is logged
     * instead.
     */
    private void executeTask(Connection connection,String testName, AbstractTask task){

        task.properties.clear();
        task.properties.putAll(this.properties);
        try {
            task.execute(connection);
            this.taskSuccess(testName);
        }
        catch (Exception e){
            logger.info(testName+" failed in execute");
        }

    }

    /**
     * Records the name in FunctionalFlags.tasks, not in the properties map used by
     * PropertiesTestTask.
     */
    private void  taskSuccess(String taskName){

        FunctionalFlags.tasks.put(taskName,true);
        logger.info("Task "+taskName+" success");

    }
}
