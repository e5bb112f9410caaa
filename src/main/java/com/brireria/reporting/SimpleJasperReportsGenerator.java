/*
 * Turns JasperReports templates into XLS, CSV or PDF bytes. The three make*Report methods compile
 * a JRXML stream, fill it through the caller's JDBC connection with no parameters, and export it
 * in one pass. makeReport is the fuller path: it resolves the database password and loads or
 * compiles a cached .jasper file under repoDir. It then compiles any .jrxml subreports in the
 * template's id folder, converts typed string parameters into a map (opening extra JDBC
 * connections where asked), fills, exports by the template's output format and closes every
 * connection it opened. getCustomParameters compiles a template only to list its user-defined
 * parameters.
 */
package com.brireria.reporting;

import com.brireria.eadministratorconsole.core.dao.AcConnectionRegistryDAO;
import com.brireria.eadministratorconsole.model.AcConnectionRegistry;
import com.brireria.eadministratorconsole.model.ReportDefinition;
import com.brireria.eadministratorconsole.model.ReportParameter;
import com.brireria.eadministratorconsole.model.ReportTemplate;
import com.brireria.reports.OutputFormatEnum;
import com.brireria.reports.dto.ReportParameterDTO;
import com.brireria.reports.dto.ReportTemplateDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.type.WhenNoDataTypeEnum;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.log4j.Logger;

/**
 * Class to generate Jasper report from different data sources
 *
 */
public class SimpleJasperReportsGenerator {

	private static final Logger LOGGER = Logger.getLogger(SimpleJasperReportsGenerator.class);
	/**
	 * Used only as the enclosing instance needed to construct the non-static inner
	 * SubreportGenerationException from static code.
	 */
	private static SimpleJasperReportsGenerator instance = new SimpleJasperReportsGenerator();

	/**
	 * Seconds passed to DriverManager.setLoginTimeout; also used when a connection parameter gives
	 * no timeout or a non-positive one.
	 */
	private static final int DEFAULT_DATABASE_TIMEOUT = 60;
	/**
	 * Make XLS report from report template
	 *
	 * @throws Throwable
	 */
	public static byte[] makeXlsReport(Connection databaseConnection, InputStream templateIS) throws Throwable {
		LOGGER.info("makeXlsReport :: start");

		byte[] result = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		JRXlsExporter exporter = new JRXlsExporter();

		try {
			// The template stream is JRXML source and is compiled again on every call; unlike
			// makeReport nothing is cached on disk.
			JasperReport report = JasperCompileManager.compileReport(templateIS);
			// Keeps the non-detail bands when the query returns no rows, so an empty result still
			// produces a document instead of an empty print.
			report.setWhenNoDataType(WhenNoDataTypeEnum.ALL_SECTIONS_NO_DETAIL);
			LOGGER.info("compile complete");

			// The empty map leaves every template parameter at its default; the query runs on the
			// caller's connection, which this method does not close.
			JasperPrint jasperPrint = JasperFillManager.fillReport(report, new HashMap(), databaseConnection);
			LOGGER.info("fill complete");

			exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, byteArrayOutputStream);
			exporter.exportReport();
			LOGGER.info("export complete");
		} catch (Throwable e) {
			// The same throwable is logged and rethrown unchanged, so callers see the original
			// Jasper or SQL error.
			LOGGER.error(e, e);
			throw e;
		}
		// Reached only after a successful export, so the bytes hold the whole XLS workbook.
		result = byteArrayOutputStream.toByteArray();
		if (result == null) {
			LOGGER.error("exit: no csv file generated");
		} else {
			LOGGER.info("exit: generated csv size=" + result.length);
		}

		return result;
	}

	/**
	 * Make CSV report from report template
	 *
	 * @throws Throwable
	 */
	public static byte[] makeCsvReport(Connection databaseConnection, InputStream templateIS) throws Throwable {
		LOGGER.info("makeCsvReport :: start");

		byte[] result = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Same compile, fill and export flow as makeXlsReport; only the exporter differs, writing
		// comma-separated text into the buffer.
		JRCsvExporter exporter = new JRCsvExporter();

		try {
			JasperReport report = JasperCompileManager.compileReport(templateIS);
			report.setWhenNoDataType(WhenNoDataTypeEnum.ALL_SECTIONS_NO_DETAIL);
			LOGGER.info("compile complete");

			JasperPrint jasperPrint = JasperFillManager.fillReport(report, new HashMap(), databaseConnection);
			LOGGER.info("fill complete");

			exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, byteArrayOutputStream);
			exporter.exportReport();
			LOGGER.info("export complete");
		} catch (Throwable e) {
			LOGGER.error(e, e);
			throw e;
		}
		result = byteArrayOutputStream.toByteArray();
		if (result == null) {
			LOGGER.error("exit: no csv file generated");
		} else {
			LOGGER.info("exit: generated csv size=" + result.length);
		}
		return result;
	}

	/**
	 * Make PDF report from report template
	 *
	 * @throws Throwable
	 */
	public static byte[] makePdfReport(Connection databaseConnection, InputStream templateIS) throws Throwable {
		LOGGER.info("makePdfReport :: start");

		byte[] result = null;

		try {
			JasperReport report = JasperCompileManager.compileReport(templateIS);
			// render all sections except the detail section when there is no data
			report.setWhenNoDataType(WhenNoDataTypeEnum.ALL_SECTIONS_NO_DETAIL);
			LOGGER.info("compile complete");

			JasperPrint jasperPrint = JasperFillManager.fillReport(report, new HashMap(), databaseConnection);
			LOGGER.info("fill complete");

			// exportReportToPdf returns the document bytes directly, so no exporter or output
			// stream is needed here.
			result = JasperExportManager.exportReportToPdf(jasperPrint);
			LOGGER.info("export complete");
		} catch (Throwable e) {
			LOGGER.error(e, e);
			throw e;
		}

		LOGGER.info("makePdfReport :: exit");
		return result;
	}

	/**
	 * Make report from ReportDefinition object. Report template and parameters
	 * are retrieved from ReportDefinition object. Resulting loaded Jasper file
	 * is exported to the output format of the report template.
	 *
	 * @throws Throwable
	 */
	public static byte[] makeReport(ReportDefinition reportDefinition, String repoDir, AcConnectionRegistryDAO acConnectionRegistryDAO) throws Throwable {
		LOGGER.info("Jasper report creation start");

		byte[] result = null;
		JasperPrint jasperPrint = null;
		JasperReport report;
		Connection connection = null, connection2 = null;
		ArrayList<Connection> connections2 = new ArrayList<Connection>();
		// The template text is encoded as UTF-8 but is read only when no compiled .jasper file
		// exists yet for this template name.
		ByteArrayInputStream bais = new ByteArrayInputStream(reportDefinition.getReportTemplate().getTemplateFile().getBytes(Charset.forName("UTF-8")));
		Map map = null;
		String dbType, connString, userName, userPass;

		// Whether dbType, userName and userPass are all null later decides between the service
		// data source and a JDBC connection.
		dbType = reportDefinition.getConn_db_type();
		connString = reportDefinition.getConn_string();
		userName = reportDefinition.getConn_db_user();
		userPass = reportDefinition.getConn_db_pass();

		// a password of the form {Registry_password_<id>} is taken from the connection registry
		String patternString = "{Registry_password_{ID}}".replace("{ID}", "(\\d+)").replace("{", "\\{").replace("}", "\\}");
		// Worked example: the replaces give the regex \{Registry_password_(\d+)\}, so
		// "{Registry_password_42}" matches and group 1 is "42".
		if (userPass != null && userPass.matches(patternString)) {

			Pattern p1 = Pattern.compile(patternString);
			Matcher m = p1.matcher(userPass);
			// matches() must run before group(1) is read; a fresh matcher has no match state.
			m.matches();
			long id = Long.parseLong(m.group(1));
			AcConnectionRegistry acConnectionRegistry = (AcConnectionRegistry) acConnectionRegistryDAO.getById(id);

			// the stored password goes only to the registry's own database
			if (acConnectionRegistry.getDatabaseUrl().equals(connString))
				userPass = acConnectionRegistry.getDatabasePassword();
		}

		// Read once here; the switch after filling exports in this format.
		final OutputFormatEnum reportType = reportDefinition.getReportTemplate().getOutputFormat();

		try {
			try {
				// The compiled file lives at repoDir/<templateName>.jasper, and the name may
				// include subfolders.
				File compiledReport = new File(repoDir + File.separator + reportDefinition.getReportTemplate().getTemplateName() + ".jasper");
				// Canonical paths resolve "..", so a name such as "../x" that lands outside
				// repoDir is rejected before any file is written.
				if (!isInsideDirectory(new File(repoDir + File.separator), compiledReport)) {
					throw new IllegalArgumentException("Invalid report template name \"" + reportDefinition.getReportTemplate().getTemplateName() + "\"");
				}

				// An existing .jasper file is reused as is, so the template text is compiled only
				// on the first call for a given name.
				if (!compiledReport.exists()) {

					File dir = new File(compiledReport.getParent());
					// Creates any subfolders named in the template name so compileReportToFile can
					// write the file.
					dir.mkdirs();

					JasperCompileManager.compileReportToFile(JRXmlLoader.load(bais),
					        compiledReport.getAbsolutePath());
				}
				report = (JasperReport) JRLoader.loadObject(compiledReport);
				report.setWhenNoDataType(WhenNoDataTypeEnum.ALL_SECTIONS_NO_DETAIL);
				// Subreports are compiled only after the main report loads; a failure here arrives
				// as SubreportGenerationException.
				SimpleJasperReportsGenerator.compileSubreports(reportDefinition.getReportTemplate(), repoDir);
			} catch (SimpleJasperReportsGenerator.SubreportGenerationException sge) {
				LOGGER.error(sge.getMessage());
				throw sge.getCause();
			} catch (Throwable e) {
				LOGGER.error(e, e);
				throw new RuntimeException("Compiling report failed. Please check report content. " + "Reason: \"" + e.getMessage() + "\".");
			}

			LOGGER.info("Jasper report compile complete");

			// Insert parameters to jasper report
			map = new HashMap();
			int tmpParamVal = 0;
			Set<ReportParameter> repParams = reportDefinition.getParameters();
			String[] tmpConn;

			// Each value is stored as a string and converted by its declared type name, matched
			// case-insensitively; parse errors propagate and abort the report. Example: type
			// java.util.Date with value "86400000" becomes a Date one day after the epoch.
			for (ReportParameter rp : repParams) {
				if (rp.getParameterType().equalsIgnoreCase("java.lang.String")) {
					map.put(rp.getParameterName(), (rp.getParameterValue()));
				} else if (rp.getParameterType().equalsIgnoreCase("java.util.Date")) {
					map.put(rp.getParameterName(), (new Date(Long.parseLong(rp.getParameterValue()))));
				} else if (rp.getParameterType().equalsIgnoreCase("java.lang.Number")) {
					// Number parameters always become Double, whatever the template declares for
					// precision.
					map.put(rp.getParameterName(), (Double.parseDouble(rp.getParameterValue())));
				} else if (rp.getParameterType().equalsIgnoreCase("java.lang.Integer")) {
					tmpParamVal = Integer.parseInt(rp.getParameterValue());
					map.put(rp.getParameterName(), tmpParamVal);
				} else if (rp.getParameterType().equalsIgnoreCase("java.math.BigDecimal")) {
					map.put(rp.getParameterName(), (new BigDecimal(rp.getParameterValue())));
				} else if (rp.getParameterType().equalsIgnoreCase("java.sql.Timestamp")) {
					map.put(rp.getParameterName(), new java.sql.Timestamp(Long.parseLong(rp.getParameterValue())));
				} else if (rp.getParameterType().equalsIgnoreCase("java.util.List")) {
					// List and Map parameters ignore the stored value and receive an empty
					// collection.
					map.put(rp.getParameterName(), new ArrayList<>());
				} else if (rp.getParameterType().equalsIgnoreCase("java.util.Map")) {
					map.put(rp.getParameterName(), new HashMap<>());
				} else if (rp.getParameterType().equalsIgnoreCase("java.sql.Connection")) {
					// Split connection string to get connection data
					if (rp.getParameterValue() != null && rp.getParameterValue().length() > 0) {

						// Expected form is driver;url;user;pass with an optional fifth timeout
						// field, e.g. "org.h2.Driver;jdbc:h2:mem:x;sa;pw;30" gives a 30 second
						// timeout.
						tmpConn = rp.getParameterValue().split(";");
						String driver = "";
						String url = "";
						String user = "";
						String pass = "";
						int databaseTimeout = DEFAULT_DATABASE_TIMEOUT;

						if (tmpConn.length >= 4) {
							int i = 0;

							driver = tmpConn[i++];
							url = tmpConn[i++];
							user = tmpConn[i++];

							if (user.startsWith("databaseName=")) {
								url += ";" + user;
								user = tmpConn[i++];
							}

							pass = tmpConn[i++];

							// An unparsable timeout is only logged and the 60 second default
							// stays.
							if (tmpConn.length > i) {
								try {
									databaseTimeout = Integer.parseInt(tmpConn[i++]);
								}
								catch (NumberFormatException nfe) {
									LOGGER.info("Parse timeout failed");
								}
							}

							connection2 = getConnection(driver, url, user, pass, databaseTimeout);
							// Added before the null check; the finally block closes every listed
							// connection and closeConnection skips null entries.
							connections2.add(connection2);
							if (connection2 != null)
								map.put(rp.getParameterName(), (Connection) connection2);
							else {
								LOGGER.error("ERROR: Connecting to database by \"" + rp.getParameterName() + "\" parameter failed");
								throw new RuntimeException("Connecting to database by \"" + rp.getParameterName() + "\" parameter failed. "
										+ "Please check database user, password and connection string");
							}
						} else {
							LOGGER.error("ERROR: Parsing SQL connection \"" + rp.getParameterName() + "\" parameter failed");
							throw new RuntimeException("Parsing SQL connection parameter \"" + rp.getParameterName() + "\" failed. "
									+ "Please check database user, password and connection string");
						}
					}
				} else {
					// An unknown type stops the whole report rather than skipping the parameter.
					LOGGER.error("Type \"" + rp.getParameterType() + "\" is not supported for parameter " + rp.getParameterName());
					throw new RuntimeException("Type \"" + rp.getParameterType() + "\" is not supported for parameter " + rp.getParameterName()
							+ ". Please check parameter definition.");
				}
			}

			// set subreport dir variable
			if (reportDefinition.getReportTemplate().getSubreports() != null && !reportDefinition.getReportTemplate().getSubreports().isEmpty()) {
				// Points templates at repoDir/<templateId>/, the same folder compileSubreports
				// fills with compiled .jasper files; set only when the template lists subreports.
				String subRepDir = repoDir + "/" + reportDefinition.getReportTemplate().getId() + "/";

				map.put("SUBREPORT_DIR", subRepDir);
				LOGGER.debug("using subreport dir " + subRepDir + " for report template id " + reportDefinition.getReportTemplate().getId());
			}

			LOGGER.info("Jasper report custom parameters set complete");

			if (dbType == null && userName == null && userPass == null) {
				// Data source is business service
				LOGGER.info("Jasper report data source: service");

				jasperPrint = JasperFillManager.fillReport(report, map, createReportDataSource(connString));
				LOGGER.info("Jasper report fill complete");
			} else {
				// Data source is database
				LOGGER.info("Jasper report data source: database");

				// The main connection uses the default 60 second login timeout.
				connection = getConnection(dbType, connString, userName, userPass);
				if (connection == null) {
					LOGGER.error("ERROR: Database connection failed");
					throw new RuntimeException("Database connection failed. Please check database user, password and connection string");
				}

				try {
					jasperPrint = JasperFillManager.fillReport(report, map, connection);
				} catch (Throwable e) {
					LOGGER.error(e, e);
					// Fill errors are wrapped with their toString so the message names the
					// exception class.
					throw new RuntimeException("Filling report with data failed " + "(" + e.toString() + ")." + " Please check report parameters values.");
				}
				LOGGER.info("Jasper report fill complete");
			}

			if (jasperPrint == null) {
				LOGGER.error("Exporting report to file failed");
				throw new RuntimeException("Exporting Jassper report failed");
			}

			// Only XLS, PDF and CSV produce bytes; any other format leaves result null.
			switch (reportType) {
			case XLS:
				LOGGER.info("Jasper report export type: XLS");

				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				JRExporter exporter = new JRXlsExporter();
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, byteArrayOutputStream);
				exporter.exportReport();

				result = byteArrayOutputStream.toByteArray();
				if (result == null) {
					LOGGER.error("Jasper report: no xls file generated");
				} else {
					LOGGER.info("Jasper report: generated xls size=" + result.length);
				}
				break;
			case PDF:
				LOGGER.info("Jasper report export type: PDF");
				result = JasperExportManager.exportReportToPdf(jasperPrint);
				break;
			case CSV:
				byteArrayOutputStream = new ByteArrayOutputStream();

				exporter = new JRCsvExporter();
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, byteArrayOutputStream);
				exporter.exportReport();

				result = byteArrayOutputStream.toByteArray();
				if (result == null) {
					LOGGER.error("Jasper report: no csv file generated");
				} else {
					LOGGER.info("Jasper report: generated csv size=" + result.length);
				}
				break;
			}
			LOGGER.info("Jasper report export complete");
		} catch (Throwable e) {
			// Rethrows unchanged; the point of this try is the finally block below.
			throw e;
		} finally {
			// Runs on success and failure alike, closing the main connection and every connection
			// opened for Connection parameters.
			closeConnection(connection);
			for (Connection c : connections2) {
				closeConnection(c);
			}
		}

		LOGGER.info("Jasper report creation complete");
		return result;
	}

	private static JRDataSource createReportDataSource(String connString) {
		throw new RuntimeException("not implemented");
	}

	/**
	 * Canonical paths resolve "." and ".." segments; the trailing separator makes base "/repo"
	 * reject "/repository/x", which a plain prefix test would accept.
	 */
	private static boolean isInsideDirectory(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * iterates over the directory repoDir/templateId and compiles
	 * all included jrxml subreports. The subreport is compiled into a ".jasper" file
	 * and the ".jrxml" file is deleted
	 *
	 * @param template
	 * @param repoDir
	 */
	public static void compileSubreports(ReportTemplate template, String repoDir) throws SubreportGenerationException {

		// Subreports sit in repoDir/<template id>; a missing folder simply means there is nothing
		// to compile.
		String dirName = repoDir + File.separator + template.getId();
		File subDir = new File(dirName);

		if (!subDir.exists()) {
			LOGGER.debug("No subreports to generate in directory \"" + dirName + "\".");
		} else{


			 File[] jrxmlFiles = subDir.listFiles(new FileFilter() {

			 @Override
			 	public boolean accept(File file) {
					// Matches the extension case-insensitively, so "Sales.JRXML" is also compiled.
					return file.getName().toLowerCase().endsWith(".jrxml");
				}
			 });

			 LOGGER.debug("found " + jrxmlFiles.length + " subreports to compile in directory " + dirName);

			 for (File f : jrxmlFiles) {

			 String name = f.getName();
			 // Drops the six characters of ".jrxml": "sales.jrxml" becomes "sales" and compiles to
			 // sales.jasper in the same folder.
			 name = name.substring(0, name.length() - 6);

			 String target = name +".jasper";

			 //assemble the path of the compiled jasper file
			 target = subDir.getAbsolutePath() + File.separator + target;

			 //assemble the path of the source jrxml file
			 String source = f.getAbsolutePath();

			 LOGGER.debug("compiling subreport file... " + source);

			 try {
				 // The source is deleted after compiling, so a later call finds no .jrxml there
				 // and keeps the existing .jasper files.
				 JasperCompileManager.compileReportToFile(source, target);
				 //Once the compiled file is generated, delete the source
				 f.delete();
			 } catch (JRException e) {
					// The first failing file ends the loop; files handled before it stay compiled
					// and deleted.
					throw (instance).new SubreportGenerationException(e, "Error compiling subreport, sourceFile=" + source);
			 }
			 LOGGER.debug("compiling subreport file " + source + " complete.");
		 }}
	}
	/**
	 * Get custom jasper report parameters
	 *
	 * @throws Throwable
	 */
	public static Collection<ReportParameterDTO> getCustomParameters(ReportTemplateDTO reportTemplateDTO) throws Throwable {
		// The template is compiled in memory only; nothing is written to the repository.
		ByteArrayInputStream bais = new ByteArrayInputStream(reportTemplateDTO.getTemplateFile().getBytes(Charset.forName("UTF-8")));
		JRParameter[] params = null;
		ReportParameterDTO p = null;
		Collection<ReportParameterDTO> dtoList = new ArrayList<ReportParameterDTO>();

		try {
			JasperReport report = JasperCompileManager.compileReport(bais);
			report.setWhenNoDataType(WhenNoDataTypeEnum.ALL_SECTIONS_NO_DETAIL);

			params = report.getParameters();

			for (int i = 0; i < params.length; i++) {

				// Built-in parameters such as REPORT_CONNECTION are skipped so only the template's
				// own parameters are returned.
				if (params[i].isSystemDefined()) {
					continue;
				}

				p = new ReportParameterDTO();
				// Every DTO gets id 0; only name, description and value class name come from the
				// template.
				p.setParameterId(new Long(0));
				p.setParameterName((params[i]).getName());
				p.setParameterDescription((params[i]).getDescription());
				// This class name is the string makeReport later matches to choose the value
				// conversion.
				p.setParameterType((params[i]).getValueClassName());

				dtoList.add(p);
			}
		} catch (Throwable e) {
			LOGGER.info("Getting report parameters failed. Please check report parameter definitions.");
			throw e;
		}
		return dtoList;
	}

	/**
	 * Load errors and connect errors are logged and turned into a null return rather than thrown,
	 * so callers must check for null.
	 */
	public static Connection getConnection(String driver, String url, String user, String pass, int timeout) {
		Connection conn = null;
		try {
			Class.forName(driver);

			// A zero or negative timeout falls back to 60 seconds.
			if(timeout <=0)
				timeout = DEFAULT_DATABASE_TIMEOUT;
			// DriverManager's login timeout is a JVM-wide setting, so it also applies to other
			// connection attempts made after this call.
			DriverManager.setLoginTimeout(timeout);
			conn = DriverManager.getConnection(url, user, pass);
		} catch (ClassNotFoundException e) {
			LOGGER.error("Getting connection failed. Could not find the database driver: " + e.getMessage());
		} catch (SQLException e) {
			LOGGER.error("Getting connection failed. Could not connect to the database: " + e.getMessage());
		} catch (Throwable e) {
			LOGGER.error("Getting connection failed. Error details: " + e.getMessage());
		}
		return conn;
	}

	/**
	 * Uses the 60 second default timeout.
	 */
	public static Connection getConnection(String driver, String url, String user, String pass) {
		return getConnection(driver, url, user, pass, DEFAULT_DATABASE_TIMEOUT);
	}
	/**
	 * Safely close database connection
	 *
	 * @param conn
	 */
	private static void closeConnection(Connection conn) {
		// A null connection is ignored, and a close error is only logged, so the caller's loop
		// goes on closing the remaining connections.
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				LOGGER.warn("Problem with connection closing.", e);
			}
		}
	}

	/**
	 * Instances of this exception are thrown by {@link SimpleJasperReportsGenerator#compileSubreports(ReportTemplate, String)}
	 * if an error occurs when compiling an inline subreport.
	 *
	 */
	public class SubreportGenerationException extends JRException {

		private static final long serialVersionUID = 1L;

		/**
		 * The message comes first and the cause second; makeReport reads getCause() to recover the
		 * original JRException.
		 */
		SubreportGenerationException(JRException exception, String message) {
			super(message, exception);
		}
	}

}
