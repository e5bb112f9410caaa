/*
 * Tests authentication servers over AMF against an in-memory LDAP directory, started once for the
 * class on a port the system chooses. Before login and again after closing the session, each test
 * deletes every ldap.-named server, mapping, group, role, profile and ribbon and the two directory
 * users, so tests don't see each other's rows. Servers are built by server and mappedServer, saved
 * through saveAuthServers, and read back either through getAllAuthServers or straight from
 * BSS_AUTHENTICATIONSERVERS. Each directory login uses a separate AMF session, and its result is
 * checked through the returned UserDTO and through BSS_USERS_GROUPS.
 */
package com.brireria.eadministratorconsole.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brireria.common.dto.ProfileDTO;
import com.brireria.common.dto.RibbonButtonDTO;
import com.brireria.common.dto.RibbonDTO;
import com.brireria.common.dto.RoleDTO;
import com.brireria.common.dto.UserDTO;
import com.brireria.common.dto.UserGroupDTO;
import com.brireria.eadministratorconsole.core.dto.AuthenticationServersDTO;
import com.brireria.eadministratorconsole.core.dto.RoleMappingDTO;
import com.brireria.eadministratorconsole.core.dto.UserGroupMappingDTO;
import com.brireria.eadministratorconsole.core.dto.UserMappingDTO;
import com.brireria.stubs.ldap.LdapDirectoryStub;
import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import flex.messaging.io.amf.client.AMFConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Authentication (LDAP) servers and directory login over AMF against the running console, with the
 * stand-in directory of stubs/ldap on 127.0.0.1.
 */
public class LdapAuthenticationAmfTest
{
	/**
	 * The service sends this text as the password of each server it returns; saving an edited
	 * server that still carries it leaves the stored password as it was, as the first test checks.
	 */
	private static final String PLACEHOLDER = "{Password_placeholder_0}";
	/**
	 * Search base for directory users in the user mapping.
	 */
	private static final String PEOPLE = "ou=people," + LdapDirectoryStub.BASE_DN;
	/**
	 * Full DNs of the directory's two groups. getAuthorizationServersGroups lists groups by DN,
	 * and the role and group mappings name these DNs.
	 */
	private static final String ADMINS = "cn=admins,ou=groups," + LdapDirectoryStub.BASE_DN;
	private static final String STAFF = "cn=staff,ou=groups," + LdapDirectoryStub.BASE_DN;

	/**
	 * Shared by all tests; its listen port goes into every server built here.
	 */
	private static InMemoryDirectoryServer directory;

	/**
	 * JUnit creates one instance for each test method, so each test gets its own connection, and
	 * close() shuts it.
	 */
	private final AMFConnection amf = ConsoleServer.openAmf();

	@BeforeClass
	public static void startDirectory() throws Exception
	{
		directory = LdapDirectoryStub.start(0);
	}

	@AfterClass
	public static void stopDirectory()
	{
		directory.shutDown(true);
	}

	@Before
	public void login() throws Exception
	{
		// Cleaning before the test as well as after it also removes rows that an interrupted
		// earlier run may have left.
		clean();
		assertNotNull(LoginAndUsersAmfTest.login(amf, "admin", "admin"));
	}

	@After
	public void close() throws Exception
	{
		amf.close();
		clean();
	}

	/** Removes what a run leaves: the servers, their mappings, the directory users and the ldap.* objects. */
	private static void clean() throws Exception
	{
		// Statements run in order: rows that point to other rows go first, such as mappings before
		// their servers, user-role and user-group links before the users, and group links before
		// the groups. User mappings that no remaining server uses are deleted once their servers
		// are gone.
		for (String sql : new String[] {
				"delete from BSS_ROLES_MAPPING where ROLE_MAPPING_FK in (select AUTH_SERVER_ID from BSS_AUTHENTICATIONSERVERS where SERVER_NAME like 'ldap.%')",
				"delete from BSS_USERGROUPS_MAPPING where USER_GROUP_MAPPING_FK in (select AUTH_SERVER_ID from BSS_AUTHENTICATIONSERVERS where SERVER_NAME like 'ldap.%')",
				"delete from BSS_AUTHENTICATIONSERVERS where SERVER_NAME like 'ldap.%'",
				"delete from BSS_USER_MAPPING where MAPPING_ID not in (select USER_MAPPING_FK from BSS_AUTHENTICATIONSERVERS where USER_MAPPING_FK is not null)",
				"delete from BSS_USERS_ROLES where USER_ID in (select USER_ID from BSS_USERS where USER_LOGIN in ('jdoe', 'asmith'))",
				"delete from BSS_USERS_GROUPS where USER_ID in (select USER_ID from BSS_USERS where USER_LOGIN in ('jdoe', 'asmith'))",
				"delete from BSS_USERS where USER_LOGIN in ('jdoe', 'asmith')",
				"delete from BSS_USERS_GROUPS where GROUP_ID in (select GROUP_ID from BSS_USERGROUPS where GROUP_NAME like 'ldap.%' or GROUP_NAME like 'LDAP native%')",
				"delete from BSS_USERGROUPS where GROUP_NAME like 'ldap.%' or GROUP_NAME like 'LDAP native%'",
				"delete from BSS_ROLES where ROLE_NAME like 'ldap.%' or ROLE_NAME like 'LDAP native%'",
				"delete from BSS_PROFILES where PROFILE_NAME like 'ldap.%' or PROFILE_NAME like 'LDAP native%'",
				"delete from BSS_RIBBONS where RIBBON_NAME like 'ldap.%'" })
			ConsoleDatabase.update(sql);
	}

	/** A free order after the servers already there (SERVER_ORDER is unique). */
	private static int nextOrder() throws Exception
	{
		// With no servers, coalesce gives 0 and the first order is 1; with orders 1 to 3 already
		// used it returns 4.
		return ((Number) ConsoleDatabase.scalar("select coalesce(max(SERVER_ORDER), 0) + 1 from BSS_AUTHENTICATIONSERVERS")).intValue();
	}

	/** An enabled server on the stand-in directory, with the service account and a uid user mapping. */
	private static AuthenticationServersDTO server(String name, int order)
	{
		AuthenticationServersDTO server = new AuthenticationServersDTO();
		server.setServer_name(name);
		// Status 1 enables the server; the disabled case below sets 0.
		server.setServer_status(1);
		server.setOrder(order);
		server.setServer_address("127.0.0.1");
		// The port the directory really listens on, since it was started on port 0.
		server.setServer_port(directory.getListenPort());
		server.setServer_parameters(LdapDirectoryStub.BASE_DN);
		server.setServer_user(LdapDirectoryStub.SERVICE_DN);
		server.setServer_password(LdapDirectoryStub.SERVICE_PASSWORD);
		UserMappingDTO mapping = new UserMappingDTO();
		// Users are found by uid under PEOPLE, and givenName, sn and mail fill the first name,
		// last name and email that the login test checks.
		mapping.setLogin("uid");
		mapping.setBaseDN(PEOPLE);
		mapping.setFirstNameAttribute("givenName");
		mapping.setLastNameAttribute("sn");
		mapping.setMail("mail");
		server.setUserMapping(mapping);
		return server;
	}

	private AuthenticationServersDTO listed(String name) throws Exception
	{
		// Scans the whole list by name and returns null when no server matches, which the delete
		// check relies on.
		for (Object s : (Collection<?>) amf.call("authenticationServersServices.getAllAuthServers"))
			if (name.equals(((AuthenticationServersDTO) s).getServer_name()))
				return (AuthenticationServersDTO) s;
		return null;
	}

	private static Object column(String column, String serverName) throws Exception
	{
		// The column name is pasted into the SQL, so only constant names from this class go here;
		// the server name is a bound parameter.
		return ConsoleDatabase.scalar("select " + column + " from BSS_AUTHENTICATIONSERVERS where SERVER_NAME = ?", serverName);
	}

	/** The directory login of a new AMF session, with the password as the client encrypts it. */
	private static UserDTO directoryLogin(String login, String password) throws Exception
	{
		// A second session keeps the admin session of amf logged in, and the finally closes it
		// even when login throws.
		AMFConnection other = ConsoleServer.openAmf();
		try
		{
			return LoginAndUsersAmfTest.login(other, login, password);
		}
		finally
		{
			other.close();
		}
	}

	private static List<String> groupsOf(String login) throws Exception
	{
		List<String> names = new ArrayList<String>();
		// Only these three group names are checked. The result keeps this order, so the assertions
		// compare it with lists in the same order.
		for (String name : new String[] { "ldap.group", "ldap.other", "LDAP native group" })
			if (((Number) ConsoleDatabase.scalar("select count(*) from BSS_USERS_GROUPS ug join BSS_USERGROUPS g on g.GROUP_ID = ug.GROUP_ID"
					+ " join BSS_USERS u on u.USER_ID = ug.USER_ID where u.USER_LOGIN = ? and g.GROUP_NAME = ?", login, name)).intValue() > 0)
				names.add(name);
		return names;
	}

	private static List<String> rolesOf(UserDTO user)
	{
		List<String> names = new ArrayList<String>();
		// A user with null roles gives an empty list instead of an exception.
		if (user.getRoles() != null)
			for (Object role : user.getRoles())
				names.add(((RoleDTO) role).getRole_name());
		return names;
	}

	@Test
	public void serversAreCreatedEditedReorderedListedAndDeletedWithPasswordsHidden() throws Exception
	{
		int order = nextOrder();
		// The save answers with the stored server, which already has its new id and the hidden
		// password.
		AuthenticationServersDTO first = (AuthenticationServersDTO) amf.call("authenticationServersServices.saveAuthServers", server("ldap.first", order));
		amf.call("authenticationServersServices.saveAuthServers", server("ldap.second", order + 1));
		assertTrue(first.getServer_id() > 0);
		assertEquals(PLACEHOLDER, first.getServer_password());
		// Kept to prove that saving the edit, which carries PLACEHOLDER, does not overwrite the
		// stored password.
		Object storedPassword = column("SERVER_PASSWORD", "ldap.first");

		AuthenticationServersDTO edited = listed("ldap.first");
		assertEquals(PLACEHOLDER, edited.getServer_password());
		assertEquals("uid", edited.getUserMapping().getLogin());
		edited.setServer_desc("edited");
		amf.call("authenticationServersServices.saveAuthServers", edited);
		assertEquals("edited", ((AuthenticationServersDTO) amf.call("authenticationServersServices.getById", first.getServer_id())).getServer_desc());
		assertEquals(storedPassword, column("SERVER_PASSWORD", "ldap.first"));

		// The client swaps the orders of two neighbours and sends both.
		AuthenticationServersDTO a = listed("ldap.first"), b = listed("ldap.second");
		// With order 5, for example, first goes from 5 to 6 and second from 6 to 5. Both travel in
		// one call because orders are unique.
		a.setOrder(order + 1);
		b.setOrder(order);
		amf.call("authenticationServersServices.setAuthServersOrder", a, b);
		assertEquals(order + 1, ((Number) column("SERVER_ORDER", "ldap.first")).intValue());
		assertEquals(order, ((Number) column("SERVER_ORDER", "ldap.second")).intValue());

		// ldap.first now has the highest order, so once the remaining servers are renumbered its
		// order equals the number of rows.
		amf.call("authenticationServersServices.deleteAuthServers", listed("ldap.second"));
		assertNull(listed("ldap.second"));
		// The orders left are 1..n again.
		assertEquals(((Number) ConsoleDatabase.scalar("select count(*) from BSS_AUTHENTICATIONSERVERS")).intValue(),
				((Number) column("SERVER_ORDER", "ldap.first")).intValue());
	}

	@Test
	public void theGroupsOfAConfiguredDirectoryAreListed() throws Exception
	{
		amf.call("authenticationServersServices.saveAuthServers", server("ldap.groups", nextOrder()));
		// As listed, i.e. with the password placeholder, which the console replaces.
		Collection<?> groups = (Collection<?>) amf.call("authenticationServersServices.getAuthorizationServersGroups", listed("ldap.groups"));
		// Compared as sets, so neither the order nor repeats in the answer matter.
		assertEquals(new HashSet<Object>(Arrays.asList(ADMINS, STAFF)), new HashSet<Object>(groups));
	}

	@Test
	public void moreGroupsThanOneSearchGivesAreListedPageByPage() throws Exception
	{
		// Past 1000 results the first search fails and the paged search (pages of 200) takes over.
		for (int i = 0; i < 1001; i++)
			directory.add("dn: cn=many" + i + ",ou=groups," + LdapDirectoryStub.BASE_DN, "objectClass: group", "cn: many" + i);
		try
		{
			amf.call("authenticationServersServices.saveAuthServers", server("ldap.many", nextOrder()));
			Collection<?> groups = (Collection<?>) amf.call("authenticationServersServices.getAuthorizationServersGroups", listed("ldap.many"));
			// The 1001 added groups plus ADMINS and STAFF make 1003 distinct DNs; the set also
			// absorbs any entry that appears in two pages.
			assertEquals(1003, new HashSet<Object>(groups).size());
			// many1000 is the last of the entries added, lying past the first 1000 results.
			assertTrue(groups.contains("cn=many1000,ou=groups," + LdapDirectoryStub.BASE_DN));
		}
		finally
		{
			// Removed from the shared directory so the other tests find only ADMINS and STAFF
			// there.
			for (int i = 0; i < 1001; i++)
				directory.delete("cn=many" + i + ",ou=groups," + LdapDirectoryStub.BASE_DN);
		}
	}

	/** The console's role, group, profile and ribbon that the mappings name. */
	private void createMappedObjects() throws Exception
	{
		// Every name created here starts with ldap. or LDAP native, which the statements in clean
		// match.
		for (String name : new String[] { "ldap.role", "LDAP native role" })
		{
			RoleDTO role = new RoleDTO();
			role.setRole_name(name);
			amf.call("roleServices.saveRole", role);
		}
		for (String name : new String[] { "ldap.group", "ldap.other", "LDAP native group" })
		{
			UserGroupDTO group = new UserGroupDTO();
			group.setGroup_name(name);
			amf.call("userGroupServices.saveGroup", group);
		}
		for (String name : new String[] { "ldap.profile", "ldap.other" })
		{
			ProfileDTO profile = new ProfileDTO();
			profile.setProfile_name(name);
			amf.call("profileServices.saveProfile", profile);
		}
		RibbonDTO ribbon = new RibbonDTO();
		ribbon.setRibbon_name("ldap.ribbon");
		// The ribbon is saved with an empty button list.
		ribbon.setRibbon_button(new ArrayList<RibbonButtonDTO>());
		amf.call("ribbonServices.saveRibbon", ribbon);
	}

	/** A server whose mappings give profile, ribbon, the admins group's role and the staff group's group. */
	private static AuthenticationServersDTO mappedServer(String name, int order, String profile, String group)
	{
		AuthenticationServersDTO server = server(name, order);
		server.getUserMapping().setProfile(profile);
		server.getUserMapping().setRibbon("ldap.ribbon");
		RoleMappingDTO role = new RoleMappingDTO();
		role.setExternalRoleName(ADMINS);
		role.setRoleName("ldap.role");
		// Singleton sets replace whatever role and group mappings server() left empty.
		server.setRoleMapping(Collections.singleton(role));
		UserGroupMappingDTO groupMapping = new UserGroupMappingDTO();
		groupMapping.setExternalGroupName(STAFF);
		groupMapping.setGroupName(group);
		server.setGroupMapping(Collections.singleton(groupMapping));
		return server;
	}

	@Test
	public void aDirectoryUserLogsInAsAnExternalUserWithWhatTheMappingsGive() throws Exception
	{
		createMappedObjects();
		amf.call("authenticationServersServices.saveAuthServers", mappedServer("ldap.login", nextOrder(), "ldap.profile", "ldap.group"));

		// The expected role and group follow from the ADMINS and STAFF mappings that mappedServer
		// sets.
		UserDTO user = directoryLogin("jdoe", "jdoe-secret");
		assertEquals(Boolean.TRUE, user.getIs_external());
		assertEquals("John", user.getFirst_name());
		assertEquals("Doe", user.getLast_name());
		assertEquals("ldap.profile", user.getProfile().getProfile_name());
		assertEquals("ldap.ribbon", user.getRibbon().getRibbon_name());
		assertEquals(Arrays.asList("ldap.role"), rolesOf(user));
		assertEquals(Arrays.asList("ldap.group"), groupsOf("jdoe"));

		// A wrong directory password gives null, not an exception.
		assertNull(directoryLogin("jdoe", "wrong"));
		// Nor does the empty local password of a directory user let anyone in.
		assertNull(directoryLogin("jdoe", ""));

		// The mail is changed in the directory between two logins, so the second login has to copy
		// the new value onto the local user.
		directory.modify("uid=jdoe," + PEOPLE, new Modification(ModificationType.REPLACE, "mail", "john.doe@example.test"));
		UserDTO again = directoryLogin("jdoe", "jdoe-secret");
		// The same id and a single BSS_USERS row show that a later login updates the user instead
		// of creating another one.
		assertEquals(user.getUser_id(), again.getUser_id());
		assertEquals("john.doe@example.test", again.getUser_email());
		assertEquals(1, ((Number) ConsoleDatabase.scalar("select count(*) from BSS_USERS where USER_LOGIN = 'jdoe'")).intValue());
	}

	@Test
	public void aRoleMappingToAMissingRoleLeavesTheOtherMappedRoles() throws Exception
	{
		createMappedObjects();
		AuthenticationServersDTO server = mappedServer("ldap.missingRole", nextOrder(), "ldap.profile", "ldap.group");
		RoleMappingDTO missing = new RoleMappingDTO();
		missing.setExternalRoleName(STAFF);
		missing.setRoleName("ldap.none");
		// Keeps the ADMINS mapping and adds a STAFF mapping to a role that does not exist; the
		// login must still succeed with ldap.role alone.
		server.setRoleMapping(new HashSet<RoleMappingDTO>(Arrays.asList(server.getRoleMapping().iterator().next(), missing)));
		amf.call("authenticationServersServices.saveAuthServers", server);

		assertEquals(Arrays.asList("ldap.role"), rolesOf(directoryLogin("jdoe", "jdoe-secret")));
	}

	@Test
	public void theLoginSkipsDisabledAndFailingServersAndStopsAtTheFirstThatKnowsTheUser() throws Exception
	{
		createMappedObjects();
		// Tried from the highest order down.
		int order = nextOrder();
		// ldap.disabled, with order + 3, is skipped for its status, and ldap.failing, with order +
		// 2, fails with its wrong password. ldap.good, with order + 1, then answers, so ldap.last,
		// which has the lowest order, is never reached.
		amf.call("authenticationServersServices.saveAuthServers", mappedServer("ldap.last", order, "ldap.other", "ldap.other"));
		amf.call("authenticationServersServices.saveAuthServers", mappedServer("ldap.good", order + 1, "ldap.profile", "ldap.group"));
		AuthenticationServersDTO failing = mappedServer("ldap.failing", order + 2, "ldap.other", "ldap.other");
		// A wrong service-account password makes this server fail, so the login goes on to the
		// next one.
		failing.setServer_password("wrong");
		amf.call("authenticationServersServices.saveAuthServers", failing);
		AuthenticationServersDTO disabled = mappedServer("ldap.disabled", order + 3, "ldap.other", "ldap.other");
		disabled.setServer_status(0);
		amf.call("authenticationServersServices.saveAuthServers", disabled);

		UserDTO user = directoryLogin("jdoe", "jdoe-secret");
		// Only ldap.good maps to ldap.profile and ldap.group; every other server here would give
		// ldap.other.
		assertEquals("ldap.profile", user.getProfile().getProfile_name());
		assertEquals(Arrays.asList("ldap.group"), groupsOf("jdoe"));
	}

	@Test
	public void withoutRoleAndGroupMappingsTheDirectorysOwnNamesApplyAndAnUnknownProfileFallsBackToDefault() throws Exception
	{
		createMappedObjects();
		AuthenticationServersDTO server = server("ldap.native", nextOrder());
		// No profile has this name, so the login falls back to Default; server() sets no ribbon,
		// so the ribbon is Default as well.
		server.getUserMapping().setProfile("ldap.missing");
		amf.call("authenticationServersServices.saveAuthServers", server);

		// With no role or group mappings, the role and group must come from names that the
		// directory gives this user, and these match the ones createMappedObjects made.
		UserDTO user = directoryLogin("asmith", "asmith-secret");
		assertEquals("Default", user.getProfile().getProfile_name());
		assertEquals("Default", user.getRibbon().getRibbon_name());
		assertEquals(Arrays.asList("LDAP native role"), rolesOf(user));
		assertEquals(Arrays.asList("LDAP native group"), groupsOf("asmith"));
	}
}
