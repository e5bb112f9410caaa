/*
 * Drives the console's log settings over a live AMF connection, one per test, opened with the
 * instance and closed after each test. The first test changes a logger's level, checks it through
 * getAllLogSettings and the levels file, then clears it and expects it to inherit the root's INFO
 * again. It leaves the levels file as it found it. It then fetches a download token for the
 * console's own log and uses it twice over HTTP. The first download succeeds and the second gets
 * the not-found page.
 */
package com.brireria.logsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brireria.logsettings.dto.LogFileDTO;
import com.brireria.logsettings.dto.LogSettingsDTO;
import com.brireria.test.ConsoleHttp;
import com.brireria.test.ConsoleServer;

import flex.messaging.io.amf.client.AMFConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * Log levels and log files over AMF (logSettingsServices), and a log file downloaded once with its
 * token (DownloadLogServlet).
 */
public class LogSettingsAmfTest
{
	private static final String LOGGER = "com.brireria.test.logsettings";

	/** The file in which the service keeps changed levels (the working directory's). */
	private static final File LEVELS = new File("log4j-level.properties");

	/**
	 * JUnit 4 builds a new instance for every test method, so each test gets its own connection
	 * and therefore its own server session.
	 */
	private final AMFConnection amf = ConsoleServer.openAmf();

	@After
	public void close()
	{
		amf.close();
	}

	/**
	 * Linear search over every setting the service returns; null when no name matches, so a
	 * missing logger fails the caller's assertion with a NullPointerException.
	 */
	private LogSettingsDTO setting(String name) throws Exception
	{
		for (Object setting : (Iterable<?>) amf.call("logSettingsServices.getAllLogSettings"))
			if (((LogSettingsDTO) setting).getLogName().equals(name))
				return (LogSettingsDTO) setting;
		return null;
	}

	@Test
	public void levelsAreReadAndChangedAndALogFileIsDownloadedOnceWithItsToken() throws Exception
	{
		assertEquals("INFO", ((LogSettingsDTO) amf.call("logSettingsServices.getRootLogSettings")).getLogLevel());

		// Remembered so that the finally block deletes the levels file only when this test created
		// it.
		boolean levelsExisted = LEVELS.exists();
		try
		{
			LogSettingsDTO change = new LogSettingsDTO();
			change.setLogName(LOGGER);
			change.setLogLevel("DEBUG");
			amf.call("logSettingsServices.updateLogSettings", change);
			assertEquals("DEBUG", setting(LOGGER).getEffectiveLevel());
			assertTrue(new String(Files.readAllBytes(LEVELS.toPath()), StandardCharsets.ISO_8859_1).contains("log4j.logger." + LOGGER + "=DEBUG"));

			// An empty level removes the logger's own level; the effective level then falls back
			// to the root's, which the first assertion showed to be INFO.
			change.setLogLevel("");
			amf.call("logSettingsServices.updateLogSettings", change);
			assertEquals("", setting(LOGGER).getLogLevel());
			assertEquals("INFO", setting(LOGGER).getEffectiveLevel());
		}
		finally
		{
			if (!levelsExisted)
				LEVELS.delete();
		}

		String path = null;
		// When several files end with this name, the last one listed wins.
		for (Object file : (Iterable<?>) amf.call("logSettingsServices.getAllLogFiles"))
			if (((LogFileDTO) file).getFileName().endsWith("eAdministratorConsole.log"))
				path = ((LogFileDTO) file).getFileName();
		assertNotNull(path);
		String token = (String) amf.call("logSettingsServices.getUUID", path);
		ConsoleHttp.Answer download = ConsoleHttp.get("/DownloadLogServlet?uid=" + token);
		assertEquals("application/octet-stream", download.contentType);
		assertEquals("attachment; filename=\"eAdministratorConsole.log\"", download.disposition);
		assertTrue(download.text().contains("Root WebApplicationContext: initialization completed"));
		// A second request with the same token gets the not-found page, so each token works for
		// one download only.
		assertTrue(ConsoleHttp.get("/DownloadLogServlet?uid=" + token).text().contains("Sorry, file not found"));
	}

	@Test
	public void aTokenForAFileNoAppenderWritesGetsNothing() throws Exception
	{
		// The token is issued for an existing file, yet the servlet still answers not-found.
		String token = (String) amf.call("logSettingsServices.getUUID", new File("pom.xml").getAbsolutePath());
		assertTrue(ConsoleHttp.get("/DownloadLogServlet?uid=" + token).text().contains("Sorry, file not found"));
	}
}
