package com.brireria.commons.updater.conditions;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Condition which checks if table is not empty. It switches {@link TableEmptyCondition}
 *
 */
public class TableNotEmptyCondition extends TableEmptyCondition {

	@Override
	public Boolean execute(Connection connection) throws SQLException {
		// Inverts the result. With "where.clause" set it means at least one matching row exists.
		return !super.execute(connection);
	}

}
