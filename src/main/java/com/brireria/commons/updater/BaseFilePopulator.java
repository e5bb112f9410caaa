package com.brireria.commons.updater;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Scanner;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;

/**
 * Runs an SQL script on a connection: the statements are separated by lines of
 * "--NEXT_STATEMENT", as in the console's population scripts, and run in file order.
 */
public class BaseFilePopulator {

	public static final String STATEMENT_SEPARATOR = "--NEXT_STATEMENT";

	private static Logger logger = Logger.getLogger(BaseFilePopulator.class);

	/**
	 * A failing statement throws, and the statements after it are not run.
	 */
	public void populateFromFile(ClassPathResource resource, Connection connection) throws Exception {
		String script;
		InputStream in = resource.getInputStream();
		try {
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			script = scanner.hasNext() ? scanner.next() : "";
		} finally {
			in.close();
		}
		for (String sql : script.split(STATEMENT_SEPARATOR)) {
			if (sql.trim().isEmpty())
				continue;
			logger.debug("execute stmt: " + sql);
			Statement statement = connection.createStatement();
			try {
				statement.execute(sql);
			} finally {
				statement.close();
			}
		}
	}
}
