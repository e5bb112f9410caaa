/*
 * Drives the report category and template services of a running console over AMF, logged in as
 * admin, and checks some results straight in the database through ConsoleDatabase. Each test logs
 * in before it runs and closes its connection after. Every group, category and template name it
 * creates carries a per-instance suffix, so repeated runs against the same database don't collide.
 * A refused call is caught by refusal, which hands back the server's fault data so a test can
 * match part of the message. The category, template, jrxml and zip builders come from
 * ReportsJobsTest.
 */
package com.brireria.eadministratorconsole.core.service;

import static com.brireria.eadministratorconsole.core.service.ReportsJobsTest.USERS_QUERY;
import static com.brireria.eadministratorconsole.core.service.ReportsJobsTest.category;
import static com.brireria.eadministratorconsole.core.service.ReportsJobsTest.jrxml;
import static com.brireria.eadministratorconsole.core.service.ReportsJobsTest.names;
import static com.brireria.eadministratorconsole.core.service.ReportsJobsTest.template;
import static com.brireria.eadministratorconsole.core.service.ReportsJobsTest.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brireria.reports.OutputFormatEnum;
import com.brireria.reports.dto.ReportCategoryDTO;
import com.brireria.reports.dto.ReportTemplateDTO;
import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleHttp;
import com.brireria.test.ConsoleServer;

import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules the report jobs rest on: category rights and tree, template checks, package versions.
 */
public class ReportsRulesTest
{
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own connection, which
	 * close releases.
	 */
	private final AMFConnection amf = ConsoleServer.openAmf();
	/**
	 * Base-36 text of the nanosecond clock, for example 1000 becomes "rs" (27 × 36 + 28).
	 * Appending it to names keeps them apart between tests and between runs.
	 */
	private final String unique = Long.toString(System.nanoTime(), 36);

	@Before
	public void login() throws Exception
	{
		// Every later call in a test goes out on this connection and needs the admin session. A
		// null answer from the login helper fails the test before its body runs.
		assertNotNull(LoginAndUsersAmfTest.login(amf, "admin", "admin"));
	}

	@After
	public void close()
	{
		amf.close();
	}

	/** Calls and answers the server's message of the refusal, or fails when the call passes. */
	private String refusal(String operation, Object... args) throws Exception
	{
		try
		{
			amf.call(operation, args);
		}
		catch (ServerStatusException e)
		{
			// The fault's data carries the server's message. String.valueOf turns null data into
			// "null" instead of throwing, so the caller's contains check simply fails.
			return String.valueOf(e.getData());
		}
		// Reached only when the call returned normally, so an accepted call fails the test and
		// names the operation.
		throw new AssertionError(operation + " passed");
	}

	@Test
	public void rightsFollowTheUsersGroupsAndTheParentWhenInheritedAndNeedALogin() throws Exception
	{
		// Creates a group named like one of the rights the first category lists.
		ConsoleDatabase.update("insert into BSS_USERGROUPS (GROUP_NAME) values (?)", "reporters-" + unique);
		// Joins the new group with the admin user, so admin holds the reporters right through
		// membership.
		ConsoleDatabase.update("insert into BSS_USERS_GROUPS (GROUP_ID, USER_ID) select g.GROUP_ID, u.USER_ID from BSS_USERGROUPS g, BSS_USERS u"
				+ " where g.GROUP_NAME = ? and u.USER_LOGIN = 'admin'", "reporters-" + unique);

		// Lists two groups, and admin belongs only to the first; that is enough to store a
		// template under the category.
		ReportCategoryDTO mine = category(amf, "Mine " + unique, null, "reporters-" + unique, "others-" + unique);
		assertEquals("Mine " + unique, template(amf, "mine_" + unique, USERS_QUERY, OutputFormatEnum.PDF, mine).getCategory().getName());

		// Lists only the others group, which admin is not in.
		ReportCategoryDTO closed = category(amf, "Closed " + unique, null, "others-" + unique);
		ReportCategoryDTO inheriting = new ReportCategoryDTO();
		inheriting.setName("Inheriting");
		inheriting.setParent(closed);
		inheriting.setInheritUserGroups(true);
		// An inheriting child takes the parent's groups, leaving admin with no right, so the save
		// is refused.
		assertTrue(refusal("reportCategoryService.saveCategory", inheriting).contains("no rights"));

		// A fresh connection that never logs in; getAll must answer with an authentication fault.
		AMFConnection anonymous = ConsoleServer.openAmf();
		try
		{
			anonymous.call("reportCategoryService.getAll");
			// AssertionError is not a ServerStatusException, so it escapes the catch, and the
			// finally still closes the connection.
			throw new AssertionError("answered without a login");
		}
		catch (ServerStatusException e)
		{
			assertTrue(String.valueOf(e.getData()).contains("No authenticated user"));
		}
		finally
		{
			anonymous.close();
		}
	}

	@Test
	public void siblingsNeedDistinctNamesAndAMoveCarriesTheDescendantsPaths() throws Exception
	{
		// Two roots, a Child with a Grandchild under A, and a second Child under B. That second
		// Child is accepted because a name clashes only among siblings of one parent.
		ReportCategoryDTO a = category(amf, "A " + unique, null);
		ReportCategoryDTO b = category(amf, "B " + unique, null);
		ReportCategoryDTO child = category(amf, "Child", a);
		ReportCategoryDTO grandchild = category(amf, "Grandchild", child);
		category(amf, "Child", b);
		// A second "Child" under A is refused.
		assertTrue(refusal("reportCategoryService.saveCategory", newCategory("Child", a)).contains("already exists"));

		// Moves Child from A to B and renames it, so its name doesn't clash with B's existing
		// "Child".
		child.setParent(b);
		child.setName("Moved");
		amf.call("reportCategoryService.saveCategory", child);
		// getAllChildren answers the category itself plus every descendant, so the moved subtree
		// now appears under B.
		assertEquals(new HashSet<String>(Arrays.asList("B " + unique, "Child", "Moved", "Grandchild")),
				new HashSet<String>(names(amf.call("reportCategoryService.getAllChildren", b.getId()))));
		// PATH lists ids from the root down with a slash around each; for example, ids 5, 7 and 9
		// give "/5/7/9/". The grandchild's path now starts at B, not A.
		assertEquals("/" + b.getId() + "/" + child.getId() + "/" + grandchild.getId() + "/",
				ConsoleDatabase.scalar("select PATH from BSS_REPORT_CATEGORY where ID = ?", grandchild.getId()));
	}

	/**
	 * Builds a category without calling the service, so the save that must be refused can be
	 * attempted through refusal.
	 */
	private static ReportCategoryDTO newCategory(String name, ReportCategoryDTO parent)
	{
		ReportCategoryDTO category = new ReportCategoryDTO();
		category.setName(name);
		category.setParent(parent);
		return category;
	}

	@Test
	public void anUncompilableTemplateOrAMediatorOutsideTheSchemaIsRefusedAndNotStored() throws Exception
	{
		ReportTemplateDTO template = new ReportTemplateDTO();
		template.setTemplateName("broken_" + unique);
		template.setOutputFormat(OutputFormatEnum.PDF);
		// Points the expression at a field the users query doesn't yield, so compiling the
		// template fails.
		template.setTemplateFile(jrxml("broken_" + unique, USERS_QUERY).replace("$F{USER_LOGIN}", "$F{NO_SUCH_FIELD}"));
		assertTrue(refusal("reportTemplateService.saveTemplate", template).contains("validationFailed"));

		// Restores the compilable template, so only the mediator can cause the second refusal.
		template.setTemplateFile(jrxml("broken_" + unique, USERS_QUERY));
		template.setMediatorFile("<reportMediator xmlns=\"http://www.brireria.com\" reportName=\"x\" class=\"DefaultReportMediatorImpl\">"
				+ "<parameter name=\"LOGIN\" display=\"list\"/></reportMediator>");
		assertTrue(refusal("reportTemplateService.saveTemplate", template).contains("validation failed"));
		// Neither refused save leaves a row behind.
		assertEquals(0L, ((Number) ConsoleDatabase.scalar("select count(*) from BSS_REPORT_TEMPLATE where TEMPLATE_NAME = ?", "broken_" + unique)).longValue());
	}

	@Test
	public void aPackageWithoutDefinitionsInstallsAndOnlyANewerVersionReplacesIt() throws Exception
	{
		String name = "v_" + unique;
		// Uploads one package name three times: version 1.9, then 1.9 again, then 1.10. The
		// description shows which upload ended up stored.
		for (String[] version : new String[][] { { "1.9", "first" }, { "1.9", "same version" }, { "1.10", "newer" } })
		{
			// The zip holds only a folder named after the package, containing the jrxml and a
			// properties file with description, system flag and version.
			ConsoleHttp.Answer answer = ConsoleHttp.postMultipart("/AddTemplatePackageServlet", name + ".zip", zip(name,
					name + "/" + name + ".jrxml", jrxml(name, USERS_QUERY),
					name + "/" + name + ".properties", "description=" + version[1] + "\nsystem=true\nversion=" + version[0] + "\n"),
					"fileId", "1", "fileSize", "1");
			assertEquals("OK", answer.text());
			// An equal version must keep the first description. The expectation treats 1.10 as
			// newer than 1.9, which a plain text comparison would not.
			String expected = "same version".equals(version[1]) ? "first" : version[1];
			assertEquals(expected, ((ReportTemplateDTO) amf.call("reportTemplateService.getByNameAndSystemFlag", name, true)).getDescription());
		}
	}
}
