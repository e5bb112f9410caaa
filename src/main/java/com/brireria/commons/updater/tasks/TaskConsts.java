/*
 * String constants shared by the tasks: markers around blob values and file references, SQL
 * punctuation for building statements, and lower-cased dialect names for driver checks.
 */
package com.brireria.commons.updater.tasks;

public class TaskConsts {

    /**
     * UpdateCollumnTask sends any value containing this marker down its prepared-statement path.
     */
    public static final String BLOB_PREFIX = "{vx_updater_blob}";
    public static final String BLOB_SUFFIX = "{/vx_updater_blob}";
    public static final String FILE_PREFIX = "file://";

    public static final String LITERAL_MARK = "'";
    public static final String QUESTION_MARK = "?";
    public static final String COMMA = ",";
    public static final String SPACE = " ";

    public static final String ORACLE_DIALECT = "oracle";
    public static final String MYSQL_DIALECT = "mysql";
    public static final String MSSQL_DIALECT_JTDS = "ms sql server";
    public static final String MSSQL_DIALECT = "microsoft sql server";
}
