/*
 * Base class for the schema checks. Each subclass implements execute against a JDBC connection and
 * reads its inputs from a string map filled by registerProperty, so properties must be registered
 * before execute runs.
 */
package com.brireria.commons.updater.conditions;

import com.brireria.commons.updater.INode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractCondition implements INode {

	private Map<String, String> properties = null;

	protected Logger logger;

	public AbstractCondition() {
		logger = Logger.getLogger(getClass().getName());
		properties = new HashMap<String, String>();
	}

	public abstract Boolean execute(Connection connection) throws SQLException;
	
	public String getProperty(String key) {
		// Returns null for a key that was never registered.
		return properties.get(key);
	}

	public void registerProperty(String key, String value) {
		properties.put(key, value);
	}
}
