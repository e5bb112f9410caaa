/*
 * Starts the SSO server from SsoServerStub, writes its address and the enabled flag into the
 * ssoSettings rows, then starts the console, and puts both settings back after the class. Tests
 * log in as admin over AMF, take the session cookie out of the AMF client, and replay it on the
 * redirect servlet with redirects not followed, so the 302 and its Location header can be
 * inspected. The sso_token taken from that header is then passed to the Hessian user service as a
 * login name.
 */
package com.brireria.eadministratorconsole.remote.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brireria.common.dto.UserDTO;
import com.brireria.eadministratorconsole.core.service.LoginAndUsersAmfTest;
import com.brireria.stubs.sso.SsoServerStub;
import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleHttp;
import com.brireria.test.ConsoleServer;
import com.brireria.test.TestContexts;

import flex.messaging.io.amf.client.AMFConnection;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Single sign-on against the SSO stand-in (stubs/sso), which the settings group ssoSettings points
 * at before the console starts: the redirect servlet and the sso_token login.
 */
public class RemoteSsoTest
{
	/**
	 * This is the target of each redirect. It has no '&', so the first '&' in a Location header is
	 * the one after the token, which ssoToken relies on.
	 */
	private static final String REQUEST_URL = "http://127.0.0.1/other-app/start";
	private static SsoServerStub sso;

	@BeforeClass
	public static void startSsoServerAndConsole() throws Exception
	{
		sso = SsoServerStub.start(0);
		// An update count of 0 means no row changed. Either the settings table is missing, since
		// setting turns that SQLException into 0, or the row is.
		if (setting("ssoServerAddress", sso.serviceUrl()) == 0)
		{
			// A new database: its schema and settings come with the first start of the contexts.
			TestContexts.get().close();
			setting("ssoServerAddress", sso.serviceUrl());
		}
		setting("ssoEnabled", "1");
		ConsoleServer.start();
	}

	@AfterClass
	public static void restoreSettings() throws Exception
	{
		setting("ssoEnabled", "0");
		// SSO is disabled first and the address then reset to a fixed value, before the server it
		// named is stopped.
		setting("ssoServerAddress", "http://127.0.0.1:28080" + SsoServerStub.PATH);
		sso.stop();
	}

	private static int setting(String name, String value) throws Exception
	{
		try
		{
			// Only rows of the ssoSettings group are touched; the answer is the update count the
			// caller tests for 0.
			return ConsoleDatabase.update("update BSS_AC_SETTINGS set PARAM_VALUE = ? where PARAM_NAME = ? and PARAMS_GROUP = 'ssoSettings'", value, name);
		}
		catch (java.sql.SQLException noTableYet)
		{
			return 0;
		}
	}

	/** GET of the redirect servlet in the HTTP session of the cookie (or none); answers the connection. */
	private static HttpURLConnection redirect(String cookie) throws Exception
	{
		return redirect(cookie, "&lang=en");
	}

	/** The same with the given parameters to forward. */
	private static HttpURLConnection redirect(String cookie, String params) throws Exception
	{
		// ssoRequestUrl goes in unencoded and the extra parameters follow it in the servlet's own
		// query, e.g. REQUEST_URL then &lang=en.
		HttpURLConnection connection = (HttpURLConnection) new URL(ConsoleServer.baseUrl()
				+ "/SsoRedirectServlet?ssoRequestUrl=" + REQUEST_URL + params).openConnection();
		// Without this the connection would follow the 302 to REQUEST_URL, and the status and
		// Location header the tests check would be lost.
		connection.setInstanceFollowRedirects(false);
		if (cookie != null)
			connection.setRequestProperty("Cookie", cookie);
		return connection;
	}

	/** The session cookie of an AMF connection logged in as the administrator. */
	@SuppressWarnings("unchecked")
	private static String adminSessionCookie() throws Exception
	{
		AMFConnection amf = ConsoleServer.openAmf();
		try
		{
			LoginAndUsersAmfTest.login(amf, "admin", "admin");
			// AMFConnection keeps its cookies in a private map field, read here by reflection;
			// only JSESSIONID is copied into the Cookie header value.
			Field cookies = AMFConnection.class.getDeclaredField("cookies");
			cookies.setAccessible(true);
			return "JSESSIONID=" + ((Map<String, String>) cookies.get(amf)).get("JSESSIONID");
		}
		finally
		{
			amf.close();
		}
	}

	/** The sso_token of a redirect of the logged-in administrator. */
	private static String ssoToken() throws Exception
	{
		String location = redirect(adminSessionCookie()).getHeaderField("Location");
		// For a Location ending in start?sso_token=T&lang=en this yields T. Without an '&' after
		// the token, indexOf gives -1 and substring throws.
		return location.substring(location.indexOf("sso_token=") + "sso_token=".length(), location.indexOf('&'));
	}

	@Test
	public void job4_theSessionUserIsRedirectedWithAToken() throws Exception
	{
		HttpURLConnection connection = redirect(adminSessionCookie());
		assertEquals(302, connection.getResponseCode());
		String location = connection.getHeaderField("Location");
		// Dots of REQUEST_URL are escaped so they match literally. The token must be 36 lowercase
		// hex digits or hyphens, the length of a hyphenated UUID, and lang=en must be forwarded
		// after it.
		assertTrue(location, location.matches(REQUEST_URL.replace(".", "\\.") + "\\?sso_token=[0-9a-f-]{36}&lang=en"));

		// No Cookie header is sent here, so the request has no session and the servlet answers the
		// text below instead of a redirect.
		ConsoleHttp.Answer anonymous = ConsoleHttp.get("/SsoRedirectServlet?ssoRequestUrl=" + REQUEST_URL);
		assertEquals("No user object associated with underlying HTTP session found. Try to login again.", anonymous.text());
	}

	@Test
	public void job5_anSsoTokenLogsItsUserIn() throws Exception
	{
		// The token travels as the login argument, prefixed with sso_token=, with an empty
		// password.
		UserDTO user = RemoteServicesTest.hessian(RemoteUserServices.class).authenticateUser("sso_token=" + ssoToken(), "");
		assertEquals("admin", user.getUser_login());
		assertNotNull(user.getPreviousPassword());
	}

	// Faults the jobs rest on.

	@Test
	public void aTokenTheSsoServerDoesNotKnowLogsNobodyIn() throws Exception
	{
		assertNull(RemoteServicesTest.hessian(RemoteUserServices.class).authenticateUser("sso_token=00000000-0000-0000-0000-000000000000", ""));
	}

	@Test
	public void aForwardedParameterStaysEncoded() throws Exception
	{
		// If the servlet decoded %26, the value would split into a second parameter and the ending
		// would not match.
		String location = redirect(adminSessionCookie(), "&q=a%26b+c").getHeaderField("Location");
		assertTrue(location, location.endsWith("&q=a%26b+c"));
	}

	@Test
	public void theTokenGoesToNoOtherHost() throws Exception
	{
		// This is the same request as redirect() but with a target on another host. The 500 and
		// the missing Location show the token is not handed to it.
		HttpURLConnection connection = (HttpURLConnection) new URL(ConsoleServer.baseUrl() + "/SsoRedirectServlet?ssoRequestUrl=http://other.example/app").openConnection();
		connection.setInstanceFollowRedirects(false);
		connection.setRequestProperty("Cookie", adminSessionCookie());
		assertEquals(500, connection.getResponseCode());
		assertNull(connection.getHeaderField("Location"));
	}
}
