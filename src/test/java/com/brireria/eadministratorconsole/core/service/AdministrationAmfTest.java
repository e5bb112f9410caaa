/*
 * Drives the console's administration services over AMF as the admin user: groups with members,
 * roles and rights, group managers, profiles, ribbons, servers, global settings, console settings
 * and the client's application properties. Each test gets a fresh AMF connection, logs in through
 * login and is closed in close. login also deletes by SQL the rows whose names start with "amf.",
 * so no test sees leftovers. Objects are saved through the services, read back by ID or from list
 * calls, and mostly deleted again.
 */
package com.brireria.eadministratorconsole.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brireria.common.dto.ProfileDTO;
import com.brireria.common.dto.RibbonButtonDTO;
import com.brireria.common.dto.RibbonDTO;
import com.brireria.common.dto.RightDTO;
import com.brireria.common.dto.RoleDTO;
import com.brireria.common.dto.UserDTO;
import com.brireria.common.dto.UserGroupDTO;
import com.brireria.common.dto.UserGroupManagerDTO;
import com.brireria.eadministratorconsole.core.dto.AcSettingsDTO;
import com.brireria.eadministratorconsole.core.dto.ApplicationPropertiesDTO;
import com.brireria.eadministratorconsole.core.dto.GlobalSettingsDTO;
import com.brireria.eadministratorconsole.core.dto.ServersDTO;
import com.brireria.eadministratorconsole.remote.service.RemoteServicesTest;
import com.brireria.eadministratorconsole.remote.service.RemoteUserServices;
import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleServer;

import flex.messaging.io.amf.client.AMFConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Groups, roles, rights, profiles, ribbons, servers, global and console settings over AMF, as
 * the logged-in administrator.
 */
public class AdministrationAmfTest
{
	/**
	 * JUnit builds a new instance for each test, so each test opens its own connection here.
	 */
	private final AMFConnection amf = ConsoleServer.openAmf();

	@Before
	public void login() throws Exception
	{
		// Every later call runs as this admin. The cleanup statements below delete link rows (user
		// roles, user groups, group managers, role rights) before the users, groups and roles they
		// refer to, because the subselects and the join find those rows only through names of rows
		// that still exist.
		assertNotNull(LoginAndUsersAmfTest.login(amf, "admin", "admin"));
		// What an earlier run left behind.
		for (String sql : new String[] { "delete from BSS_USERS_ROLES where USER_ID in (select USER_ID from BSS_USERS where USER_LOGIN like 'amf.%')",
				"delete from BSS_USERS_GROUPS where USER_ID in (select USER_ID from BSS_USERS where USER_LOGIN like 'amf.%')",
				"delete from BSS_USERS where USER_LOGIN like 'amf.%'",
				"delete m from BSS_USERGROUP_MANAGERS m join BSS_USERGROUPS g on m.GROUP_ID = g.GROUP_ID where g.GROUP_NAME like 'amf.%'", "delete from BSS_USERGROUPS where GROUP_NAME like 'amf.%'",
				"delete from BSS_ROLE_RIGHTS where ROLE_ID in (select ROLE_ID from BSS_ROLES where ROLE_NAME like 'amf.%')",
				"delete from BSS_ROLES where ROLE_NAME like 'amf.%'", "delete from BSS_RIGHTS where RIGHT_NAME like 'amf.%'",
				"delete from BSS_PROFILES where PROFILE_NAME like 'amf.%'" })
			ConsoleDatabase.update(sql);
	}

	@After
	public void close()
	{
		// Closed after each test, because each instance opens its own connection.
		amf.close();
	}

	/**
	 * Saves a user with password "secret" and returns the server's copy, which carries the new ID.
	 * A null role leaves the roles unset, and the profile is set as given, null included.
	 */
	private UserDTO saveUser(String login, RoleDTO role, ProfileDTO profile) throws Exception
	{
		UserDTO user = new UserDTO();
		user.setUser_login(login);
		user.setUser_pass("secret");
		if (role != null)
			user.setRoles(Collections.singleton(role));
		user.setProfile(profile);
		return (UserDTO) amf.call("userServices.saveUser", user);
	}

	@Test
	public void groupsCarryTheirMembersWithTheirRolesAndRights() throws Exception
	{
		RightDTO right = new RightDTO();
		right.setRight_name("amf.right");
		// Each save returns the stored DTO, and that returned object, with its ID, is the one
		// later objects refer to.
		right = (RightDTO) amf.call("rightServices.saveRight", right);
		RoleDTO role = new RoleDTO();
		role.setRole_name("amf.role");
		role.setRights(Collections.singleton(right));
		role = (RoleDTO) amf.call("roleServices.saveRole", role);
		UserDTO member = saveUser("amf.member", role, null);

		UserGroupDTO group = new UserGroupDTO();
		group.setGroup_name("amf.group");
		group.setUsers(Collections.singleton(member));
		// The group is saved with the member as its only user.
		group = (UserGroupDTO) amf.call("userGroupServices.saveGroup", group);

		UserGroupDTO listed = null;
		// The group is picked out of the full list by ID, and the nested reads below check that
		// the list call carries members, their roles and the roles' rights. If the group is
		// missing, listed stays null and the next line throws.
		for (Object g : (Collection<?>) amf.call("userGroupServices.getAllGroups"))
			if (((UserGroupDTO) g).getGroup_id() == group.getGroup_id())
				listed = (UserGroupDTO) g;
		UserDTO listedMember = listed.getUsers().iterator().next();
		assertEquals("amf.member", listedMember.getUser_login());
		RoleDTO listedRole = listedMember.getRoles().iterator().next();
		assertEquals("amf.role", listedRole.getRole_name());
		assertEquals("amf.right", listedRole.getRights().iterator().next().getRight_name());

		// Deleted in the reverse of creation order; afterwards the group and role IDs must be
		// absent from their lists.
		amf.call("userGroupServices.deleteGroup", group);
		amf.call("userServices.deleteUser", member);
		amf.call("roleServices.deleteRole", role);
		amf.call("rightServices.deleteRight", right);
		for (Object g : (Collection<?>) amf.call("userGroupServices.getAllGroups"))
			assertFalse(((UserGroupDTO) g).getGroup_id() == group.getGroup_id());
		for (Object r : (Collection<?>) amf.call("roleServices.getAllRoles"))
			assertFalse(((RoleDTO) r).getRole_id() == role.getRole_id());
	}

	@Test
	public void aGroupKeepsItsManagersThroughSaves() throws Exception
	{
		Set<Long> managerIds = new HashSet<Long>();
		UserGroupDTO group = new UserGroupDTO();
		group.setGroup_name("amf.managed");
		// Each manager is a link DTO that holds only a user ID, taken from two users saved just
		// before.
		group.setManagers(new HashSet<UserGroupManagerDTO>());
		for (String login : new String[] { "amf.manager1", "amf.manager2" })
		{
			UserGroupManagerDTO manager = new UserGroupManagerDTO();
			manager.setUser_id(saveUser(login, null, null).getUser_id());
			managerIds.add(manager.getUser_id());
			group.getManagers().add(manager);
		}
		group = (UserGroupDTO) amf.call("userGroupServices.saveGroup", group);
		// Reloaded before editing, so the second save sends the managers as the server returned
		// them, not as they were built here.
		group = (UserGroupDTO) amf.call("userGroupServices.getById", group.getGroup_id());
		group.setGroup_desc("edited");
		// Only the description changes, and the managers must come back unchanged after this
		// second save.
		amf.call("userGroupServices.saveGroup", group);

		group = (UserGroupDTO) amf.call("userGroupServices.getById", group.getGroup_id());
		assertEquals("edited", group.getGroup_desc());
		Set<Long> kept = new HashSet<Long>();
		for (UserGroupManagerDTO manager : group.getManagers())
			kept.add(manager.getUser_id());
		// Compared as sets of user IDs, so order does not matter.
		assertEquals(managerIds, kept);
		Set<Long> answered = new HashSet<Long>();
		// The same managers must also come back through the Hessian user service, a second route
		// to the same data.
		for (UserDTO manager : RemoteServicesTest.hessian(RemoteUserServices.class).getManagersInGroup(group))
			answered.add(manager.getUser_id());
		assertEquals(managerIds, answered);
	}

	@Test
	public void aProfileInUseIsNotDeletedAndRibbonsServersAndGlobalSettingsAreSaved() throws Exception
	{
		ProfileDTO profile = new ProfileDTO();
		profile.setProfile_name("amf.profile");
		profile = (ProfileDTO) amf.call("profileServices.saveProfile", profile);
		UserDTO holder = saveUser("amf.holder", null, profile);
		// While a user holds the profile, deleteProfile returns a collection with one element and
		// leaves the profile in place.
		assertEquals(1, ((Collection<?>) amf.call("profileServices.deleteProfile", profile)).size());
		assertNotNull(amf.call("profileServices.getById", profile.getProfile_id()));
		amf.call("userServices.deleteUser", holder);
		// Once the holder is gone, the call returns an empty collection and the profile can no
		// longer be found.
		assertTrue(((Collection<?>) amf.call("profileServices.deleteProfile", profile)).isEmpty());
		assertNull(amf.call("profileServices.getById", profile.getProfile_id()));

		RibbonDTO ribbon = new RibbonDTO();
		// Ribbons are not part of the login cleanup, so System.nanoTime makes the name unique.
		ribbon.setRibbon_name("amf.ribbon." + System.nanoTime());
		ArrayList<RibbonButtonDTO> buttons = new ArrayList<RibbonButtonDTO>();
		for (String name : new String[] { "reports", "logs" })
		{
			RibbonButtonDTO button = new RibbonButtonDTO();
			button.setButton_name(name);
			buttons.add(button);
		}
		ribbon.setRibbon_button(buttons);
		ribbon = (RibbonDTO) amf.call("ribbonServices.saveRibbon", ribbon);
		// Both buttons must be stored with the ribbon and returned by getById.
		assertEquals(2, ((RibbonDTO) amf.call("ribbonServices.getById", ribbon.getRibbon_id())).getRibbon_button().size());
		amf.call("ribbonServices.deleteRibbon", ribbon);

		ServersDTO server = new ServersDTO();
		server.setProtocol_type("http");
		server.setIp_address("127.0.0.1");
		// The save result is not used. The server is found again in the full list by its IP, and
		// if several entries match, the last one listed is deleted.
		amf.call("serversServices.saveServers", server);
		ServersDTO saved = null;
		for (Object s : (Collection<?>) amf.call("serversServices.getAllServers"))
			if ("127.0.0.1".equals(((ServersDTO) s).getIp_address()))
				saved = (ServersDTO) s;
		amf.call("serversServices.deleteServers", saved);

		GlobalSettingsDTO settings = new GlobalSettingsDTO();
		settings.setApplicationColor("#336699");
		settings = (GlobalSettingsDTO) amf.call("globalSettingsServices.saveSettings", settings);
		// The color must come back unchanged when the settings are read by their new ID.
		assertEquals("#336699", ((GlobalSettingsDTO) amf.call("globalSettingsServices.getById", settings.getSettings_id())).getApplicationColor());
	}

	@Test
	public void aRibbonKeepsButtonsThatDifferOnlyInCaseAndAButtonWithoutAName() throws Exception
	{
		RibbonDTO ribbon = new RibbonDTO();
		ribbon.setRibbon_name("amf.ribbon." + System.nanoTime());
		ArrayList<RibbonButtonDTO> buttons = new ArrayList<RibbonButtonDTO>();
		// Two names differ only in case and the third is null, and all three must be kept as
		// separate buttons.
		for (String name : new String[] { "Home", "home", null })
		{
			RibbonButtonDTO button = new RibbonButtonDTO();
			button.setButton_name(name);
			buttons.add(button);
		}
		ribbon.setRibbon_button(buttons);
		ribbon = (RibbonDTO) amf.call("ribbonServices.saveRibbon", ribbon);
		Set<String> names = new HashSet<String>();
		for (RibbonButtonDTO button : ((RibbonDTO) amf.call("ribbonServices.getById", ribbon.getRibbon_id())).getRibbon_button())
			names.add(button.getButton_name());
		// HashSet accepts null, so the expected set holds all three names.
		assertEquals(new HashSet<String>(Arrays.asList("Home", "home", null)), names);
		amf.call("ribbonServices.deleteRibbon", ribbon);
	}

	@Test
	public void settingPasswordsGoOutAsPlaceholdersAndStayOnSaveAndTheClientGetsItsProperties() throws Exception
	{
		// Removes settings in the "amf" group left by earlier runs, so the group holds only the
		// password saved below.
		ConsoleDatabase.update("delete from BSS_AC_SETTINGS where PARAMS_GROUP = 'amf'");
		AcSettingsDTO password = new AcSettingsDTO();
		password.setParam_name("smtp.password");
		password.setParam_value("s3cret");
		password.setParam_type("string");
		password.setParams_group("amf");
		amf.call("acSettingsServices.saveAcSettings", new ArrayList<AcSettingsDTO>(Arrays.asList(password)));

		AcSettingsDTO shown = (AcSettingsDTO) ((Collection<?>) amf.call("acSettingsServices.getAcSettingsByGroup", "amf")).iterator().next();
		// The client is not sent the password value; the service replaces it with this
		// placeholder.
		assertEquals("{Password_placeholder_0}", shown.getParam_value());
		// Saving the placeholder back must not overwrite the stored value, and the direct database
		// read confirms it is still "s3cret".
		amf.call("acSettingsServices.saveAcSettings", new ArrayList<AcSettingsDTO>(Arrays.asList(shown)));
		assertEquals("s3cret", ConsoleDatabase.scalar("select PARAM_VALUE from BSS_AC_SETTINGS where PARAMS_GROUP = 'amf'"));

		HashSet<String> sso = new HashSet<String>();
		for (Object s : (Collection<?>) amf.call("acSettingsServices.getAcSettingsByGroup", "ssoSettings"))
			sso.add(((AcSettingsDTO) s).getParam_name());
		// The ssoSettings group must hold exactly these three parameters, in any order.
		assertEquals(new HashSet<String>(Arrays.asList("ssoServerAddress", "ssoClientId", "ssoEnabled")), sso);

		// These are the values the client reads: enabled languages, a session ID, a public
		// encryption key and the client addresses.
		ApplicationPropertiesDTO properties = (ApplicationPropertiesDTO) amf.call("applicationPropertiesService.getApplicationProperties");
		assertEquals("en", properties.getEnabledLanguages());
		assertNotNull(properties.getSessionId());
		assertFalse(properties.getPublicEncryptionKey().isEmpty());
		Properties console = new Properties();
		console.load(getClass().getResourceAsStream("/console.properties"));
		// The seven client addresses must match the client.* entries of console.properties on the
		// class path, pairwise and in the order listed.
		assertEquals(Arrays.asList(console.getProperty("client.applicationLoginPage"), console.getProperty("client.configurationPage"),
				console.getProperty("client.admConsoleCrossDomainPolicyFile"), console.getProperty("client.photoServletAddress"),
				console.getProperty("client.avatarServletAddress"), console.getProperty("client.reportDownloadServletAddress"),
				console.getProperty("client.logDownloadServletAddress")),
				Arrays.asList(properties.getApplicationLoginPage(), properties.getConfigurationPage(), properties.getAdmConsoleCrossDomainPolicyFile(),
						properties.getPhotoServletAddress(), properties.getAvatarServletAddress(), properties.getReportDownloadServletAddress(),
						properties.getLogDownloadServletAddress()));
		assertTrue(properties.getLogDownloadServletAddress().endsWith("/DownloadLogServlet"));
	}
}
