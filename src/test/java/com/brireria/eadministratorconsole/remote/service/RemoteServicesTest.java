/*
 * Starts the console once and reads its public encryption key over AMF. It then calls the remote
 * services as another application would: through Hessian proxies built per interface, and through
 * an HTTP invoker proxy that sends a login with an encrypted password. Each password is encrypted
 * with that key before it is sent, so startConsole has to run before any proxy is used. group
 * writes memberships straight into the database. Results are checked both through the services and
 * against tables such as the security log. The job tests cover the normal flows, and the last two
 * tests cover the edge cases those flows rest on.
 */
package com.brireria.eadministratorconsole.remote.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brireria.eadministratorconsole.core.dto.ApplicationPropertiesDTO;
import com.brireria.common.dto.UserDTO;
import com.brireria.common.dto.UserGroupLightDTO;
import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.core.dto.EventLogApplicationDTO;
import com.brireria.eadministratorconsole.core.dto.EventLogDTO;
import com.brireria.eadministratorconsole.core.dto.SecurityLogDTO;
import com.brireria.licensing.remote.RemoteLicenseService;
import com.brireria.remote.httpinvoker.VxHttpInvokerProxyFactoryBean;
import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleServer;
import com.brireria.usercontrol.service.impl.RemoteUserServicesProxyImpl;

import flex.messaging.io.amf.client.AMFConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.remoting.caucho.HessianProxyFactoryBean;

/**
 * Other applications calling the console at /remoting/* through Spring's proxy factory beans:
 * Hessian for the user, log, group and connection services, HTTP invoker with a user for the
 * licence service.
 */
public class RemoteServicesTest
{
	/**
	 * Set once in startConsole; each password below is encrypted with it.
	 */
	private static String publicKey;

	@BeforeClass
	public static void startConsole() throws Exception
	{
		ConsoleServer.start();
		AMFConnection amf = ConsoleServer.openAmf();
		try
		{
			// Read on an AMF connection that never logs in.
			publicKey = ((ApplicationPropertiesDTO) amf.call("applicationPropertiesService.getApplicationProperties")).getPublicEncryptionKey();
		}
		finally
		{
			amf.close();
		}
	}

	/**
	 * The URL is /remoting/ plus the interface's simple name, so RemoteUserServices maps to
	 * /remoting/RemoteUserServices. afterPropertiesSet builds the proxy and must run before
	 * getObject.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T hessian(Class<T> type)
	{
		HessianProxyFactoryBean factory = new HessianProxyFactoryBean();
		factory.setServiceUrl(ConsoleServer.baseUrl() + "/remoting/" + type.getSimpleName());
		factory.setServiceInterface(type);
		factory.afterPropertiesSet();
		return (T) factory.getObject();
	}

	/**
	 * Each call through this proxy carries the given login and the password encrypted under the
	 * console's key.
	 */
	private static RemoteLicenseService licenceServiceAs(String user, String password)
	{
		VxHttpInvokerProxyFactoryBean factory = new VxHttpInvokerProxyFactoryBean();
		factory.setServiceUrl(ConsoleServer.baseUrl() + "/remoting/RemoteLicenseService");
		factory.setServiceInterface(RemoteLicenseService.class);
		factory.setUserName(user);
		factory.setCredentials(RemoteUserServicesProxyImpl.encrypt(password, publicKey));
		factory.afterPropertiesSet();
		return (RemoteLicenseService) factory.getObject();
	}

	/** A new group (name, replacing one of an earlier run) holding the given users; answers its id. */
	private static long group(String name, long... userIds) throws Exception
	{
		// Memberships are removed before the group row they join to, then the group is inserted
		// fresh, so a leftover from an earlier run is replaced.
		ConsoleDatabase.update("delete m from BSS_USERS_GROUPS m join BSS_USERGROUPS g on m.GROUP_ID = g.GROUP_ID where g.GROUP_NAME = ?", name);
		ConsoleDatabase.update("delete from BSS_USERGROUPS where GROUP_NAME = ?", name);
		ConsoleDatabase.update("insert into BSS_USERGROUPS (GROUP_NAME, GROUP_DESC, PARENT_ID) values (?, ?, 0)", name, name + " desc");
		// The id is read back by name because the insert doesn't return it.
		long id = ((Number) ConsoleDatabase.scalar("select GROUP_ID from BSS_USERGROUPS where GROUP_NAME = ?", name)).longValue();
		for (long userId : userIds)
			ConsoleDatabase.update("insert into BSS_USERS_GROUPS (GROUP_ID, USER_ID) values (?, ?)", id, userId);
		return id;
	}

	private static List<String> logins(Collection<UserDTO> users)
	{
		List<String> logins = new ArrayList<String>();
		for (UserDTO user : users)
			logins.add(user.getUser_login());
		return logins;
	}

	@Test
	public void job1_userServicesAndTheHttpInvokerUser() throws Exception
	{
		RemoteUserServices users = hessian(RemoteUserServices.class);
		// The password travels encrypted under the console's own key, as in every login here.
		UserDTO admin = users.authenticateUser("admin", RemoteUserServicesProxyImpl.encrypt("admin", publicKey));
		assertEquals("admin", admin.getUser_login());
		// HessianContext gives the login the caller's address.
		assertEquals("127.0.0.1", ConsoleDatabase.scalar("select IP_ADDRESS from BSS_SECURITY_LOG where USER_LOGIN = 'admin' order by LOG_ID desc limit 1"));
		assertTrue(logins(users.getAllUsers()).contains("admin"));
		long groupId = group("remote-job1", admin.getUser_id());
		// The fresh group holds only admin, so exactly one login comes back.
		assertEquals(java.util.Collections.singletonList("admin"), logins(users.getUsersInGroup(groupId)));

		// Any non-negative answer shows the call passed the login check.
		assertTrue(licenceServiceAs("admin", "admin").getMaxDeviceNumberPerLicense() >= 0);
		try
		{
			// The refused login surfaces as a SecurityException, and catching it counts as the
			// pass.
			licenceServiceAs("admin", "wrong").getMaxDeviceNumberPerLicense();
			fail("a wrong password got through");
		}
		catch (SecurityException refused)
		{
		}
	}

	@Test
	public void job2_logEntriesAddedAndReadRemotely() throws Exception
	{
		// The nanosecond suffix makes the description unique, so the scan below finds only this
		// entry.
		String text = "remote entry " + System.nanoTime();
		EventLogApplicationDTO app = new EventLogApplicationDTO();
		app.setName("RemoteApp");
		EventLogDTO event = new EventLogDTO();
		event.setUser("remote.user"); event.setSeverity(1); event.setIp("10.0.0.9"); event.setType("System"); event.setDesc(text); event.setApplication(app);
		RemoteEventLogService events = hessian(RemoteEventLogService.class);
		events.addEventLog(event);
		EventLogDTO found = null;
		// Scans every event for the unique text and keeps the last match.
		for (EventLogDTO e : events.getAllEvent())
			if (text.equals(e.getDesc()))
				found = e;
		assertNotNull(found);
		// Reading the entry by id brings back the application it was added with.
		assertEquals("RemoteApp", events.getEventById(found.getId()).getApplication().getName());

		SecurityLogDTO security = new SecurityLogDTO();
		security.setUser("remote.user"); security.setSeverity(1); security.setIp("10.0.0.9"); security.setType("System"); security.setDesc(text); security.setApplication(app);
		hessian(RemoteSecurityLogService.class).addSecurityLog(security);
		// Read from the database as the latest security entry for remote.user.
		assertEquals(text, ConsoleDatabase.lastSecurityLog("remote.user"));
	}

	@Test
	public void job3_groupsLightAndConnectionRegistry() throws Exception
	{
		long adminId = ((Number) ConsoleDatabase.scalar("select USER_ID from BSS_USERS where USER_LOGIN = 'admin'")).longValue();
		long withAdmin = group("remote-job3", adminId);
		UserGroupLightDTO light = light(withAdmin);
		assertEquals("remote-job3", light.getGroup_name());
		// The light DTO carries member ids only; here that is just admin's id.
		assertEquals(java.util.Collections.singletonList(adminId), new ArrayList<Long>(light.getUserIds()));

		List<String> names = new ArrayList<String>();
		for (AcConnectionRegistryDTO connection : hessian(AcConnectionRegistryService.class).getAll())
			names.add(connection.getConnectionName());
		// The message prints the names found if AC_DATABASE is missing.
		assertTrue(names.toString(), names.contains("AC_DATABASE"));
	}

	private static UserGroupLightDTO light(long groupId)
	{
		// Scans the whole light list for the id and answers null when it is absent, so a caller's
		// dereference then fails the test.
		for (UserGroupLightDTO group : hessian(RemoteUserGroupService.class).getAllUserGroupsLight())
			if (group.getGroup_id() == groupId)
				return group;
		return null;
	}

	// Faults the jobs rest on.

	@Test
	public void aGroupWithoutMembersListsNoUserIds() throws Exception
	{
		// A group created with no users gives an empty id collection, not null.
		assertTrue(light(group("remote-empty")).getUserIds().isEmpty());
	}

	@Test
	public void aWrongPasswordGivesNoUserAndRecordsTheFailure() throws Exception
	{
		// A wrong password gives null rather than a fault, and the newest security entry for admin
		// is "Login failed".
		assertNull(hessian(RemoteUserServices.class).authenticateUser("admin", RemoteUserServicesProxyImpl.encrypt("wrong", publicKey)));
		assertEquals("Login failed", ConsoleDatabase.lastSecurityLog("admin"));
	}
}
