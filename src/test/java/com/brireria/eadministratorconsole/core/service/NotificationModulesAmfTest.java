/*
 * Runs the console's notification service end to end over AMF against a GreenMail SMTP server
 * started once for the class. Class setup builds a modules folder with the mail module jar and a
 * second jar holding only NoLabelsModule's class. It then sets notification.modulesPath and
 * notification.encryptionKey before any test of the class calls the console. Each test logs in as
 * admin on its own AMF connection, points a mail profile at the server's port with pointAtSmtp,
 * and reads delivered mail through SmtpServerStub.inbox. Rows named notify.* are deleted before
 * and after the class, and the static helpers are reused by the rules and report tests.
 */
package com.brireria.eadministratorconsole.core.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brireria.common.dto.UserDTO;
import com.brireria.common.dto.UserGroupDTO;
import com.brireria.commons.communication.dto.CommunicationModuleDTO;
import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.commons.communication.dto.CommunicationModuleProfileParameterDTO;
import com.brireria.commons.communication.utils.CommunicationServiceUtils;
import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.communication.AbstractCommunicationProvider;
import com.brireria.eadministratorconsole.core.communication.CommunicationProviderTestResult;
import com.brireria.eadministratorconsole.core.notifications.Message;
import com.brireria.eadministratorconsole.core.notifications.RemoteNotificationService;
import com.brireria.remote.httpinvoker.EncryptedHttpInvokerProxyFactoryBean;
import com.brireria.stubs.mail.MailModuleBuilder;
import com.brireria.stubs.mail.SmtpServerStub;
import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleServer;
import com.brireria.test.TestJars;
import com.icegreen.greenmail.util.GreenMail;

import flex.messaging.MessageBroker;
import flex.messaging.io.amf.client.AMFConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Notification modules in the running console: the mail module of stubs/mail and a module without
 * labels in the modules folder (notification.modulesPath) at start, and the SMTP stand-in on
 * 127.0.0.1, to which the tests point the mail profiles.
 */
public class NotificationModulesAmfTest
{
	/**
	 * Module key used to pick the mail module out of listings, in the BSS_COMM_MODULES query, and
	 * to build the service URL that sendMailThroughRemoting calls.
	 */
	static final String KEY = "FenberenMail";
	/**
	 * Given to the console as notification.encryptionKey; a remoting call succeeds only when the
	 * proxy uses the same value, and the rules test checks another one.
	 */
	static final String SECRET = "test-modules-secret";

	/** A module whose jar has no compiled labels (its bundle NoLabels.swf is missing). */
	public static class NoLabelsModule extends AbstractCommunicationProvider<Runnable> implements Runnable
	{
		/**
		 * Passes the mail module's view entry name and the bundle name NoLabels.swf, which class
		 * setup never puts into this module's jar, so a labels lookup for it finds nothing.
		 */
		public NoLabelsModule()
		{
			super(MailModuleBuilder.VIEW, "NoLabels.swf");
		}

		public CommunicationModuleDTO getDefinition()
		{
			CommunicationModuleDTO definition = new CommunicationModuleDTO();
			// The key by which theModuleGivesItsView... finds this module through module(amf,
			// "NoLabels").
			definition.setKey("NoLabels");
			definition.setName("No labels");
			return definition;
		}

		/**
		 * The module serves itself as its Runnable service, and run does nothing; the tests only
		 * read this module's definition and labels.
		 */
		public Runnable getService()
		{
			return this;
		}

		public void run()
		{
		}

		public Class<Runnable> getServiceInterface()
		{
			return Runnable.class;
		}

		/**
		 * Returns no result; no test here runs a profile test on this module.
		 */
		public CommunicationProviderTestResult test(CommunicationModuleProfileDTO profile)
		{
			return null;
		}
	}

	/**
	 * Static so the rules and report tests can share it; they assign and stop it through their own
	 * class setup.
	 */
	static GreenMail smtp;
	/**
	 * The mail module jar built at class setup, read for its view bytes and used as the class path
	 * for the remoting interface.
	 */
	static File moduleJar;
	/**
	 * JUnit makes one instance per test method, so each test gets a fresh connection; login
	 * authenticates it and close ends it.
	 */
	private final AMFConnection amf = ConsoleServer.openAmf();

	@BeforeClass
	public static void modulesAndSmtp() throws Exception
	{
		// pointAtSmtp reads the port actually in use from the running server rather than assuming
		// one.
		smtp = SmtpServerStub.start(0);
		File folder = TestJars.newFolder("modules");
		// An empty extra-entry map, so the jar holds only what MailModuleBuilder puts in by
		// default.
		moduleJar = MailModuleBuilder.build(folder, new TreeMap<String, byte[]>());
		// Resource path of the compiled nested class, e.g.
		// com/.../NotificationModulesAmfTest$NoLabelsModule.class, since a nested class is
		// compiled to its own file.
		String probe = NoLabelsModule.class.getName().replace('.', '/') + ".class";
		try (InputStream in = NoLabelsModule.class.getClassLoader().getResourceAsStream(probe))
		{
			// This jar holds just this class and the mail module's view entry, with no
			// NoLabels.swf, which gives the console a module without labels.
			TestJars.jar(new File(folder, "no-labels-module.jar"), null, probe, readAll(in), MailModuleBuilder.VIEW, MailModuleBuilder.swf());
		}
		System.setProperty("notification.modulesPath", folder.getPath());
		System.setProperty("notification.encryptionKey", SECRET);
		// Removes leftovers of an interrupted earlier run, so filters on notify. names start
		// empty.
		cleanUp();
	}

	@AfterClass
	public static void stopSmtp() throws Exception
	{
		// Rows are cleared while the server is still up; the SMTP server stops last.
		cleanUp();
		smtp.stop();
	}

	@Before
	public void login() throws Exception
	{
		// The destination notificationService answers a logged-in user only.
		assertNotNull(LoginAndUsersAmfTest.login(amf, "admin", "admin"));
	}

	@After
	public void close()
	{
		amf.close();
	}

	/** What a run leaves behind: users, groups and profiles named notify.*. */
	static void cleanUp() throws Exception
	{
		// Child rows go first: memberships of notify users before those users, and parameters of
		// notify profiles before the profiles, because the subselects need the parent rows to
		// still exist.
		for (String sql : new String[] { "delete from BSS_USERS_GROUPS where USER_ID in (select USER_ID from BSS_USERS where USER_LOGIN like 'notify.%')",
				"delete from BSS_USERS where USER_LOGIN like 'notify.%'", "delete from BSS_USERGROUPS where GROUP_NAME like 'notify.%'",
				"delete from BSS_COMM_PROFILE_PARAMS where PROFILE_FK in (select PROFILE_ID from BSS_COMM_PROFILES where PROFILE_NAME like 'notify.%')",
				"delete from BSS_COMM_PROFILES where PROFILE_NAME like 'notify.%'" })
			ConsoleDatabase.update(sql);
	}

	/**
	 * Reads the stream to its end into memory; the caller closes the stream.
	 */
	static byte[] readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end, which ends the loop; with a 4096-byte buffer each earlier
		// call yields at least one byte.
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/**
	 * Fetches every module in one round trip and returns the one whose key matches, or null when
	 * none does.
	 */
	static CommunicationModuleDTO module(AMFConnection amf, String key) throws Exception
	{
		for (Object module : (Collection<?>) amf.call("notificationService.getAllCommunicationModules"))
			if (key.equals(((CommunicationModuleDTO) module).getKey()))
				return (CommunicationModuleDTO) module;
		return null;
	}

	/**
	 * Value of the first parameter with this key, or null; the profile's parameter set must not be
	 * null.
	 */
	static String parameter(CommunicationModuleProfileDTO profile, String key)
	{
		for (CommunicationModuleProfileParameterDTO parameter : profile.getParameters())
			if (key.equals(parameter.getKey()))
				return parameter.getValue();
		return null;
	}

	/** The SMTP stand-in's host and port as profile parameters, with a sender. */
	static CommunicationModuleProfileDTO pointAtSmtp(CommunicationModuleProfileDTO profile)
	{
		// A TreeMap, so parameters missing from the profile are added in key order: mail.from,
		// smtp.host, smtp.port.
		Map<String, String> values = new TreeMap<String, String>();
		values.put("smtp.host", "127.0.0.1");
		values.put("smtp.port", String.valueOf(smtp.getSmtp().getPort()));
		values.put("mail.from", "console@test.example");
		// A new profile may have no parameter set; a HashSet is made so the loops below can add to
		// it.
		if (profile.getParameters() == null)
			profile.setParameters(new HashSet<CommunicationModuleProfileParameterDTO>());
		// Existing parameters with a wanted key are updated in place and their key is removed from
		// the map, so the next loop adds only the keys the profile lacked, without duplicates.
		for (CommunicationModuleProfileParameterDTO parameter : profile.getParameters())
			if (values.containsKey(parameter.getKey()))
				parameter.setValue(values.remove(parameter.getKey()));
		for (Map.Entry<String, String> value : values.entrySet())
		{
			CommunicationModuleProfileParameterDTO parameter = new CommunicationModuleProfileParameterDTO();
			parameter.setKey(value.getKey());
			parameter.setValue(value.getValue());
			profile.getParameters().add(parameter);
		}
		return profile;
	}

	/** The running console's notification service (sendMessage has no remote entry). */
	static RemoteNotificationService consoleNotificationService()
	{
		// Takes the server-side Spring bean straight from the message broker's servlet context,
		// which requires the console to run in the same JVM as the test.
		return WebApplicationContextUtils.getRequiredWebApplicationContext(MessageBroker.getMessageBroker(null).getServletContext())
				.getBean("notificationService", RemoteNotificationService.class);
	}

	/**
	 * Calls the module's service at /remoting/FenberenMail as an outside caller does: with the
	 * module's interface (from its jar) and the secret, through an encrypted HTTP invoker proxy.
	 */
	static void sendMailThroughRemoting(File jar, String secret, CommunicationModuleProfileDTO profile, String to, String text) throws Exception
	{
		// The jar's loader has the test's class loader as parent, so shared types such as
		// CommunicationModuleProfileDTO resolve to the classes the test passes in;
		// try-with-resources closes the loader afterwards.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, NotificationModulesAmfTest.class.getClassLoader()))
		{
			// Loaded by name from the jar's loader and called through reflection below, so this
			// class needs no compile-time reference to it.
			Class<?> serviceInterface = loader.loadClass("com.brireria.commons.communication.mail.service.MailCommunicationService");
			EncryptedHttpInvokerProxyFactoryBean proxy = new EncryptedHttpInvokerProxyFactoryBean();
			proxy.setBeanClassLoader(loader);
			proxy.setServiceInterface(serviceInterface);
			proxy.setServiceUrl(CommunicationServiceUtils.createServiceURL(ConsoleServer.baseUrl(), KEY));
			proxy.setEncryptionKey(secret);
			// Must run after every setter and before getObject, because the proxy is built from
			// these settings here.
			proxy.afterPropertiesSet();
			// A failure of the remote call arrives wrapped in InvocationTargetException, which the
			// rules test expects for a wrong secret; the arguments are profile, recipient list,
			// subject and text.
			serviceInterface.getMethod("sendMail", CommunicationModuleProfileDTO.class, List.class, String.class, String.class)
					.invoke(proxy.getObject(), profile, Arrays.asList(to), "Remote", text);
		}
	}

	/**
	 * Saves a user with the fixed password old-secret, which the rules test logs in with after a
	 * refused reminder; email may be null.
	 */
	static UserDTO saveUser(AMFConnection amf, String login, String email) throws Exception
	{
		UserDTO user = new UserDTO();
		user.setUser_login(login);
		user.setUser_pass("old-secret");
		user.setFirst_name("First");
		user.setLast_name("Last");
		user.setUser_email(email);
		return (UserDTO) amf.call("userServices.saveUser", user);
	}

	@Test
	public void theModuleIsFoundAtStartWithADefaultProfileListedAndItsServiceAnswersAtRemoting() throws Exception
	{
		// Exactly one installed default profile must exist for the key before any test changes
		// profiles.
		assertEquals(1, ((Number) ConsoleDatabase.scalar("select count(*) from BSS_COMM_PROFILES p join BSS_COMM_MODULES m on p.COMM_MODULE_FK = m.MODULE_ID"
				+ " where m.MODULE_KEY = ? and m.INSTALLED = 1 and p.DEFAULT_PROFILE = 1", KEY)).intValue());
		CommunicationModuleDTO mail = module(amf, KEY);
		assertTrue(mail.isInstalled());
		assertEquals("Mail", mail.getName());
		CommunicationModuleProfileDTO profile = null;
		// If several profiles qualify, the last one wins; the count above expects one.
		for (Object p : (Collection<?>) amf.call("notificationService.getAllCommunicationProfiles"))
			if (((CommunicationModuleProfileDTO) p).isDefaultProfile() && KEY.equals(((CommunicationModuleProfileDTO) p).getCommunicationModule().getKey()))
				profile = (CommunicationModuleProfileDTO) p;
		assertEquals("Default Mail", profile.getName());
		assertNotNull(parameter(profile, "smtp.host"));

		// The profile is pointed at the SMTP server only in this client copy and is never saved;
		// it travels with the call instead.
		sendMailThroughRemoting(moduleJar, SECRET, pointAtSmtp(profile), "notify.remote@test.example", "Through /remoting");
		// get(0) expects the mail to be in the inbox once sendMail has returned; an empty inbox
		// throws here.
		MimeMessage received = SmtpServerStub.inbox(smtp, "notify.remote@test.example").get(0);
		assertEquals("Remote", received.getSubject());
		assertEquals("Through /remoting", received.getContent());
	}

	@Test
	public void profilesAreSavedListedFilteredTestedAndDeleted() throws Exception
	{
		CommunicationModuleProfileDTO first = new CommunicationModuleProfileDTO();
		first.setName("notify.first");
		first.setCommunicationModule(module(amf, KEY));
		// save returns the stored copy with its generated id, and the variable is replaced so
		// later calls carry that id.
		first = (CommunicationModuleProfileDTO) amf.call("notificationService.save", pointAtSmtp(first));
		assertTrue(first.getId() > 0);
		assertEquals("127.0.0.1", parameter(first, "smtp.host"));

		// Only the client copy is activated; saveList stores the change together with the new
		// second profile, which stays inactive, as its test result later shows.
		first.setActive(true);
		CommunicationModuleProfileDTO second = new CommunicationModuleProfileDTO();
		second.setName("notify.second");
		second.setCommunicationModule(first.getCommunicationModule());
		// The answer is taken to keep the order of the list sent: first, then second.
		List<?> saved = new ArrayList<Object>((Collection<?>) amf.call("notificationService.saveList", Arrays.asList(first, pointAtSmtp(second))));
		assertEquals(2, saved.size());
		first = (CommunicationModuleProfileDTO) saved.get(0);
		second = (CommunicationModuleProfileDTO) saved.get(1);

		FilterSettingsDTO filter = new FilterSettingsDTO();
		filter.setFilterConditions(Collections.singletonList(new BaseFilterConditionDTO("name", BaseFilterConditionDTO.EQ, "notify.first")));
		Collection<?> found = (Collection<?>) amf.call("notificationService.getFiltered", filter);
		assertEquals(1, found.size());
		assertTrue(((CommunicationModuleProfileDTO) found.iterator().next()).isActive());

		// testCommunicationProfile answers a code and a label key: 0 with test.ok for the active
		// profile, 1 with communicationProfile.inactive.label for the inactive one.
		assertEquals(Arrays.asList(0, "test.ok"), amf.call("notificationService.testCommunicationProfile", first));
		assertEquals(Arrays.asList(1, "communicationProfile.inactive.label"), amf.call("notificationService.testCommunicationProfile", second));

		amf.call("notificationService.deleteCommunicationProfile", first);
		amf.call("notificationService.deleteCommunicationProfileList", Collections.singletonList(second));
		// Contains on notify. would match any leftover profile, so an empty result also shows both
		// deletion calls took effect.
		filter.setFilterConditions(Collections.singletonList(new BaseFilterConditionDTO("name", BaseFilterConditionDTO.STRING_CONTAINS, "notify.")));
		assertTrue(((Collection<?>) amf.call("notificationService.getFiltered", filter)).isEmpty());
	}

	@Test
	public void theModuleGivesItsViewAndItsLabelsWithEnglishForALanguageWithoutABundle() throws Exception
	{
		CommunicationModuleDTO mail = module(amf, KEY);
		try (JarFile jar = new JarFile(moduleJar))
		{
			// Compared byte for byte with the view entry of the jar the console loaded from the
			// modules folder.
			assertArrayEquals(readAll(jar.getInputStream(jar.getEntry(MailModuleBuilder.VIEW))), (byte[]) amf.call("notificationService.getCommunicationModuleSpecificView", mail));
		}
		Map<String, String> english = MailModuleBuilder.labels(new File(MailModuleBuilder.MODULE, "locale/en/FenberenMail.properties"));
		assertEquals(english, amf.call("notificationService.getCommunicationModuleLocale", mail, "en"));
		assertEquals(MailModuleBuilder.labels(new File(MailModuleBuilder.MODULE, "locale/de/FenberenMail.properties")),
				amf.call("notificationService.getCommunicationModuleLocale", mail, "de"));
		// A request for fr gets the same map as en, the English fallback.
		assertEquals(english, amf.call("notificationService.getCommunicationModuleLocale", mail, "fr"));

		// A module whose jar lacks its bundle answers null, not the English fallback.
		assertNull(amf.call("notificationService.getCommunicationModuleLocale", module(amf, "NoLabels"), "en"));
	}

	@Test
	public void thePasswordReminderMailsANewPasswordWithWhichTheUserLogsIn() throws Exception
	{
		// The reminder is sent by the server through the stored default profile, so the SMTP
		// settings must be saved, not just passed along.
		amf.call("notificationService.save", pointAtSmtp((CommunicationModuleProfileDTO) amf.call("notificationService.getDefaultProfile", KEY)));
		saveUser(amf, "notify.reminded", "notify.reminded@test.example");

		// A second connection that never logs in, so the reminder is asked for as by a user who
		// has forgotten the password.
		AMFConnection anonymous = ConsoleServer.openAmf();
		try
		{
			anonymous.call("authenticationServicesProxy.remindUserPassword", "notify.reminded");
			String text = (String) SmtpServerStub.inbox(smtp, "notify.reminded@test.example").get(0).getContent();
			// Captures the six word characters after the greeting built from first and last name;
			// any other length or a non-word character makes find fail.
			Matcher password = Pattern.compile("Dear First Last\\..* You have a new password: (\\w{6})\\.").matcher(text);
			assertTrue(text, password.find());
			// Logging in with the mailed password shows the server stored the new one.
			assertEquals("notify.reminded", LoginAndUsersAmfTest.login(anonymous, "notify.reminded", password.group(1)).getUser_login());
		}
		finally
		{
			anonymous.close();
		}
	}

	@Test
	public void aMessageToAGroupArrivesAtEachMemberThroughTheDefaultMailProfile() throws Exception
	{
		amf.call("notificationService.save", pointAtSmtp((CommunicationModuleProfileDTO) amf.call("notificationService.getDefaultProfile", KEY)));
		UserGroupDTO group = new UserGroupDTO();
		group.setGroup_name("notify.group");
		group.setUsers(new HashSet<UserDTO>(Arrays.asList(saveUser(amf, "notify.one", "notify.one@test.example"), saveUser(amf, "notify.two", "notify.two@test.example"))));
		// Reloads the saved group by id, so its user set is what the server stored.
		group = (UserGroupDTO) amf.call("userGroupServices.getById", ((UserGroupDTO) amf.call("userGroupServices.saveGroup", group)).getGroup_id());

		Message message = new Message();
		message.setMail(true);
		message.setSubject("To the group");
		// Content and Recipients are inner classes, so they are created through the message they
		// belong to.
		Message.Content content = message.new Content();
		content.setPlainText("Hello members");
		message.setContent(content);
		Message.Recipients recipients = message.new Recipients();
		recipients.addRecipients(group.getUsers());
		message.setRecipients(recipients);
		// Called on the server-side bean, because sendMessage has no AMF entry; the test expects
		// 0.
		assertEquals(0, consoleNotificationService().sendMessage(message));

		for (String member : new String[] { "notify.one@test.example", "notify.two@test.example" })
		{
			List<MimeMessage> mails = SmtpServerStub.inbox(smtp, member);
			// Exactly one mail per member, so the group send must not repeat anyone.
			assertEquals(1, mails.size());
			assertEquals("To the group", mails.get(0).getSubject());
			assertEquals("Hello members", mails.get(0).getContent());
		}
	}
}
