package com.brireria.core.dialect.mssql;

import java.sql.Types;

import org.hibernate.dialect.SQLServerDialect;

/**
 * SQL Server dialect mapping character types to their national (nvarchar/nchar)
 * counterparts.
 */
public class Utf8SQLServerDialect extends SQLServerDialect {
	/**
	 * Constructor setting the columnTypes supported by hibernate dialect.
	 */
	public Utf8SQLServerDialect() {
		super();

		// Lengths up to 4000 become nvarchar of that length. Longer columns use the mapping the
		// superclass registered.
		registerColumnType(Types.VARCHAR, 4000, "nvarchar($l)");
		registerColumnType(Types.CHAR, "nchar(1)");
		// Large text uses nvarchar(max), so it stays Unicode like the shorter character types.
		registerColumnType(Types.CLOB, "nvarchar(max)");
		registerColumnType(Types.BLOB, "varbinary(max)");
		registerColumnType(Types.BIGINT, "bigint");
		registerColumnType(Types.BIT, "bit");
	}

}
