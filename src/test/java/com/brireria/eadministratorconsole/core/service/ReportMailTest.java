/*
 * Runs one scenario that mails a generated report as an attachment to the members of a group. It
 * reuses NotificationModulesAmfTest's class setup and teardown for the modules folder, encryption
 * key and SMTP server, and points the mail default profile at that server. It saves two
 * notify.report users in a group, then builds through ReportsJobsTest's helpers a CSV report of
 * logins matching notify.report.%, sent to that group as an attachment. After waiting for
 * generation, each member's inbox is checked for one mail with the CSV attached.
 */
package com.brireria.eadministratorconsole.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brireria.common.dto.UserDTO;
import com.brireria.common.dto.UserGroupDTO;
import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.reports.OutputFormatEnum;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.stubs.mail.SmtpServerStub;
import com.brireria.test.ConsoleServer;

import flex.messaging.io.amf.client.AMFConnection;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8 of the reports: a generated report mailed as an attachment to the members of a user group. */
public class ReportMailTest
{
	@BeforeClass
	public static void modulesAndSmtp() throws Exception
	{
		// This also sets the other class's static smtp and moduleJar fields, which the helpers
		// below read.
		NotificationModulesAmfTest.modulesAndSmtp();
	}

	@AfterClass
	public static void stopSmtp() throws Exception
	{
		NotificationModulesAmfTest.stopSmtp();
	}

	@Test
	public void aGeneratedReportIsMailedAsAnAttachmentToEachMemberOfTheReceiversGroup() throws Exception
	{
		AMFConnection amf = ConsoleServer.openAmf();
		try
		{
			assertNotNull(LoginAndUsersAmfTest.login(amf, "admin", "admin"));
			amf.call("notificationService.save", NotificationModulesAmfTest.pointAtSmtp(
					(CommunicationModuleProfileDTO) amf.call("notificationService.getDefaultProfile", NotificationModulesAmfTest.KEY)));
			UserGroupDTO group = new UserGroupDTO();
			group.setGroup_name("notify.report.group");
			group.setUsers(new HashSet<UserDTO>(Arrays.asList(NotificationModulesAmfTest.saveUser(amf, "notify.report.one", "notify.report.one@test.example"),
					NotificationModulesAmfTest.saveUser(amf, "notify.report.two", "notify.report.two@test.example"))));
			group = (UserGroupDTO) amf.call("userGroupServices.saveGroup", group);

			// A base-36 nanoTime suffix keeps template and definition names distinct across runs.
			String name = "mailed_" + Long.toString(System.nanoTime(), 36);
			ReportDefinitionDTO definition = ReportsJobsTest.definition(amf, name,
					ReportsJobsTest.template(amf, name, ReportsJobsTest.USERS_QUERY, OutputFormatEnum.CSV, null), "notify.report.%");
			definition.setSend_as_attachment(true);
			definition.setReceivers_group(group.getGroup_id());
			definition = (ReportDefinitionDTO) amf.call("reportServices.saveReport", definition);
			// parseLong fails the test when generate answers an error text instead of a file id;
			// the inbox check below relies on mailing having happened by the time the id comes
			// back.
			Long.parseLong(ReportsJobsTest.generate(amf, definition.getId()));

			for (String member : new String[] { "notify.report.one@test.example", "notify.report.two@test.example" })
			{
				List<MimeMessage> mails = SmtpServerStub.inbox(NotificationModulesAmfTest.smtp, member);
				assertEquals(member, 1, mails.size());
				assertEquals("Report '" + name + "'", mails.get(0).getSubject());
				// Ends as the last part whose disposition is attachment, compared without case, or
				// null if none, in which case the next assertion throws.
				Part attachment = null;
				Multipart parts = (Multipart) mails.get(0).getContent();
				for (int i = 0; i < parts.getCount(); i++)
					if (Part.ATTACHMENT.equalsIgnoreCase(parts.getBodyPart(i).getDisposition()))
						attachment = parts.getBodyPart(i);
				assertTrue(attachment.getFileName(), attachment.getFileName().startsWith(name) && attachment.getFileName().endsWith(".csv"));
				// Decoded as UTF-8; both logins must appear in each member's copy.
				String csv = new String(NotificationModulesAmfTest.readAll(attachment.getInputStream()), "UTF-8");
				assertTrue(csv, csv.contains("notify.report.one") && csv.contains("notify.report.two"));
			}
		}
		finally
		{
			amf.close();
		}
	}
}
