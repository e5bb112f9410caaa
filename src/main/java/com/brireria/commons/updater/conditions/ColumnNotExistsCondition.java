package com.brireria.commons.updater.conditions;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Condition which checks if table column doesn't exist in schema. It switches {@link ColumnExistsCondition}
 *
 */
public class ColumnNotExistsCondition extends ColumnExistsCondition {

	@Override
	public Boolean execute(Connection connection) throws SQLException {
		// Inverts the result. A missing or incomplete "value" still throws from the parent.
		return !super.execute(connection);
	}

}
