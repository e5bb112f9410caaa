/*
 * Checks rules of the notification service on a mail module jar with one extra French bundle file,
 * built by bundleSwf for the en locale from the English labels. Class setup starts the SMTP server
 * into NotificationModulesAmfTest.smtp, so that class's pointAtSmtp and inbox checks work here,
 * then builds the jar, points notification.modulesPath at its folder and clears notify.* rows,
 * which are cleared again at the end. Each test logs in as admin on its own connection. The
 * default-profile test changes the module's default and restores it in a finally block, so later
 * tests still find the original.
 */
package com.brireria.eadministratorconsole.core.service;

import static com.brireria.eadministratorconsole.core.service.NotificationModulesAmfTest.KEY;
import static com.brireria.eadministratorconsole.core.service.NotificationModulesAmfTest.module;
import static com.brireria.eadministratorconsole.core.service.NotificationModulesAmfTest.pointAtSmtp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brireria.common.dto.UserDTO;
import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.eadministratorconsole.core.notifications.Message;
import com.brireria.eadministratorconsole.core.producer.GroupRefreshProducerListener;
import com.brireria.eadministratorconsole.core.producer.impl.GroupRefreshProducer;
import com.brireria.eadministratorconsole.model.UserGroup;
import com.brireria.stubs.mail.MailModuleBuilder;
import com.brireria.stubs.mail.SmtpServerStub;
import com.brireria.test.ConsoleServer;
import com.brireria.test.TestJars;

import flex.messaging.MessageBroker;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The rules the notification jobs rest on: labels, the default profile, the secret of the module
 * services, the reminder's refusal, and the group refresh event. The mail module's jar here also
 * has a French bundle file that holds the English bundle only (an untranslated copy).
 */
public class NotificationModulesRulesTest
{
	/**
	 * English labels read from the module sources; they build the French entry and are the
	 * expected answer for fr.
	 */
	private static Map<String, String> english;
	private static File moduleJar;
	private final AMFConnection amf = ConsoleServer.openAmf();

	@BeforeClass
	public static void modulesAndSmtp() throws Exception
	{
		// Assigns the other class's static field, because pointAtSmtp and the inbox checks read
		// the server from there.
		NotificationModulesAmfTest.smtp = SmtpServerStub.start(0);
		english = MailModuleBuilder.labels(new File(MailModuleBuilder.MODULE, "locale/en/FenberenMail.properties"));
		// The extra entry sits at the French path but is built for the en locale, so the console
		// finds a file for fr with no fr bundle in it.
		moduleJar = MailModuleBuilder.build(TestJars.newFolder("modules"),
				Collections.singletonMap("locale/fr/FenberenMail.swf", MailModuleBuilder.bundleSwf("en", MailModuleBuilder.BUNDLE, english)));
		// The parent is the modules folder the jar was built in.
		System.setProperty("notification.modulesPath", moduleJar.getParent());
		NotificationModulesAmfTest.cleanUp();
	}

	@AfterClass
	public static void stopSmtp() throws Exception
	{
		NotificationModulesAmfTest.cleanUp();
		NotificationModulesAmfTest.smtp.stop();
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

	/**
	 * A mail to an ad hoc user that has only an address, so no saved user is needed.
	 */
	private static Message mailTo(String address)
	{
		Message message = new Message();
		message.setMail(true);
		message.setSubject("Rules");
		Message.Content content = message.new Content();
		content.setPlainText("Rules");
		message.setContent(content);
		UserDTO user = new UserDTO();
		user.setUser_email(address);
		Message.Recipients recipients = message.new Recipients();
		recipients.addRecipient(user);
		message.setRecipients(recipients);
		return message;
	}

	@Test
	public void aLanguageWhoseBundleFileLacksItsBundleGetsTheEnglishLabels() throws Exception
	{
		assertEquals(english, amf.call("notificationService.getCommunicationModuleLocale", module(amf, KEY), "fr"));
	}

	@Test
	public void mailGoesThroughTheProfileFlaggedDefaultNotThroughAnotherProfileOfTheModule() throws Exception
	{
		// The former default loses its default and active flags before the new profile is saved
		// with them, so the getDefaultProfile check can tell the two apart.
		CommunicationModuleProfileDTO former = (CommunicationModuleProfileDTO) amf.call("notificationService.getDefaultProfile", KEY);
		former.setDefaultProfile(false);
		former.setActive(false);
		amf.call("notificationService.save", former);
		CommunicationModuleProfileDTO chosen = new CommunicationModuleProfileDTO();
		chosen.setName("notify.default");
		chosen.setDefaultProfile(true);
		chosen.setActive(true);
		chosen.setCommunicationModule(former.getCommunicationModule());
		// Only the new profile is pointed at the SMTP server.
		chosen = (CommunicationModuleProfileDTO) amf.call("notificationService.save", pointAtSmtp(chosen));
		try
		{
			assertEquals("notify.default", ((CommunicationModuleProfileDTO) amf.call("notificationService.getDefaultProfile", KEY)).getName());
			NotificationModulesAmfTest.consoleNotificationService().sendMessage(mailTo("notify.default@test.example"));
			assertEquals(1, SmtpServerStub.inbox(NotificationModulesAmfTest.smtp, "notify.default@test.example").size());
		}
		finally
		{
			// Runs even when an assertion fails, restoring the original default that other tests
			// in this JVM fetch by key.
			amf.call("notificationService.deleteCommunicationProfile", chosen);
			former.setDefaultProfile(true);
			former.setActive(true);
			amf.call("notificationService.save", former);
		}
	}

	@Test
	public void theModuleServiceRefusesACallerWithAnotherSecret() throws Exception
	{
		CommunicationModuleProfileDTO profile = pointAtSmtp((CommunicationModuleProfileDTO) amf.call("notificationService.getDefaultProfile", KEY));
		try
		{
			// Uses a key different from the console's; the refusal comes back as
			// InvocationTargetException from the reflective call.
			NotificationModulesAmfTest.sendMailThroughRemoting(moduleJar, "another secret", profile, "notify.intruder@test.example", "Intruder");
			fail("a caller with another secret must be refused");
		}
		catch (InvocationTargetException expected)
		{
		}
		// An empty inbox shows the call was refused before any mail went out.
		assertTrue(SmtpServerStub.inbox(NotificationModulesAmfTest.smtp, "notify.intruder@test.example").isEmpty());
	}

	@Test
	public void aReminderForAUserWithoutMailIsRefusedAndKeepsThePassword() throws Exception
	{
		// A user saved with a null email and the password old-secret.
		NotificationModulesAmfTest.saveUser(amf, "notify.nomail", null);
		try
		{
			amf.call("authenticationServicesProxy.remindUserPassword", "notify.nomail");
			fail("a user without an e-mail address gets no reminder");
		}
		catch (ServerStatusException expected)
		{
		}
		// A fresh connection logs in with the old password, showing the refused reminder changed
		// nothing.
		AMFConnection other = ConsoleServer.openAmf();
		assertEquals("notify.nomail", LoginAndUsersAmfTest.login(other, "notify.nomail", "old-secret").getUser_login());
		other.close();
	}

	@Test
	public void aGroupUpdateFiresTheUpdateEvent()
	{
		// Final, so the anonymous listener can add to it.
		final List<Object> events = new ArrayList<Object>();
		GroupRefreshProducerListener listener = new GroupRefreshProducerListener()
		{
			public void eventFired(Object data)
			{
				events.add(data);
			}
		};
		GroupRefreshProducer producer = WebApplicationContextUtils.getRequiredWebApplicationContext(MessageBroker.getMessageBroker(null).getServletContext())
				.getBean("groupRefreshProducer", GroupRefreshProducer.class);
		// The listener is registered only around update, so only this call's event is recorded.
		producer.addListener(listener);
		producer.update(new UserGroup());
		producer.removeListener(listener);
		// Exactly one event, whose data is the GROUP_UPDATE constant.
		assertEquals(Arrays.asList(GroupRefreshProducer.GROUP_UPDATE), events);
	}
}
