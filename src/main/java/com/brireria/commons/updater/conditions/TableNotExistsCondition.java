package com.brireria.commons.updater.conditions;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Condition which checks if table doesn't exist. It switches {@link TableExistsCondition}
 *
 */
public class TableNotExistsCondition extends TableExistsCondition {

	@Override
	public Boolean execute(Connection connection) throws SQLException {
		// Inverts the result; the name and case rules of TableExistsCondition still apply.
		return !super.execute(connection);
	}

}
