package com.brireria.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Plain JDBC on the tests' database, to read what a call to the running console left there.
 */
public final class ConsoleDatabase
{
	private ConsoleDatabase()
	{
	}

	private static Connection connect() throws SQLException
	{
		return DriverManager.getConnection(System.getProperty("hibernate.connection.url"), "root", "");
	}

	/** The first column of the first row, or null. */
	public static Object scalar(String sql, Object... params) throws SQLException
	{
		try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(sql))
		{
			for (int i = 0; i < params.length; i++)
				statement.setObject(i + 1, params[i]);
			try (ResultSet rs = statement.executeQuery())
			{
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	public static int update(String sql, Object... params) throws SQLException
	{
		try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(sql))
		{
			for (int i = 0; i < params.length; i++)
				statement.setObject(i + 1, params[i]);
			return statement.executeUpdate();
		}
	}

	/** The description of the newest security log entry of a login. */
	public static Object lastSecurityLog(String login) throws SQLException
	{
		return scalar("select DESCRIPTION from BSS_SECURITY_LOG where USER_LOGIN = ? order by LOG_ID desc limit 1", login);
	}
}
