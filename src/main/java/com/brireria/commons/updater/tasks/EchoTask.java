package com.brireria.commons.updater.tasks;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Task prints the given text on the out stream. 
 */
public class EchoTask extends AbstractTask {

	/**
	 * Writes the text property to standard output, not to the log.
	 */
	@Override
	protected void execute(Connection conn) throws SQLException {
		System.out.println(this.getProperty("text"));
	}

}
