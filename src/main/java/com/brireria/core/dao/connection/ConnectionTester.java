/*
 * Checks at bean initialization that a database is reachable. afterPropertiesSet runs
 * testConnectivity, which parses jdbc.* keys out of a properties-format string, loads the driver
 * class, then opens a connection and runs a probe query chosen from the url, sleeping and retrying
 * after each failure. setJdbcProperties must be called first, because parsing a null string fails.
 * If no attempt succeeds the method throws, so Spring fails to create the bean.
 */
package com.brireria.core.dao.connection;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * A simple db connection tester
 */
public class ConnectionTester implements InitializingBean
{
	protected Logger logger = Logger.getLogger(getClass());

	private String jdbcProperties, user, password, url, driver;

	private int retryCount = 10;
	/**
	 * Seconds slept after each failed attempt, including the last one; with the defaults, ten
	 * failures mean about 300 s of sleeping before the error is thrown.
	 */
	private int retryDelay = 30; //sek

	/** {@inheritDoc} */
	@Override
	public void afterPropertiesSet() throws Exception
	{
		testConnectivity();
	}

	/**
	 * tests the connection, retrying on failure
	 * 
	 * @throws Exception
	 */
	public void testConnectivity() throws Exception
	{
		String lastMsg = null;
		int errorCount = 0;
		logger.debug("Parsing properties");
		parseProperties(jdbcProperties);

		logger.debug("loading driver " + driver);
		// Properties.load keeps trailing whitespace in values, so the trim matters here; a missing
		// jdbc.driver key leaves driver null and fails at this point, before any retry.
		Class.forName(driver.trim());

		for (int i = 0; i < retryCount; i++)
		{
			Connection con = null;
			try
			{
				logger.debug("getting connection to " + url);
				con = openConnection();

				Statement st = con.createStatement();

				if ("ORACLE".equals(extractDatabasType(url).toUpperCase()))
				{
					logger.debug("executing statement / ora");
					st.execute("select 1 from dual");
					logger.info("Succes connecting to db url=" + url + ", attempt number=" + (i + 1));
				}
				else if ("MYSQL".equals(extractDatabasType(url).toUpperCase()))
				{
					logger.debug("executing statement / mysql");
					st.execute("select 1");
					logger.info("Succes connecting to db url=" + url + ", attempt number=" + (i + 1));
				}
				else if ("SQLSERVER".contains(extractDatabasType(url).toUpperCase())) //jtds/sqlserver, jtds/ms:sqlserver etc..
				{
					logger.debug("executing statement / sql server");
					st.execute("select 1");
					logger.info("Succes connecting to db url=" + url + ", attempt number=" + (i + 1));
				}
				else
				{
					// Unknown types still count as success: the connection opened, so the loop
					// ends without a probe query.
					logger.warn("No test query defined for jdbc url [" + url + "] in " + getClass().getName());
				}

				con.close();
				// Leaving on the first success keeps errorCount below retryCount.
				break;
			}
			catch (Throwable e)
			{
				// Catching Throwable makes driver, SQL and url-parsing errors all retryable; only
				// the last message is kept for the final report.
				errorCount++;
				lastMsg = e.getMessage();
				logger.warn("connection acquisition attempt " + (i + 1) + " of " + retryCount + " failed:" + lastMsg);
				TimeUnit.SECONDS.sleep(retryDelay);
			}
			finally
			{
				// Closes a connection that was opened before the attempt failed; after a success
				// it is already closed and skipped.
				if (con != null && !con.isClosed())
				{
					try
					{
						con.close();
					}
					catch (SQLException e)
					{
						logger.warn(e);
					}
				}
			}

		}

		// Equality means no attempt succeeded, since a success breaks out early; with retryCount 0
		// the loop never runs, both counts are 0, and the method still throws.
		if (errorCount == retryCount)
		{
			// The password is never logged, only whether it is null.
			String msg = "unable to connect to url=" + url + ", user=" + user + ", (pass == null): " + (password == null) + ", driver=" + driver + ", retryCount=" + retryCount + ", delay(s)=" + retryDelay
					+ ", last error message=" + lastMsg;
			logger.error(msg);
			throw new Exception(msg);
		}
		
		logger.debug("done");
	}

	/**
	 * @param jdbcProperties
	 *            the jdbcProperties to set
	 */
	public void setJdbcProperties(String jdbcProperties)
	{
		this.jdbcProperties = jdbcProperties;
	}

	/**
	 * @return the jdbcProperties
	 */
	public String getJdbcProperties()
	{
		return jdbcProperties;
	}

	/**
	 * @param connection
	 */
	protected void parseProperties(String connection) throws Exception
	{

		Properties props = new Properties();
		// Reads the string as key=value properties text; the password value is masked in the debug
		// listing below.
		props.load(new ByteArrayInputStream(connection.getBytes()));

		for (Object key : props.keySet())
		{
			if ("jdbc.password".equals(key.toString()))
				logger.debug(key + " = *************");
			else
				logger.debug(key + " = " + props.get(key));

		}
		// A missing key sets its field to null, and every parse overwrites all four fields.
		url = props.getProperty("jdbc.url");
		user = props.getProperty("jdbc.username");
		password = props.getProperty("jdbc.password");
		driver = props.getProperty("jdbc.driver");
		logger.info("Parsed properties: url=" + url + ", user=" + user + ", (pass == null): " + (password == null) + ", driver=" + driver + ", retryCount=" + retryCount + ", delay(s)=" + retryDelay);

	}

	/**
	 * opens the connection
	 * 
	 * @throws SQLException
	 */
	protected Connection openConnection() throws SQLException
	{
		Connection dbConnection = null;

		// DriverManager finds the driver that the earlier Class.forName call registered.
		dbConnection = (Connection) DriverManager.getConnection(url, user, password);

		return dbConnection;
	}

	/**
	 * @param retryDelay in seconds
	 */
	public void setRetryDelay(int retryDelay)
	{
		this.retryDelay = retryDelay;
	}

	/**
	 * @param retryCount
	 *            the retryCount to set
	 */
	public void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}

	/**
	 * Attempts to extract database type from jdbc connection string 
	 * 
	 * @param url
	 * @return the type of DB with simplified JDBC URLs e.g. mysql, sqlserver etc
	 * @throws IllegalArgumentException if url is null, empty, doesn't start with jdbc: or can not be parsed
	 */
	public static String extractDatabasType(String url) throws IllegalArgumentException {
		
		String ret = null;
		if (url == null || url.isEmpty() || !url.startsWith("jdbc:"))
			throw new IllegalArgumentException("invalid jdbc connection string: (" + url + ")");
		
		String[] spl = url.split(":");
		if (spl.length < 2)
			throw new IllegalArgumentException("invalid jdbc connection string: (" + url + ")");
		
		ret = spl[1];
		
		//catch jtds/sqlserver, jtds/ms:sqlserver etc..
		if ("jtds".equals(spl[1]))
		{
			if (spl.length < 3)
				throw new IllegalArgumentException("invalid jdbc connection string: (" + url + ")");
			ret = spl[2];			
		}
		
		return ret;
	}
}
