/*
 * Holds the error codes as public string constants, grouped by area: reports, common database
 * failures, taskset ribbon names and user group names. Callers compare these fixed values or pass
 * them on.
 */
package com.brireria.eadministratorconsole.exceptions;

public class ExceptionCodes {
	
	// Report Exception Codes
	public static final String EMPTY_REPORTS_BITES = "ERROR-001";
	
	// Common error codes
	public static final String UNKNOWN_ERROR = "ERROR_CODE_UNKNOWN_ERROR";
	public static final String UNCATEGORIZED_SQL_EXCEPTION = "ERROR_CODE_UNCATEGORIZED_SQL_EXCEPTION";
	public static final String DATA_INTEGRITY_EXCEPTION = "ERROR_CODE_DATA_INTEGRITY_EXCEPTION";
	
	// Taskset error codes
	public static final String UNIQUE_RIBBON_NAME_ERROR = "ERROR_CODE_UNIQUE_RIBBON_NAME_ERROR";
	
	// USER management error codes
	public static final String UNIQUE_USERGROUP_NAME_ERROR = "ERROR_CODE_UNIQUE_USERGROUP_NAME_ERROR";
}
