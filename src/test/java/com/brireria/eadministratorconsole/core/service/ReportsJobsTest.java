/*
 * Drives the console's report services over AMF, using helpers that generate JRXML templates,
 * mediator XML for the LOGIN parameter, categories, and definitions bound to the AC_DATABASE
 * registry entry. A typical path runs category, template, definition, then generate. The
 * definition's parameters come from the server and are filled with a login pattern, and generate
 * starts a run and polls for its outcome. Packages are zipped in memory and posted to
 * AddTemplatePackageServlet over HTTP, downloads go through DownloadServlet, and the scheduler
 * callback is called over Hessian. Each test instance gets a base-36 nanoTime suffix, so names
 * don't collide with objects left by earlier runs.
 */
package com.brireria.eadministratorconsole.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.core.dto.FailedReportDTO;
import com.brireria.eadministratorconsole.mediator.DatasourceSpec;
import com.brireria.eadministratorconsole.mediator.parameter.ComboboxParameterValue;
import com.brireria.eadministratorconsole.mediator.parameter.ParameterDescription;
import com.brireria.eadministratorconsole.remote.service.RemoteReportService;
import com.brireria.reports.OutputFormatEnum;
import com.brireria.reports.dto.ReportCategoryDTO;
import com.brireria.reports.dto.ReportCategoryUserGroupDTO;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.reports.dto.ReportFileDTO;
import com.brireria.reports.dto.ReportParameterDTO;
import com.brireria.reports.dto.ReportTemplateDTO;
import com.brireria.reports.dto.StatisticsDTO;
import com.brireria.reports.dto.SubreportDTO;
import com.brireria.test.ConsoleDatabase;
import com.brireria.test.ConsoleHttp;
import com.brireria.test.ConsoleServer;
import com.caucho.hessian.client.HessianProxyFactory;

import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.io.amf.client.exceptions.ServerStatusException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Reports from the running console, one test per job: categories, templates (also as a package
 * through AddTemplatePackageServlet), the connection registry, definitions, parameter values
 * through the mediator, generation and download, and the scheduler's callback. The reports read
 * the console's own database ("AC_DATABASE").
 */
public class ReportsJobsTest
{
	/**
	 * $P{LOGIN} is the JasperReports parameter syntax, so the LOGIN value acts as a LIKE pattern;
	 * e.g. adm% selects admin.
	 */
	static final String USERS_QUERY = "select USER_LOGIN from BSS_USERS where USER_LOGIN like $P{LOGIN} order by USER_LOGIN";

	/**
	 * One connection per test method, opened when JUnit creates the instance.
	 */
	final AMFConnection amf = ConsoleServer.openAmf();
	/**
	 * Base-36 nanoTime shortens the suffix; e.g. 1000000 becomes lfls.
	 */
	final String unique = Long.toString(System.nanoTime(), 36);

	@Before
	public void login() throws Exception
	{
		assertNotNull(LoginAndUsersAmfTest.login(amf, "admin", "admin"));
	}

	@After
	public void close()
	{
		amf.close();
	}

	/** A template listing the logins that match its parameter LOGIN (the query may be replaced). */
	public static String jrxml(String name, String query)
	{
		// Declares LOGIN and the single field USER_LOGIN, printed in a detail band 20 units high;
		// the query goes into CDATA so SQL characters such as < need no escaping, and name becomes
		// the report name.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"" + name
				+ "\" pageWidth=\"595\" pageHeight=\"842\" columnWidth=\"555\" leftMargin=\"20\" rightMargin=\"20\" topMargin=\"20\" bottomMargin=\"20\">"
				+ "<parameter name=\"LOGIN\" class=\"java.lang.String\"/>"
				+ "<queryString><![CDATA[" + query + "]]></queryString>"
				+ "<field name=\"USER_LOGIN\" class=\"java.lang.String\"/>"
				+ "<detail><band height=\"20\"><textField><reportElement x=\"0\" y=\"0\" width=\"300\" height=\"20\"/>"
				+ "<textFieldExpression><![CDATA[$F{USER_LOGIN}]]></textFieldExpression></textField></band></detail></jasperReport>";
	}

	/** Mediator: the values of LOGIN are the logins, read through the registered AC_DATABASE. */
	static String mediator(String reportName)
	{
		return mediator(reportName, "<connectionRegistryProvider connectionName=\"AC_DATABASE\"/>");
	}

	static String mediator(String reportName, String connection)
	{
		// The combobox values come from a SQL data provider whose query yields each login as both
		// label and value; connection becomes the connectionProvider body, either a registry
		// reference or <provided/>.
		return "<reportMediator xmlns=\"http://www.brireria.com\" reportName=\"" + reportName + "\" class=\"DefaultReportMediatorImpl\">"
				+ "<parameter name=\"LOGIN\" display=\"combobox\"><dataprovider><sqlDataProvider>"
				+ "<connectionProvider>" + connection + "</connectionProvider>"
				+ "<query>select USER_LOGIN LABEL, USER_LOGIN VAL from BSS_USERS</query><labelField>LABEL</labelField><valueField>VAL</valueField>"
				+ "</sqlDataProvider></dataprovider></parameter></reportMediator>";
	}

	static ReportCategoryDTO category(AMFConnection amf, String name, ReportCategoryDTO parent, String... groups) throws Exception
	{
		ReportCategoryDTO category = new ReportCategoryDTO();
		category.setName(name);
		category.setParent(parent);
		// An empty set is created first, so a category without group names is saved with no group
		// links; each name adds one link.
		category.setUserGroups(new HashSet<ReportCategoryUserGroupDTO>());
		for (String group : groups)
		{
			ReportCategoryUserGroupDTO g = new ReportCategoryUserGroupDTO();
			g.setGroupName(group);
			category.getUserGroups().add(g);
		}
		return (ReportCategoryDTO) amf.call("reportCategoryService.saveCategory", category);
	}

	static ReportTemplateDTO template(AMFConnection amf, String name, String query, OutputFormatEnum format, ReportCategoryDTO category) throws Exception
	{
		ReportTemplateDTO template = new ReportTemplateDTO();
		template.setTemplateName(name);
		template.setTemplateFile(jrxml(name, query));
		template.setOutputFormat(format);
		template.setCategory(category);
		return (ReportTemplateDTO) amf.call("reportTemplateService.saveTemplate", template);
	}

	static AcConnectionRegistryDTO acDatabase(AMFConnection amf) throws Exception
	{
		for (Object c : (Collection<?>) amf.call("acConnectionRegistryService.getAll"))
			if ("AC_DATABASE".equals(((AcConnectionRegistryDTO) c).getConnectionName()))
				return (AcConnectionRegistryDTO) c;
		// Without this entry, every test that builds a definition fails here.
		throw new AssertionError("AC_DATABASE is not registered");
	}

	/** A definition on the console's database (password as the registry's placeholder), LOGIN = login. */
	static ReportDefinitionDTO definition(AMFConnection amf, String name, ReportTemplateDTO template, String login) throws Exception
	{
		AcConnectionRegistryDTO db = acDatabase(amf);
		ReportDefinitionDTO definition = new ReportDefinitionDTO();
		definition.setName(name);
		definition.setReportTemplate(template);
		definition.setConn_name(db.getConnectionName());
		definition.setConn_db_type(db.getJdbcDriverClass());
		definition.setConn_string(db.getDatabaseUrl());
		definition.setConn_db_user(db.getDatabaseUser());
		// The registry hands out a placeholder rather than the password, so the definition carries
		// that placeholder together with the registry id set below.
		definition.setConn_db_pass(db.getDatabasePassword());
		definition.setLoadedConnectionRegistryId(db.getId());
		@SuppressWarnings("unchecked")
		Collection<ReportParameterDTO> parameters = (Collection<ReportParameterDTO>) amf.call("reportServices.getReportParameters", definition, template);
		for (ReportParameterDTO parameter : parameters)
			parameter.setParameterValue(login);
		definition.setParameters(new HashSet<ReportParameterDTO>(parameters));
		definition.setHas_params(true);
		return (ReportDefinitionDTO) amf.call("reportServices.saveReport", definition);
	}

	/** Generates now and polls until the answer is no longer the uid (a file id or an error text). */
	static String generate(AMFConnection amf, long definitionId) throws Exception
	{
		// generateReportNow answers a uid, and getReportGenerationResult keeps returning that uid
		// while the run is pending.
		String uuid = (String) amf.call("reportServices.generateReportNow", definitionId);
		// At most 60 polls with no pause between them; if the run is still pending after that, the
		// test fails with no result.
		for (int i = 0; i < 60; i++)
		{
			String result = (String) amf.call("reportServices.getReportGenerationResult", uuid);
			if (!uuid.equals(result))
				return result;
		}
		throw new AssertionError("no result");
	}

	/**
	 * Each element is cast, so the argument must be a collection of categories.
	 */
	static List<String> names(Object categories)
	{
		List<String> names = new ArrayList<String>();
		for (Object c : (Collection<?>) categories)
			names.add(((ReportCategoryDTO) c).getName());
		return names;
	}

	@Test
	public void categoriesTreeRenameChildrenRemoveAndRightsByGroup() throws Exception
	{
		ReportCategoryDTO root = category(amf, "Root " + unique, null);
		ReportCategoryDTO child = category(amf, "Child", root);
		category(amf, "Grandchild", child);
		// The path lists ancestor ids between slashes; e.g. root 5 and child 7 give /5/7/.
		assertEquals("/" + root.getId() + "/" + child.getId() + "/", child.getPath());

		child.setName("Renamed");
		amf.call("reportCategoryService.saveCategory", child);
		// The expected set shows getAllChildren includes the root and every descendant, with the
		// child under its new name.
		List<String> tree = names(amf.call("reportCategoryService.getAllChildren", root.getId()));
		assertEquals(new HashSet<String>(Arrays.asList("Root " + unique, "Renamed", "Grandchild")), new HashSet<String>(tree));

		// A category of a group the administrator is not in: he may not put a template into it.
		ReportCategoryDTO closed = category(amf, "Closed " + unique, null, "nobody-" + unique);
		try
		{
			template(amf, "closed_" + unique, USERS_QUERY, OutputFormatEnum.PDF, closed);
			throw new AssertionError("saved into a closed category");
		}
		catch (ServerStatusException e)
		{
			// The refusal is recognized by no rights in the fault's data.
			assertTrue(String.valueOf(e.getData()), String.valueOf(e.getData()).contains("no rights"));
		}

		// Removing the root removes its whole subtree, so no children are left.
		amf.call("reportCategoryService.removeCategories", Collections.singletonList(root));
		assertEquals(0, ((Collection<?>) amf.call("reportCategoryService.getAllChildren", root.getId())).size());
	}

	@Test
	public void templatesSaveListRemoveAndInstallAPackage() throws Exception
	{
		ReportCategoryDTO category = category(amf, "Templates " + unique, null);
		ReportTemplateDTO template = new ReportTemplateDTO();
		template.setTemplateName("t_" + unique);
		template.setTemplateFile(jrxml("t_" + unique, USERS_QUERY));
		template.setMediatorFile(mediator("t_" + unique));
		template.setOutputFormat(OutputFormatEnum.PDF);
		template.setCategory(category);
		SubreportDTO sub = new SubreportDTO();
		sub.setName("sub1");
		sub.setTemplateFile(jrxml("sub1", USERS_QUERY));
		template.setSubreports(new HashSet<SubreportDTO>(Collections.singleton(sub)));
		template = (ReportTemplateDTO) amf.call("reportTemplateService.saveTemplate", template);

		// Saving compiles the template into target/reports/templates and the subreport into a
		// folder named by the template id.
		assertTrue(new File("target/reports/templates/t_" + unique + ".jasper").isFile());
		assertTrue(new File("target/reports/templates/" + template.getId() + "/sub1.jasper").isFile());
		boolean listed = false;
		for (Object t : (Collection<?>) amf.call("reportTemplateService.getAll"))
			listed |= ((ReportTemplateDTO) t).getId() == template.getId();
		assertTrue(listed);

		// Refused while a definition uses it, removed once the definition is gone.
		ReportDefinitionDTO definition = definition(amf, "uses t_" + unique, template, "%");
		try
		{
			amf.call("reportTemplateService.removeTemplates", Collections.singletonList(template));
			throw new AssertionError("removed a template in use");
		}
		catch (ServerStatusException e)
		{
			// The fault's data names ReportTemplateWithDefinition for a template still in use.
			assertTrue(String.valueOf(e.getData()), String.valueOf(e.getData()).contains("ReportTemplateWithDefinition"));
		}
		amf.call("reportServices.deleteReport", definition);
		amf.call("reportTemplateService.removeTemplates", Collections.singletonList(template));
		assertEquals(null, amf.call("reportTemplateService.getById", template.getId()));

		// A package: template, category path, a system definition from definition.xml.
		String name = "pkg_" + unique;
		// The zip's top folder is the package name. The properties ask for CSV output, a system
		// template and the category path Pkg unique, a separator, then Sub; the Java literal
		// writes two backslashes into the file. definition.xml adds a definition with LOGIN = a%.
		ConsoleHttp.Answer answer = ConsoleHttp.postMultipart("/AddTemplatePackageServlet", name + ".zip", zip(name,
				name + "/" + name + ".jrxml", jrxml(name, USERS_QUERY),
				name + "/" + name + ".properties", "description=From a package\noutputFormat=CSV\ncategory=Pkg " + unique + "\\\\Sub\nsystem=true\nversion=1.0\n",
				name + "/definition.xml", "<definitions><property name=\"reportName\" value=\"def_" + name + "\"/>"
						+ "<property name=\"reportTemplateName\" value=\"" + name + "\"/><property name=\"param_LOGIN\" value=\"a%\"/>"
						+ "<property name=\"paramType_LOGIN\" value=\"java.lang.String\"/></definitions>"),
				"fileId", "1", "fileSize", "1");
		assertEquals("OK", answer.text());
		ReportTemplateDTO installed = (ReportTemplateDTO) amf.call("reportTemplateService.getByNameAndSystemFlag", name, true);
		assertEquals(OutputFormatEnum.CSV, installed.getOutputFormat());
		assertEquals("Sub", installed.getCategory().getName());
		assertEquals("Pkg " + unique, installed.getCategory().getParent().getName());
		// The packaged definition is checked directly in the database: a system definition whose
		// LOGIN row holds a%.
		assertEquals("a%", ConsoleDatabase.scalar("select p.PARAM_VALUE from BSS_REPORT_DEF d join BSS_REPORT_DEF_PARAMS p on p.REPORT_FK = d.ID"
				+ " where d.NAME = ? and d.SYSTEM_DEF = 1 and p.PARAM_NAME = 'LOGIN'", "def_" + name));
	}

	/**
	 * entries alternate name and content; e.g. a/x.txt, hi, a/y.txt, yo gives two entries, and an
	 * odd count throws on the missing content. The folder entry is written first, and closing the
	 * stream writes the zip's central directory before the bytes are taken.
	 */
	public static byte[] zip(String folder, String... entries) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			zip.putNextEntry(new ZipEntry(folder + "/"));
			for (int i = 0; i < entries.length; i += 2)
			{
				zip.putNextEntry(new ZipEntry(entries[i]));
				zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return bytes.toByteArray();
	}

	/** Posts a package of one system template (category "Pkg name") plus the given entries; the servlet's answer. */
	private static String postPackage(String name, String version, String... entries) throws Exception
	{
		// The caller's entries come before the template and its properties.
		List<String> all = new ArrayList<String>(Arrays.asList(entries));
		all.addAll(Arrays.asList(name + "/" + name + ".jrxml", jrxml(name, USERS_QUERY),
				name + "/" + name + ".properties", "category=Pkg " + name + "\nsystem=true\nversion=" + version + "\n"));
		return ConsoleHttp.postMultipart("/AddTemplatePackageServlet", name + ".zip", zip(name, all.toArray(new String[0])),
				"fileId", "1", "fileSize", "1").text();
	}

	@Test
	public void aPackageWithASubfolderInstalls() throws Exception
	{
		String name = "dir_" + unique;
		// A name ending in / with empty content is a directory entry inside the package.
		assertEquals("OK", postPackage(name, "1.0", name + "/sub/", ""));
		assertNotNull(amf.call("reportTemplateService.getByNameAndSystemFlag", name, true));
	}

	@Test
	public void aPackageWithAnOlderShorterVersionIsSkipped() throws Exception
	{
		String name = "ver_" + unique;
		// 1.0.1 is installed first; 1.0 posted afterwards still answers OK but leaves the stored
		// version at 1.0.1.
		assertEquals("OK", postPackage(name, "1.0.1"));
		assertEquals("OK", postPackage(name, "1.0"));
		assertEquals("1.0.1", ((ReportTemplateDTO) amf.call("reportTemplateService.getByNameAndSystemFlag", name, true)).getReportVersion());
	}

	@Test
	public void connectionRegistryAddListAndCheckAReportsConnection() throws Exception
	{
		AcConnectionRegistryDTO db = acDatabase(amf);
		Properties properties = new Properties();
		properties.setProperty("url", db.getDatabaseUrl());
		// A new entry on the same database with a password made up for this test, so a check using
		// it fails.
		properties.setProperty("user", "root");
		properties.setProperty("password", "secret-" + unique);
		properties.setProperty("jdbcDriverClass", db.getJdbcDriverClass());
		properties.setProperty("dialect", "org.hibernate.dialect.MySQLDialect");
		amf.call("acConnectionRegistryService.add", "conn_" + unique, properties);

		AcConnectionRegistryDTO added = null;
		for (Object c : (Collection<?>) amf.call("acConnectionRegistryService.getAll"))
			if (("conn_" + unique).equals(((AcConnectionRegistryDTO) c).getConnectionName()))
				added = (AcConnectionRegistryDTO) c;
		// The registry hands out {Registry_password_<id>} instead of the password; e.g. id 12
		// gives {Registry_password_12}.
		assertEquals("{Registry_password_" + added.getId() + "}", added.getDatabasePassword());

		ReportDefinitionDTO definition = new ReportDefinitionDTO();
		definition.setConn_db_type(db.getJdbcDriverClass());
		definition.setConn_string(db.getDatabaseUrl());
		definition.setConn_db_user(db.getDatabaseUser());
		definition.setConn_db_pass(db.getDatabasePassword());
		// With the AC_DATABASE placeholder the check succeeds, so the server replaces the
		// placeholder with the real password; the new entry's placeholder brings the made-up
		// password, and the check fails.
		assertEquals(Boolean.TRUE, amf.call("reportServices.checkDatabaseConnection", definition));
		definition.setConn_db_pass(added.getDatabasePassword());
		assertEquals(Boolean.FALSE, amf.call("reportServices.checkDatabaseConnection", definition));

		// The registry's password is not sent to another database, as a placeholder or by the loaded registry entry.
		definition.setConn_string(db.getDatabaseUrl().replace("127.0.0.1", "localhost"));
		definition.setConn_db_pass(db.getDatabasePassword());
		assertEquals(Boolean.FALSE, amf.call("reportServices.checkDatabaseConnection", definition));
		definition.setLoadedConnectionRegistryId(db.getId());
		assertEquals(Boolean.FALSE, amf.call("reportServices.checkDatabaseConnection", definition));
	}

	@Test
	public void definitionsCreateEditDeleteWithTheTemplatesParameters() throws Exception
	{
		ReportTemplateDTO template = template(amf, "d_" + unique, USERS_QUERY, OutputFormatEnum.PDF, category(amf, "Defs " + unique, null));
		ReportDefinitionDTO definition = definition(amf, "def " + unique, template, "adm%");
		// The single parameter comes from the template's LOGIN declaration.
		ReportParameterDTO parameter = definition.getParameters().iterator().next();
		assertEquals("LOGIN", parameter.getParameterName());
		assertEquals("java.lang.String", parameter.getParameterType());

		definition.setDescription("edited");
		parameter.setParameterValue("x%");
		amf.call("reportServices.saveReport", definition);
		ReportDefinitionDTO stored = (ReportDefinitionDTO) amf.call("reportServices.getById", definition.getId());
		assertEquals("edited", stored.getDescription());
		assertEquals("x%", stored.getParameters().iterator().next().getParameterValue());
		// A stored definition hides its password as {RD_persisted_password_<definition id>}.
		assertEquals("{RD_persisted_password_" + definition.getId() + "}", stored.getConn_db_pass());

		amf.call("reportServices.deleteReport", stored);
		for (Object d : (Collection<?>) amf.call("reportServices.getAllReports"))
			assertFalse(((ReportDefinitionDTO) d).getId().equals(definition.getId()));
	}

	@Test
	public void parameterValuesFromSqlThroughTheMediator() throws Exception
	{
		assertMediatorListsAdmin("m_" + unique, mediator("m_" + unique), null);
		// The second run supplies the data source through <provided/> and this spec: the JDBC URL
		// from the hibernate.connection.url system property, user root and an empty password.
		DatasourceSpec spec = new DatasourceSpec();
		spec.setDriver(acDatabase(amf).getJdbcDriverClass());
		spec.setUrl(System.getProperty("hibernate.connection.url"));
		spec.setUser("root");
		spec.setPassword("");
		assertMediatorListsAdmin("p_" + unique, mediator("p_" + unique, "<provided/>"), spec);
	}

	private void assertMediatorListsAdmin(String name, String mediator, DatasourceSpec spec) throws Exception
	{
		ReportTemplateDTO template = new ReportTemplateDTO();
		template.setTemplateName(name);
		template.setTemplateFile(jrxml(name, USERS_QUERY));
		template.setMediatorFile(mediator);
		template.setOutputFormat(OutputFormatEnum.PDF);
		template = (ReportTemplateDTO) amf.call("reportTemplateService.saveTemplate", template);

		// The first call passes a null spec, leaving the connection to the mediator's registry
		// reference.
		Collection<?> descriptions = (Collection<?>) amf.call("mediatorService.getParametersDescriptionsForReport", template.getId(), null, spec);
		// Only the first description is read, since the template declares just LOGIN.
		ParameterDescription login = (ParameterDescription) descriptions.iterator().next();
		assertEquals("LOGIN", login.getParameterName());
		List<String> values = new ArrayList<String>();
		for (Object value : login.getPossibleValues())
			values.add(((ComboboxParameterValue) value).getValueField());
		assertTrue(values.toString(), values.contains("admin"));
	}

	@Test
	public void generateInPdfCsvXlsDownloadOnceListFilterDeleteStatisticsAndFailures() throws Exception
	{
		ReportCategoryDTO category = category(amf, "Gen " + unique, null);
		// One downloaded body per format, at the same index as in formats.
		byte[][] files = new byte[3][];
		OutputFormatEnum[] formats = { OutputFormatEnum.PDF, OutputFormatEnum.CSV, OutputFormatEnum.XLS };
		ReportDefinitionDTO pdf = null;
		String pdfFileId = null;
		for (int i = 0; i < formats.length; i++)
		{
			ReportTemplateDTO template = template(amf, "g" + i + "_" + unique, USERS_QUERY, formats[i], category);
			ReportDefinitionDTO definition = definition(amf, "gen" + i + " " + unique, template, "adm%");
			String fileId = generate(amf, definition.getId());
			// The file id from generate is exchanged for a download uid.
			String uid = (String) amf.call("reportServices.getGeneratedReport", Long.valueOf(fileId));
			ConsoleHttp.Answer answer = ConsoleHttp.get("/DownloadServlet?uid=" + uid);
			// The Content-Disposition file name must end with the format in lower case, e.g. .csv
			// followed by the closing quote.
			assertTrue(answer.disposition, answer.disposition.endsWith("." + formats[i].name().toLowerCase() + "\""));
			files[i] = answer.body;
			// A second download of the same uid answers file not found, so each uid serves once.
			assertTrue(ConsoleHttp.get("/DownloadServlet?uid=" + uid).text().contains("file not found"));
			if (i == 0)
			{
				pdf = definition;
				pdfFileId = fileId;
			}
		}
		// A PDF starts with %PDF; ISO-8859-1 maps each byte to one char.
		assertEquals("%PDF", new String(files[0], 0, 4, StandardCharsets.ISO_8859_1));
		assertTrue(files[0].length > 500);
		assertTrue(new String(files[1], StandardCharsets.UTF_8).contains("admin"));
		assertEquals(0xD0, files[2][0] & 0xFF); // an OLE2 (xls) file
		assertEquals(0xCF, files[2][1] & 0xFF);

		Collection<?> generated = (Collection<?>) amf.call("reportServices.getGeneratedReports", pdf.getId());
		assertEquals(1, generated.size());
		ReportFileDTO file = (ReportFileDTO) generated.iterator().next();
		assertEquals(pdfFileId, String.valueOf(file.getId()));
		// All three definitions generated in this category are listed.
		assertEquals(3, ((Collection<?>) amf.call("reportServices.getAllByCategory", category.getId())).size());
		// Removing the PDF's file leaves its definition with no generated files.
		amf.call("reportServices.removeFileReports", Collections.singletonList(file));
		assertEquals(0, ((Collection<?>) amf.call("reportServices.getGeneratedReports", pdf.getId())).size());
		assertNotNull(((StatisticsDTO) amf.call("reportServices.getStaticstics")).getReportsLogs());

		ReportTemplateDTO bad = template(amf, "bad_" + unique, "select NO_SUCH_COLUMN from NO_SUCH_TABLE", OutputFormatEnum.PDF, category);
		ReportDefinitionDTO failing = definition(amf, "bad " + unique, bad, "%");
		// A query on a missing table makes the run fail, and generate returns the error text
		// instead of a file id.
		assertEquals("Report generation error.", generate(amf, failing.getId()));
		boolean listed = false;
		for (Object f : (Collection<?>) amf.call("reportServices.getFailedReports"))
			listed |= ("bad " + unique).equals(((FailedReportDTO) f).getReportName());
		assertTrue(listed);
	}

	@Test
	public void schedulersCallbackGeneratesAndAnswersTheFileId() throws Exception
	{
		ReportTemplateDTO template = template(amf, "r_" + unique, USERS_QUERY, OutputFormatEnum.CSV, null);
		ReportDefinitionDTO definition = definition(amf, "remote " + unique, template, "adm%");
		// The scheduler's path goes over Hessian to /remoting/RemoteReportService rather than AMF,
		// with no login on this proxy.
		RemoteReportService remote = (RemoteReportService) new HessianProxyFactory().create(RemoteReportService.class,
				ConsoleServer.baseUrl() + "/remoting/RemoteReportService");
		String fileId = remote.generateReportNow(definition.getId());
		// The REPORT_FILE row shows the run was recorded as Auto and had finished by the time the
		// callback answered.
		assertEquals("Auto", ConsoleDatabase.scalar("select initiationType from REPORT_FILE where ID = ?", Long.valueOf(fileId)));
		assertEquals("COMPLETED", ConsoleDatabase.scalar("select STATUS from REPORT_FILE where ID = ?", Long.valueOf(fileId)).toString());
	}
}
