/*
 * Updates columns of one table from the "table.name", "column.name", "new.value" and
 * "where.clause" properties. execute copies these into fields and passes the value to
 * prepareValues. It then runs either executePrepared, which uses constructStatement, or
 * executeBatch for one plain value. Both builders read the fields, so they depend on execute
 * having filled them first.
 */
package com.brireria.commons.updater.tasks;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class UpdateCollumnTask extends AbstractBlobSupportTask{

	private static Logger logger = Logger.getLogger(UpdateCollumnTask.class);
	private String tableNameParam;
	private String colNameParam;	
	private String newValueParam;
	private String whereClauseParam ;
	
	
		
	public UpdateCollumnTask() {
        super();
    }

    @Override
	protected void execute(Connection conn) throws SQLException{
		this.tableNameParam = this.properties.get("table.name");
		this.colNameParam = this.properties.get("column.name");
		this.newValueParam = this.properties.get("new.value");
		this.whereClauseParam = this.properties.get("where.clause");


		this.prepareValues(newValueParam); 

		// Values with a blob marker or a comma go through a prepared statement with placeholders;
		// a plain value is bound as one string.
		if (newValueParam.contains(TaskConsts.BLOB_PREFIX) || newValueParam.contains(TaskConsts.COMMA)){
			executePrepared(conn);
		} else {
			executeBatch(conn);
		}
	}

	/**
	 * Builds one update with a single placeholder bound to the whole value; the where clause is
	 * appended as it stands. For Country, ENEMY, "UE" and "ID = 50000" this gives "update Country
	 * set ENEMY = ?  where ID = 50000". With a null or empty clause, every row is updated.
	 */
	@Override
	protected void executeBatch(Connection conn) throws SQLException{

		StringBuilder sb = new StringBuilder();
		sb.append("update ").append(tableNameParam).append(" set ");
		sb.append(colNameParam).append(" = ? ");
		if(whereClauseParam!=null && !whereClauseParam.isEmpty())
			sb.append(" where ").append(whereClauseParam);
		PreparedStatement st = conn.prepareStatement(sb.toString());
		st.setString(1, newValueParam);
		logger.debug("executing " + sb.toString());
		st.executeUpdate();
	}

    /**
     * Splits the column names on commas and spaces and writes one "column = ?" for each entry of
     * colValues. There must be at least as many columns as values, or columns.get throws
     * IndexOutOfBoundsException. For "A, B" with two values the result is "update T set A = ?, B =
     * ? where ...".
     */
    @Override
    protected String constructStatement() {

        ArrayList<String> columns = new ArrayList<String>();

        StringTokenizer cn = new StringTokenizer(this.colNameParam, ", ");
        while(cn.hasMoreTokens()) {
            columns.add(cn.nextToken());
        }

        StringBuffer sb = new StringBuffer();
        sb.append("update ").append(tableNameParam).append(" set ");


        for (int i = 0; i<this.colValues.size(); i++){
            sb.append(columns.get(i)).append(" = ")
              .append(TaskConsts.QUESTION_MARK);

            // The where clause is appended only after the last assignment.
            if(this.colValues.size()>i+1){
                sb.append(TaskConsts.COMMA).append(TaskConsts.SPACE);
            } else if(whereClauseParam!=null && !whereClauseParam.isEmpty())
                sb.append(" where ").append(whereClauseParam);
       }


        return sb.toString();
    }
}
