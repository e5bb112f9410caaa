/*
 * Marks a named condition as met: it reads the "testName" property, records true for that name in
 * the shared FunctionalFlags.conditionals map, then logs success.
 */
package com.brireria.commons.updater.tasks;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class ConditionTestTask extends AbstractTask {

	private static Logger logger = Logger.getLogger( ConditionTestTask.class );

	@Override
	public void execute(Connection conn) throws SQLException {
		String testName = getProperty("testName");
		FunctionalFlags.conditionals.put(testName,true);
		logger.info("Task "+ testName +" success");

	}

}
