package com.brireria.commons.updater.dataManipulator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * Java code that an execute.java update task runs on the database, with the task's properties.
 */
public interface DataManipulator {

	void manipulateData(Connection conn, Map<String, String> properties) throws SQLException;
}
