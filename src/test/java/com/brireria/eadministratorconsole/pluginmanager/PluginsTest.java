/*
 * Writes two plugin jars into a fresh folder once before the class and sets plugin.folder to that
 * folder. It then checks, over AMF and HTTP, how the console lists plugins, forwards calls to
 * them, serves their SWF, deletes them and saves them again. The working jar names ProbePlugin,
 * whose static counters show that the console called init and cleanup. The broken jar names a
 * class that cannot be found, so it is listed but never active or served.
 */
package com.brireria.eadministratorconsole.pluginmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brireria.eadministratorconsole.core.dto.AcPluginDTO;
import com.brireria.test.ConsoleHttp;
import com.brireria.test.ConsoleServer;
import com.brireria.test.TestJars;

import flex.messaging.io.amf.client.AMFConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Plugins present at start: two plugin jars in the plugin folder (plugin.folder), one whose class
 * is on the class path, one whose class is missing. The console of this test's JVM starts after
 * them.
 */
public class PluginsTest
{
	/** The first bytes of an SWF file. */
	private static final byte[] SWF = { 'F', 'W', 'S', 10, 24, 0, 0, 0, 0x78, 0, 5, 0x5f, 0, 0, 0x0f, (byte) 0xa0 };

	/** The plugin class the test plugin names; it counts what the console calls. */
	public static class ProbePlugin implements IAcPlugin
	{
		/**
		 * Static, so any instance the console creates counts into the fields the tests read.
		 */
		static volatile int inits;
		static volatile int cleanups;

		public int init(Map<String, Object> config)
		{
			inits++;
			return 0;
		}

		public int cleanup(Map<String, Object> config)
		{
			cleanups++;
			return 0;
		}

		public Object process(String operation, Object data)
		{
			// Joins operation and data with a colon, so ("echo", "data") gives "echo:data", which
			// the forward check expects.
			return operation + ":" + data;
		}
	}

	private final AMFConnection amf = ConsoleServer.openAmf();

	@BeforeClass
	public static void pluginJars() throws Exception
	{
		File folder = TestJars.newFolder("plugins");
		// Holds only acplugin.properties and the SWF at the path swfFile names. pluginClass points
		// at ProbePlugin, which is on the test class path.
		TestJars.jar(new File(folder, "probe-plugin.jar"), null, "acplugin.properties",
				"pluginClass=" + ProbePlugin.class.getName() + "\npluginName=probePlugin\nswfFile=probe/probePlugin.swf\n", "probe/probePlugin.swf", SWF);
		TestJars.jar(new File(folder, "broken-plugin.jar"), null, "acplugin.properties",
				"pluginClass=com.brireria.test.NoSuchPlugin\npluginName=brokenPlugin\nswfFile=broken/brokenPlugin.swf\n", "broken/brokenPlugin.swf", SWF);
		// A JVM system property, so it reaches only a console running in this same JVM.
		System.setProperty("plugin.folder", folder.getPath());
	}

	@After
	public void close()
	{
		amf.close();
	}

	/**
	 * Calls a pluginManager operation with no arguments and collects each plugin's name in the
	 * order returned.
	 */
	private List<String> names(String operation) throws Exception
	{
		List<String> names = new ArrayList<String>();
		for (Object plugin : (Collection<?>) amf.call("pluginManager." + operation))
			names.add(((AcPluginDTO) plugin).getPlugin_name());
		return names;
	}

	@Test
	public void aPluginPresentAtStartIsListedForwardedToAndItsSwfServed() throws Exception
	{
		assertTrue(names("getAllPlugins").contains("probePlugin"));
		assertTrue(names("getActivePlugins").contains("probePlugin"));
		// Loading the plugin called init at least once.
		assertTrue(ProbePlugin.inits > 0);
		assertEquals("echo:data", amf.call("pluginManager.forward", "probePlugin", "echo", "data"));

		ConsoleHttp.Answer swf = ConsoleHttp.get("/PluginDownloadServlet?plugin=probePlugin");
		assertEquals("application/x-shockwave-flash", swf.contentType);
		assertArrayEquals(SWF, swf.body);
		// An unknown name gets a "Sorry, file not found" text in place of SWF bytes.
		assertTrue(ConsoleHttp.get("/PluginDownloadServlet?plugin=noSuchPlugin").text().contains("Sorry, file not found"));
	}

	@Test
	public void aPluginThatFailsToLoadIsNeitherActiveNorServedAndDeletingOneCleansItUp() throws Exception
	{
		assertTrue(names("getAllPlugins").contains("brokenPlugin"));
		assertFalse(names("getActivePlugins").contains("brokenPlugin"));
		// The broken jar does contain an SWF, but a plugin that failed to load isn't served.
		assertTrue(ConsoleHttp.get("/PluginDownloadServlet?plugin=brokenPlugin").text().contains("Sorry, file not found"));

		AcPluginDTO probe = (AcPluginDTO) amf.call("pluginManager.getPluginByName", "probePlugin");
		// Reading the counter first lets the check prove exactly one cleanup call for the delete.
		int cleanups = ProbePlugin.cleanups;
		amf.call("pluginManager.deletePluging", probe);
		assertEquals(cleanups + 1, ProbePlugin.cleanups);
		assertNull(amf.call("pluginManager.getPluginByName", "probePlugin"));

		// The deleted DTO is saved again with its id reset to 0, after which the name resolves
		// again.
		probe.setPlugin_id(0);
		amf.call("pluginManager.savePluging", probe);
		assertNotNull(amf.call("pluginManager.getPluginByName", "probePlugin"));
	}
}
