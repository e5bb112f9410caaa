/*
 * Maps a JDBC connection to a dialect by searching its driver name, lowercased with whitespace
 * removed, for known markers.
 */
package com.brireria.commons.updater;

import java.sql.Connection;
import java.sql.SQLException;

public enum SupportedDialect {
	ORACLE, H2, MYSQL, MSSQL;
	
	/**
	 * The first marker that matches wins, so a driver name containing "H2" yields H2. A name that
	 * matches none gives null, which callers must handle.
	 */
	public static SupportedDialect forConnection(Connection c) throws SQLException {
		String drivername = c.getMetaData().getDriverName().toLowerCase().replaceAll("\\s", "");
		if( drivername.contains("oracle") ) {
			return ORACLE;
		} else if( drivername.contains("mssql")) {
			return MSSQL;
		} else if( drivername.contains("h2")) {
			return H2;
		} else if( drivername.contains("mysql")) {
			return MYSQL;
		} else {
			return null;
		}
	}
}
