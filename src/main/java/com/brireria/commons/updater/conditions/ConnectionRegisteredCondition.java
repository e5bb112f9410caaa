package com.brireria.commons.updater.conditions;

import com.brireria.commons.updater.reports.DataSourceInstaller;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Condition which checks if the connection named by the "value" property is
 * registered, either through the {@link DataSourceInstaller} or, when none is
 * set, in BSS_AC_CONNECTION_REGISTRY.
 * If exists - returns TRUE otherwise FALSE.
 */
public class ConnectionRegisteredCondition extends AbstractCondition {

	/**
	 * When set, lookups go through the installer and the connection argument is not used.
	 */
	protected DataSourceInstaller dataSourceInstaller;
	
	public ConnectionRegisteredCondition( DataSourceInstaller dataSourceInstaller ) {
		this.dataSourceInstaller = dataSourceInstaller ;
	}
	

	@Override
	public Boolean execute(Connection connection) throws SQLException {
		Boolean result = false;
		// "value" is the connection name, passed unchanged to either lookup.
		String property = getProperty( "value" );
		if ( dataSourceInstaller != null ) {
			result = dataSourceInstaller.exists(property);
		}
		else {
			PreparedStatement statement = connection.prepareStatement(getSql());
			statement.setString(1, property);
			ResultSet resultSet = statement.executeQuery();
			// COUNT(*) always yields exactly one row, so the result of next() is not checked.
			resultSet.next();
			if (resultSet.getInt(1) > 0)
				result = true;
	
			resultSet.close();
			statement.close();
		}
		
		return result;
	}

	private String getSql() {
		String sql = "SELECT COUNT(*) FROM BSS_AC_CONNECTION_REGISTRY WHERE CONNECTION_NAME = ?";
		logger.info("sql: " + sql);
		return sql;
	}

	public DataSourceInstaller getDataSourceInstaller() {
		return dataSourceInstaller;
	}


	public void setDataSourceInstaller( DataSourceInstaller dataSourceInstaller ) {
		this.dataSourceInstaller = dataSourceInstaller;
	}
}
