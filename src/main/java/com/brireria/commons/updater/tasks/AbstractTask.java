/*
 * Holds one update task's metadata, properties and conditions, and runs it against a database
 * connection. The factory fills the fields through the setters, registerProperty and
 * registerCondition; process then evaluates the conditions in order, calls the subclass's execute
 * only if all of them pass, and records the outcome in status. Tasks compare and test equal by id
 * and application, and subclasses use getDialects and dialectMatch to pick per-database behaviour
 * from property keys and the JDBC driver name.
 */
package com.brireria.commons.updater.tasks;

import com.brireria.commons.updater.INode;
import com.brireria.commons.updater.conditions.AbstractCondition;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Class for holding information about task, checking conditions and processing.
 * @see INode
 */
public abstract class AbstractTask implements Comparable<AbstractTask>, INode {

	private Logger logger= Logger.getLogger(getClass());

	/**
	 * The setters below keep these defaults when given null, and all but setApplication also keep
	 * them for empty text, so a task with no author stays "unknown".
	 */
	public Long id;
	public String type;
	public String author = "unknown";
	public String runatstartup = "0";
	public String runiffailed = "0";
	/**
	 * Starts as "new"; process replaces it with one of three outcome strings.
	 */
	public String status = "new";
	public String application = "unspecified";
	public String description = "";

	public Map<String, String> properties = new HashMap<String, String>();
	public Collection<AbstractCondition> conditions = new ArrayList<AbstractCondition>();


	public void registerCondition(AbstractCondition cond) {
		conditions.add(cond);
	}


	/**
	 * Process task
	 *
	 * @param con database connection
	 */
	public void process(Connection con) {

		logger.info("executing task id=" + id);

		// Any Throwable, from a condition or from execute, is logged and turned into status
		// "failed" rather than propagated, so the caller learns of a failure only through status.
		try {
			if (validCondtions(con)) {
				logger.info("conditions met");
				execute(con);
				status = "executed ok";
			} else {
				logger.info("conditions not met");
				status = "executed ok: cond. not met";
			}

			logger.info("task id=" + id + " completed ok");

		} catch (Throwable e) {
			logger.error("task " + id + " failed", e);
			status = "failed";

		} finally {
			// The connection is closed whatever the outcome, so each call to process needs its own
			// connection.
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					logger.warn(e);
				}
			}
		}
	}


	/**
	 * Abstract method for executing task. All tasks must implement this method.
	 * @param con DB connection.
	 * @throws SQLException
	 */
	abstract protected void execute(Connection con) throws SQLException;


	/**
	 * Conditions run in registration order and evaluation stops at the first false, so later
	 * conditions are not queried; with no conditions the result is true.
	 */
	public Boolean validCondtions(Connection con) throws SQLException {
		for (AbstractCondition cond : conditions)
		{
			if (!cond.execute(con)) {return false;}
		}
		return true;
	}


	/**
	 * Print task informations.
	 */
	public void print() {
		logger.debug("id          = " + id);
		logger.debug("type        = " + type);
		logger.debug("application = " + application);
		logger.debug("runatstartup   = " + runatstartup);
		logger.debug("runiffailed   = " + runiffailed);
		logger.debug("description = " + description);

		logger.debug("properties : ");
		if (!properties.isEmpty()) {
			for (String key : properties.keySet())
			{
				logger.debug(String.format("  name = %1$-20s value = %2$s", key, properties.get(key)));
			}
		} else {
			logger.debug("  empty");
		}
	}


	/**
	 * Compares this AbstractTask with given AbstractTask by id, then by application name.
	 * @param task given Abstract Task
	 * @return positive if greater, negative if less and 0 if equal
	 * @see AbstractTask
	 */
	@Override
	public int compareTo(AbstractTask task) {
		// A null id sorts before a non-null one; for equal ids the application names decide, with
		// null treated as "", e.g. id 5 app "core" against id 5 app "reports" gives a negative
		// result.
		Long id1 = 0L;

		if ((id != null) && (task.id == null))
			id1 = 1L;
		else if ((id != null) && (task.id != null)) {
			id1 = (long) id.compareTo(task.id);
			if (id1 == 0){
				id1 = (long) (application == null ? "" : application).compareTo(task.application == null ? "" : task.application);
			}
		}
		else if (task.id != null)
			id1 = -1L;

		return id1.intValue();
	}

	/**
	 * Set type of Task.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Set ID of Task.
	 * @param taskId id
	 * @param file file that task is read from used to show in log
	 */
	public void setId(String taskId, File file) {
		// A missing or empty id is fatal for the task; a non-numeric id such as "12a" makes
		// Long.valueOf throw NumberFormatException.
		if ((taskId != null) && (!taskId.isEmpty())) {
			id = Long.valueOf(taskId);
		} else {
			throw new IllegalStateException("Missing id for taskNode in " + file);
		}
	}

	public void setAuthor(String author) {
		if ((author != null) && (!author.isEmpty())) {
			this.author = author;
		}
	}

	public void setApplication(String app) {
		// Unlike the other setters, an empty application string is accepted.
		if (app != null) {
			application = app;
		}
	}

	public void setRunatstartup(String retry) {
		if ((retry != null) && (!retry.isEmpty())) {
			runatstartup = retry;
		}
	}

	public void setRuniffailed(String retry) {
		if ((retry != null) && (!retry.isEmpty())) {
			runiffailed = retry;
		}
	}

	public void setDescription(String descr) {
		if ((descr != null) && (!descr.isEmpty())) {
			description = descr;
		}
	}


	@Override
	public String getProperty(String name) {
		return properties.get(name);
	}


	@Override
	public void registerProperty(String name, String value) {
		properties.put(name, value);
	}


	/**
	 * Two tasks are equal when both id and application are equal, two nulls counting as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AbstractTask)) {
			return false;
		}
		AbstractTask that = (AbstractTask) o;
		boolean equal = true;
		equal = equal && (((id == null) && (that.id == null)) || ((id != null) && (that.id != null) && id.equals(that.id)));
		equal = equal && (((application == null) && (that.application == null)) || ((application != null) && (that.application != null) && application.equals(that.application)));

		return equal;
	}


	/**
	 * Returns the remainder of each property key that starts with the given string, e.g. key
	 * "sql.oracle" with argument "sql." yields "oracle"; the order follows the HashMap and is not
	 * fixed.
	 */
	protected List<String> getDialects(String postfix) {
		List<String> dialects = new ArrayList<String>();

		for (String key : properties.keySet())		{
			if (key.startsWith(postfix)){
				dialects.add(key.substring(postfix.length()));
			}
		}

		return dialects;
	}

	public Boolean dialectMatch(Connection con, String dialect) throws SQLException {
		// The match is a case- and whitespace-insensitive substring test, e.g. driver "MySQL
		// Connector Java" becomes "mysqlconnectorjava", which contains dialect "mysql".
		boolean dialectMatch = con.getMetaData().getDriverName().toLowerCase().replaceAll("\\s", "").contains(dialect.toLowerCase().replaceAll("\\s", ""));

		logger.debug("matching jdbc driver:" + con.getMetaData().getDriverName() + " to " + dialect + ", result=" + dialectMatch);

		return dialectMatch;
	}


}
