/*
 * String error codes kept as shared constants; all but the first use the ERROR_CODE_ prefix.
 */
package com.brireria.core.dao.exception;

public class ExceptionCodes 
{
	/**
	 * Its format differs from the other codes, so matching on the ERROR_CODE_ prefix does not
	 * catch it.
	 */
	public final static String EMPTY_REPORTS_BITES 				= "ERROR-001";
	public static final String UNKNOWN_ERROR 						= "ERROR_CODE_UNKNOWN_ERROR";
	public static final String UNCATEGORIZED_SQL_EXCEPTION 			= "ERROR_CODE_UNCATEGORIZED_SQL_EXCEPTION";
	public static final String DATA_INTEGRITY_EXCEPTION 			= "ERROR_CODE_DATA_INTEGRITY_EXCEPTION";
	public static final String JDBC_EXCEPTION 						= "ERROR_CODE_JDBC_EXCEPTION";
	public static final String UNIQUE_RIBBON_NAME_ERROR 			= "ERROR_CODE_UNIQUE_RIBBON_NAME_ERROR";
	public static final String UNIQUE_USERGROUP_NAME_ERROR 			= "ERROR_CODE_UNIQUE_USERGROUP_NAME_ERROR";

}
