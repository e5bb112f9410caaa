/*
 * Before the class, writes a help jar whose manifest maps a servlet context to a folder inside the
 * jar, plus a frontend XML with three screen patterns. It points the help.jarFolder and
 * help.frontendConfigurationFile system properties at them. Tests then ask helpConfiguration over
 * a fresh AMF connection for screen help URLs and fetch pages from HelpServlet.
 */
package com.brireria.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brireria.test.ConsoleHttp;
import com.brireria.test.ConsoleServer;
import com.brireria.test.TestJars;

import flex.messaging.io.amf.client.AMFConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help pages of client screens (a frontend file of the test's, help.frontendConfigurationFile) and
 * help files served from a help jar in the help jar folder (help.jarFolder).
 */
public class HelpTest
{
	private final AMFConnection amf = ConsoleServer.openAmf();

	@BeforeClass
	public static void helpJarAndFrontendFile() throws Exception
	{
		File folder = TestJars.newFolder("help");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// With these two attributes, /HelpServlet/testhelp/intro.html is served from
		// pages/intro.html in the jar.
		manifest.getMainAttributes().putValue("help-servlet-context", "testhelp/");
		manifest.getMainAttributes().putValue("help-jar-root", "pages/");
		TestJars.jar(new File(folder, "test-help.jar"), manifest, "pages/intro.html", "<html>intro</html>");
		File frontend = new File(TestJars.newFolder("helpConfig"), "helpConfigFrontend.xml");
		// The three patterns overlap for screen users: the exact users:list, any users:* state,
		// and users* for the screen itself.
		Files.write(frontend.toPath(), ("<helpConfiguration><application applicationName=\"testConsole\">"
				+ "<screen id=\"users\" variable=\"users*\" help=\"users.html\"/>"
				+ "<screen id=\"usersTabs\" variable=\"users:*\" help=\"users-tabs.html\"/>"
				+ "<screen id=\"usersList\" variable=\"users:list\" help=\"users-list.html\"/>"
				+ "</application></helpConfiguration>").getBytes(StandardCharsets.UTF_8));
		System.setProperty("help.jarFolder", folder.getPath());
		System.setProperty("help.frontendConfigurationFile", frontend.toURI().toString());
	}

	@After
	public void close()
	{
		amf.close();
	}

	@Test
	public void aScreensHelpPageAndAHelpFileFromAHelpJar() throws Exception
	{
		// users with state list takes the exact pattern, edit falls to users:*, and an empty state
		// to users*. roles matches none and gets welcome.html.
		assertEquals("help/?stuff=users-list.html", amf.call("helpConfiguration.getHelpPageURL", "users", "list", "testConsole"));
		assertEquals("help/?stuff=users-tabs.html", amf.call("helpConfiguration.getHelpPageURL", "users", "edit", "testConsole"));
		assertEquals("help/?stuff=users.html", amf.call("helpConfiguration.getHelpPageURL", "users", "", "testConsole"));
		assertEquals("help/?stuff=welcome.html", amf.call("helpConfiguration.getHelpPageURL", "roles", "", "testConsole"));

		assertEquals("<html>intro</html>", ConsoleHttp.get("/HelpServlet/testhelp/intro.html").text());
	}

	@Test
	public void aBadHelpPathGivesTheErrorPageOnce() throws Exception
	{
		String page = ConsoleHttp.get("/HelpServlet/testhelp/in-tro.html").text();
		// The limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences even at
		// the end of the page; 1 means the error text appears once.
		assertEquals(1, page.split("Sorry, file not found", -1).length - 1);
	}

	@Test
	public void theServletWithoutAPathGivesTheErrorPage() throws Exception
	{
		ConsoleHttp.Answer answer = ConsoleHttp.get("/HelpServlet");
		assertEquals(200, answer.status);
		assertTrue(answer.text().contains("Sorry, file not found"));
	}
}
