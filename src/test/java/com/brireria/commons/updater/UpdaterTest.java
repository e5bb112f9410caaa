/*
 * Integration tests of the updater against a live console and its database. The class setup clears
 * the rows and the table that the test descriptors create, writes a report template package into
 * the test resources and points updater.path at updates-test. Only then does it start the console,
 * so the updates run during that start. The tests read the outcome from the VX_UPDATES status
 * values and from the tables the tasks touched. One test builds a second Updater by hand to show
 * that recorded tasks are skipped.
 */
package com.brireria.commons.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brireria.common.dto.DatabaseDetailsDTO;
import com.brireria.eadministratorconsole.core.service.LoginAndUsersAmfTest;
import com.brireria.eadministratorconsole.core.service.ReportsJobsTest;
import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleServer;

import flex.messaging.io.amf.client.AMFConnection;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The updater runs the descriptors of updater.path (here the test folder updates-test) at the
 * console's start; the population runs over AMF.
 */
public class UpdaterTest
{
	@BeforeClass
	public static void startWithTheTestUpdates() throws Exception
	{
		// Cleanup runs before the start so each descriptor finds its target absent; without it, a
		// second run of the suite would meet the rows and the UPD_TEST table from the previous
		// run.
		for (String sql : new String[] { "drop table if exists UPD_TEST", "delete from VX_UPDATES where APPLICATION = 'updater-test'",
				"delete from BSS_USERS where USER_LOGIN in ('upd.user', 'upd.nopass', 'upd.user2')", "delete p from BSS_REPORT_DEF_PARAMS p join BSS_REPORT_DEF d on p.REPORT_FK = d.ID where d.NAME = 'upd_def'",
				"delete from BSS_REPORT_DEF where NAME = 'upd_def' or TEMPLATE_FK in (select ID from BSS_REPORT_TEMPLATE where TEMPLATE_NAME = 'upd_pkg')",
				"delete from BSS_REPORT_TEMPLATE where TEMPLATE_NAME = 'upd_pkg'", "delete from BSS_AC_CONNECTION_REGISTRY where CONNECTION_NAME = 'UPD_DS'", "delete from BSS_LICENSE where FEATURE = 'UPD_FEATURE'" })
		{
			try
			{
				// A statement on a table that does not exist yet throws SQLException, which is
				// ignored so the remaining cleanup statements still run.
				ConsoleDatabase.update(sql);
			}
			catch (java.sql.SQLException firstRunWithoutTheTable)
			{
			}
		}
		// The template package that task 14 installs, on the test class path.
		File folder = new File(UpdaterTest.class.getResource("/updates-test").toURI().resolve("updates-test-package"));
		// Creates the package folder if absent, before the zip is written into it.
		folder.mkdirs();
		// The zip holds a jrxml whose query filters logins by a LOGIN parameter, plus a properties
		// file; the report install test later finds that parameter set to a%.
		Files.write(new File(folder, "upd_pkg.zip").toPath(), ReportsJobsTest.zip("upd_pkg", "upd_pkg/upd_pkg.jrxml",
				ReportsJobsTest.jrxml("upd_pkg", "select USER_LOGIN from BSS_USERS where USER_LOGIN like $P{LOGIN}"), "upd_pkg/upd_pkg.properties",
				"description=From the updater\noutputFormat=CSV\ncategory=Updater\nsystem=true\nversion=1.0\n"));
		// Must be set before ConsoleServer.start(), since the updates run while the console
		// starts.
		System.setProperty("updater.path", "updates-test");
		ConsoleServer.start();
	}

	private static Object status(int id) throws Exception
	{
		// Limited to the updater-test application and bound by id, so rows of other applications
		// in VX_UPDATES are never read.
		return ConsoleDatabase.scalar("select STATUS from VX_UPDATES where APPLICATION = 'updater-test' and ID = ?", id);
	}

	@Test
	public void descriptorsRunOnceAtStartWithTheirConditionsAndAFailureIsRecorded() throws Exception
	{
		assertEquals("one", ConsoleDatabase.scalar("select NAME from UPD_TEST where ID = 1"));
		assertNull(ConsoleDatabase.scalar("select NAME from UPD_TEST where ID = 2"));
		assertEquals("mysql", ConsoleDatabase.scalar("select NAME from UPD_TEST where ID = 3"));
		assertNull(ConsoleDatabase.scalar("select NAME from UPD_TEST where ID = 4"));
		// Column NOTE must have length 40 and column OLD must be gone, read from
		// information_schema for the current database.
		assertEquals(40, ((Number) ConsoleDatabase.scalar("select CHARACTER_MAXIMUM_LENGTH from information_schema.columns where table_schema = database() and table_name = 'UPD_TEST' and column_name = 'NOTE'")).intValue());
		assertNull(ConsoleDatabase.scalar("select 1 from information_schema.columns where table_schema = database() and table_name = 'UPD_TEST' and column_name = 'OLD'"));
		assertEquals("executed ok", status(1));
		// A task whose condition was not met still counts as executed, with its own status text.
		assertEquals("executed ok: cond. not met", status(9));
		assertEquals("failed", status(10));
		assertEquals("failed", status(20)); // a report whose file is missing

		// The next start skips what is recorded as done: task 4 would fail on its key otherwise.
		Updater next = new Updater();
		next.setUpdatePath("updates-test");
		// The connection settings are passed as properties text and reuse the URL the console was
		// started with.
		next.setHibernateProperties("hibernate.connection.driver_class=com.mysql.cj.jdbc.Driver\nhibernate.connection.url=" + System.getProperty("hibernate.connection.url")
				+ "\nhibernate.connection.username=root\nhibernate.connection.password=\nhibernate.dialect=org.hibernate.dialect.MySQLDialect\n");
		next.setTaskFactory(new com.brireria.commons.updater.factory.ReportTaskFactory());
		// Called directly, as Spring would call it after setting the properties; afterwards task 4
		// still reads executed ok and ID 1 has exactly one row, so nothing ran twice.
		next.afterPropertiesSet();
		assertEquals("executed ok", status(4));
		assertEquals(1, ((Number) ConsoleDatabase.scalar("select count(*) from UPD_TEST where ID = 1")).intValue());
	}

	@Test
	public void reportInstallTasksPutAConnectionATemplateAndADefinitionIntoTheConsole() throws Exception
	{
		assertEquals("executed ok", status(13));
		assertNotNull(ConsoleDatabase.scalar("select REGISTRY_ID from BSS_AC_CONNECTION_REGISTRY where CONNECTION_NAME = 'UPD_DS'"));
		assertNotNull(ConsoleDatabase.scalar("select ID from BSS_REPORT_TEMPLATE where TEMPLATE_NAME = 'upd_pkg'"));
		// The definition's LOGIN value a% fits the like clause of the packaged query.
		assertEquals("a%", ConsoleDatabase.scalar("select p.PARAM_VALUE from BSS_REPORT_DEF d join BSS_REPORT_DEF_PARAMS p on p.REPORT_FK = d.ID where d.NAME = 'upd_def' and p.PARAM_NAME = 'LOGIN'"));
	}

	@Test
	public void licenceRowsAreSeededEnabledForTheLicenceCheckToJudge() throws Exception
	{
		// Cast to Number and read as an int, so the check holds whichever numeric class the driver
		// returns.
		assertEquals(1, ((Number) ConsoleDatabase.scalar("select LICENSESTATUS from BSS_LICENSE where FEATURE = 'UPD_FEATURE' and GUID = 'upd-guid'")).intValue());
		assertEquals(5, ((Number) ConsoleDatabase.scalar("select COUNT from BSS_LICENSE where FEATURE = 'UPD_FEATURE'")).intValue());
	}

	@Test
	public void aUserWhosePasswordTheUpdaterCipheredLogsIn() throws Exception
	{
		assertEquals("executed ok", status(12));
		AMFConnection amf = ConsoleServer.openAmf();
		try
		{
			// A successful login with plainpw shows that the password the updater stored is
			// accepted at login.
			assertEquals("upd.user", LoginAndUsersAmfTest.login(amf, "upd.user", "plainpw").getUser_login());
		}
		finally
		{
			amf.close();
		}
	}

	@Test
	public void aUserWithoutPasswordDoesNotStopTheCipheringOfTheNext() throws Exception
	{
		assertEquals("executed ok", status(19));
		AMFConnection amf = ConsoleServer.openAmf();
		try
		{
			// Cleanup also removes upd.nopass; upd.user2 logging in shows that the user without a
			// password did not halt the ciphering.
			assertEquals("upd.user2", LoginAndUsersAmfTest.login(amf, "upd.user2", "plainpw2").getUser_login());
		}
		finally
		{
			amf.close();
		}
	}

	@Test
	public void databaseDetailsAndPopulationOverAmf() throws Exception
	{
		AMFConnection amf = ConsoleServer.openAmf();
		try
		{
			DatabaseDetailsDTO details = (DatabaseDetailsDTO) amf.call("populateDataServices.getDatabaseDetails");
			// The details must report the same connection URL the test runs against.
			assertEquals(System.getProperty("hibernate.connection.url"), details.getConnectionString());
			// A second argument of wrong must yield 2 and populate must yield 0, after which the
			// admin row checked below must exist.
			assertEquals(2, ((Number) amf.call("populateDataServices.populateData", null, "wrong")).intValue());
			assertEquals(0, ((Number) amf.call("populateDataServices.populateData", null, "populate")).intValue());
			assertNotNull(ConsoleDatabase.scalar("select USER_ID from BSS_USERS where USER_LOGIN = 'admin'"));
		}
		finally
		{
			amf.close();
		}
	}
}
