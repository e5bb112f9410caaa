/*
 * Tests login, logout and user handling, each test on its own AMF session that is closed after it.
 * The static login helper, which the other AMF tests also use, fetches the application properties,
 * encrypts the password with their public key and calls authenticateUser, returning the user or
 * null. Checks read the database directly for the failed-login count, the security log and open
 * connections. One test calls the Hessian RemoteUserServices instead of AMF.
 */
package com.brireria.eadministratorconsole.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brireria.common.dto.UserDTO;
import com.brireria.eadministratorconsole.core.dto.ApplicationPropertiesDTO;
import com.brireria.eadministratorconsole.remote.service.RemoteServicesTest;
import com.brireria.eadministratorconsole.remote.service.RemoteUserServices;
import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleServer;
import com.brireria.usercontrol.service.impl.RemoteUserServicesProxyImpl;

import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Login, logout and users over AMF against the running console, as its client does them: the
 * password RSA-encrypted with the modulus of applicationPropertiesService.
 */
public class LoginAndUsersAmfTest
{
	private final AMFConnection amf = ConsoleServer.openAmf();

	@After
	public void close()
	{
		amf.close();
	}

	public static UserDTO login(AMFConnection amf, String login, String password) throws Exception
	{
		// The key is fetched on each call before authenticating, so the helper also works on a
		// fresh session.
		ApplicationPropertiesDTO properties = (ApplicationPropertiesDTO) amf.call("applicationPropertiesService.getApplicationProperties");
		String encrypted = RemoteUserServicesProxyImpl.encrypt(password, properties.getPublicEncryptionKey());
		return (UserDTO) amf.call("authenticationServicesProxy.authenticateUser", login, encrypted);
	}

	private static List<String> logins(Object users)
	{
		List<String> logins = new ArrayList<String>();
		for (Object user : (Collection<?>) users)
			logins.add(((UserDTO) user).getUser_login());
		return logins;
	}

	@Test
	public void administratorLogsInAndOutAndAWrongPasswordIsRefusedAndCounted() throws Exception
	{
		// Resets the counter so that one wrong password leaves it at exactly 1.
		ConsoleDatabase.update("update BSS_USERS set FAILED_LOGINS_COUNT = 0 where USER_LOGIN = 'admin'");

		// A refused login gives null rather than an exception.
		assertNull(login(amf, "admin", "wrong"));
		assertEquals("Login failed", ConsoleDatabase.lastSecurityLog("admin"));
		assertEquals(1, ((Number) ConsoleDatabase.scalar("select FAILED_LOGINS_COUNT from BSS_USERS where USER_LOGIN = 'admin'")).intValue());

		UserDTO admin = login(amf, "admin", "admin");
		assertEquals("admin", admin.getUser_login());
		assertEquals("Login successful", ConsoleDatabase.lastSecurityLog("admin"));

		amf.call("authenticationServicesProxy.logoutUser", admin);
		assertEquals("Logout", ConsoleDatabase.lastSecurityLog("admin"));

		// The plain login service logs on the same scale: informational 6, warning 4.
		assertNotNull(amf.call("authenticationServices.authenticateUser", "admin", "admin"));
		// The row with the highest LOG_ID is the newest, the one this login just wrote.
		assertEquals(6, ((Number) ConsoleDatabase.scalar("select SEVERITY from BSS_SECURITY_LOG order by LOG_ID desc limit 1")).intValue());
		assertNull(amf.call("authenticationServices.authenticateUser", "admin", "wrong"));
		assertEquals(4, ((Number) ConsoleDatabase.scalar("select SEVERITY from BSS_SECURITY_LOG order by LOG_ID desc limit 1")).intValue());
	}

	@Test
	public void usersAreCreatedEditedListedAndDeletedByALoggedInUserOnly() throws Exception
	{
		try
		{
			// No user is logged in on this session yet, so the server answers with a status error.
			amf.call("userServices.getAllUsers");
			fail("a call without a logged-in session must be refused");
		}
		catch (ServerStatusException expected)
		{
		}

		assertNotNull(login(amf, "admin", "admin"));
		// Removes a user left behind by an earlier run so that the save below creates a new one.
		ConsoleDatabase.update("delete from BSS_USERS where USER_LOGIN = 'amf.user'");
		UserDTO user = new UserDTO();
		user.setUser_login("amf.user");
		user.setUser_pass("secret");
		user.setFirst_name("First");
		UserDTO saved = (UserDTO) amf.call("userServices.saveUser", user);
		assertTrue(saved.getUser_id() > 0);

		saved.setFirst_name("Edited");
		// This DTO now carries an id, so the save changes the stored user.
		amf.call("userServices.saveUser", saved);
		assertEquals("Edited", ((UserDTO) amf.call("userServices.getById", saved.getUser_id())).getFirst_name());
		assertTrue(logins(amf.call("userServices.getAllUsersLight")).contains("amf.user"));

		// Logging in as the new user on a second session shows its password was stored so that it
		// works, and the admin session stays untouched.
		AMFConnection other = ConsoleServer.openAmf();
		try
		{
			assertEquals("amf.user", login(other, "amf.user", "secret").getUser_login());
		}
		finally
		{
			other.close();
		}

		amf.call("userServices.deleteUser", saved);
		assertTrue(!logins(amf.call("userServices.getAllUsers")).contains("amf.user"));
	}

	@Test
	public void updatingAUserThatIsNotStoredLeavesNoDatabaseConnectionOpen() throws Exception
	{
		// Counts the server sessions connected to the current database.
		String connections = "select count(*) from information_schema.PROCESSLIST where DB = database()";
		Object before = ConsoleDatabase.scalar(connections);
		RemoteUserServices users = RemoteServicesTest.hessian(RemoteUserServices.class);
		UserDTO user = new UserDTO();
		// An id that no stored user has, so each saveUser call must throw.
		user.setUser_id(987654321);
		user.setUser_login("x");
		user.setPreviousPassword("old");
		// Ten failures in a row: a connection kept by each one would raise the count by ten.
		for (int i = 0; i < 10; i++)
		{
			try
			{
				users.saveUser(user);
				fail("updated a user that is not stored");
			}
			catch (RuntimeException expected)
			{
			}
		}
		// Equal counts mean every failed update gave its connection back.
		assertEquals(before, ConsoleDatabase.scalar(connections));
	}
}
