/*
 * Changes the declared size of one column while keeping its current data type. execute reads the
 * table, column and size, picks SQL templates from the lower-cased driver name, looks up the
 * column's data type, and then runs an ALTER built from a template. On SQL Server, offIndexes
 * first disables the non-primary-key indexes on that column and stores their names in indexes.
 * onIndexes rebuilds them after the ALTER and empties the list.
 */
package com.brireria.commons.updater.tasks;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ResizeColumnTask extends AbstractTask {

    private static Logger logger = Logger.getLogger(ResizeColumnTask.class);

    /**
     * Templates filled by String.format with table and column names; the MSSQL variant also serves
     * H2.
     */
    private static final String getColumnDataType = "SELECT data_type FROM all_tab_columns WHERE table_name='%s' AND column_name = '%s'";
    private static final String getColumnDataTypeMSSQL = "SELECT data_type FROM information_schema.columns WHERE table_name='%s' AND column_name = '%s'";
    /**
     * The last %s is the isChar suffix. For Country, ENEMY, VARCHAR2, size 40 and " CHAR", this
     * gives "ALTER TABLE Country MODIFY ENEMY VARCHAR2(40 CHAR)".
     */
    private static final String alterTable = "ALTER TABLE %s MODIFY %s %s(%d%s)";
    /**
     * The same inputs without a suffix give "ALTER TABLE Country ALTER COLUMN ENEMY VARCHAR2(40)".
     */
    private static final String alterTableMSSQL = "ALTER TABLE %s ALTER COLUMN %s %s(%d%s)";

    /**
     * Names of indexes disabled by offIndexes, waiting to be rebuilt by onIndexes.
     */
    private ArrayList<String> indexes=new ArrayList<String>();

    @Override
    protected void execute(Connection connection) throws SQLException {

        String tableName = properties.get("table.name");
        String columnName = properties.get("column.name");
        // parseInt runs before the null checks, so a missing or non-numeric "new.size" throws
        // NumberFormatException before the table and column are checked.
        Integer newSize = Integer.parseInt(properties.get("new.size"));

        if (tableName == null) {
            throw new RuntimeException("Property 'table.name' was not provided.");
        }

        if (columnName == null) {
            throw new RuntimeException("Property 'column.name' was not provided.");
        }
        if (newSize.intValue() <= 0) {
            throw new RuntimeException("Value of property 'new.size' must be greater than 0.");
        }

        // Matching here uses "sql server" with its space. H2 shares the SQL Server templates but
        // skips the index handling.
        String dbType = connection.getMetaData().getDriverName().toLowerCase();
        String sqlDataType = null;
        String alterTableDialect = null;
        String isChar = "";
        boolean offIndex=false;

        Statement st=null;

        try {
            st=connection.createStatement();
            if (dbType.contains("sql server") || dbType.contains("h2")) {
                sqlDataType = getColumnDataTypeMSSQL;
                alterTableDialect = alterTableMSSQL;
                isChar = "";

                // SQL Server indexes on the column are disabled during the resize and rebuilt afterwards
                if (dbType.contains("sql server")) {
                    offIndex=this.offIndexes(connection);
                }
            } else {
                // Any driver that is neither SQL Server nor H2 uses the all_tab_columns query and
                // the MODIFY form. Only Oracle adds the CHAR length suffix.
                sqlDataType = getColumnDataType;
                alterTableDialect = alterTable;
                if (dbType.contains("oracle")) {
                    isChar = " CHAR";
                }
            }

            ResultSet rs = null;
            String dataType = null;

            try {
                // A failed type lookup is only logged, leaving dataType null for the fallback
                // below.
                st.execute(String.format(sqlDataType,tableName,columnName));
                rs =  st.getResultSet();
                if (rs.next()) {
                    dataType = rs.getString(1);
                }
            } catch (SQLException e) {
                logger.warn("Cannot get column datatype: " + e.getMessage(), e);
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (SQLException e) {
                }
            }

            // A failed lookup or a missing row falls back to VARCHAR.
            if (dataType == null) {
                dataType = "VARCHAR";
            }

            String sql = String.format(alterTableDialect, tableName, columnName,
                    dataType, newSize, isChar);
            logger.info("sql: " + sql);

            st.execute(sql);

            // offIndex is true after every SQL Server run, so onIndexes runs even when no index
            // was disabled; it then loops over an empty list.
            if(offIndex)
                this.onIndexes(connection);

        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Runs ALTER INDEX ... REBUILD for each stored name, which brings the disabled indexes back.
     * It then clears the list so a reused task starts empty.
     */
    private void onIndexes(Connection connection) throws SQLException {

        String table=properties.get("table.name");

        for (String index: indexes){

            logger.info("Switch on "+index);
            StringBuilder sb=new StringBuilder();
            sb.append("ALTER INDEX [");
            sb.append(index);
            sb.append("] ON [");
            sb.append(table);
            sb.append("] REBUILD");

            Statement st = connection.createStatement();
            st.execute( sb.toString() );
        }
        indexes.clear();

    }

    /**
     * Selects indexes on the configured table that contain the configured column, skipping heaps
     * and primary keys. Each one is disabled and its name stored for onIndexes. The method returns
     * true whether or not any index was found.
     */
    private boolean  offIndexes(Connection connection) throws SQLException {

        String table=properties.get("table.name");
        String column=properties.get("column.name");

        StringBuilder sb = new StringBuilder();

        sb.append("SELECT T.[name] AS [table_name], I.[name] AS [index_name], AC.[name] AS [column_name] ");
        sb.append("FROM sys.[tables] AS T ");
        sb.append(" INNER JOIN sys.[indexes] I ON T.[object_id] = I.[object_id] ");
        sb.append("INNER JOIN sys.[index_columns] IC ON I.[object_id] = IC.[object_id] ");
        sb.append("INNER JOIN sys.[all_columns] AC ON T.[object_id] = AC.[object_id] AND IC.[column_id] = AC.[column_id] ");
        sb.append("WHERE T.[name] = ?");
        sb.append(" AND AC.[name] = ?");
        sb.append(" AND I.[type_desc] <> 'HEAP' AND I.[is_primary_key] <> 1");
        sb.append("ORDER BY T.[name], I.[index_id], IC.[key_ordinal];");

        PreparedStatement ps=connection.prepareStatement(sb.toString());
        ps.setString(1, table);
        ps.setString(2, column);

        ResultSet rs=ps.executeQuery();

        while(rs.next()){

            // Column 2 of the result is index_name.
            String index=rs.getString(2);
            logger.info("Switch off "+index);

            StringBuilder sb2=new StringBuilder();
            sb2.append("ALTER INDEX [");
            sb2.append(index);
            sb2.append("] ON [");
            sb2.append(table);
            sb2.append("] disable;");

            Statement st2 = connection.createStatement();
            st2.execute(sb2.toString());
            this.indexes.add(index);
        }

        rs.close();
        ps.close();

        return true;

    }



}
