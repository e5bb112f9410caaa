/*
 * Installs a report definition row and its parameter rows with plain JDBC inserts. Connection
 * settings come from the hibernateProperties property, which is parsed as Java properties text.
 * The report file is read from the classpath into the xcontent column of bss_report_def. Each
 * "parameter." property becomes a bss_report_def_params row tied to the report id, and date-like
 * parameters get default values computed from the current time. A failure while inserting is
 * logged and rethrown as SQLException.
 */
package com.brireria.commons.updater.tasks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;

public class InstallReport extends AbstractTask {

	private static Logger logger = Logger.getLogger( InstallReport.class );

	@Override
	protected void execute(Connection conn) throws SQLException {
		// report.id must parse as a long; a missing or non-numeric value throws
		// NumberFormatException before anything is written.
		Long id = Long.parseLong(this.properties.get("report.id"));
		String name = this.properties.get("report.name");
		String desc = this.properties.get("report.desc");
		String filePath = this.properties.get("report.file");
		String hibernateProperties = this.properties.get("hibernateProperties");

		String username = null;
		String password = null;
		String driver = null;
		String url = null;
		Properties props = new Properties();
		try {
			props.load(new ByteArrayInputStream(hibernateProperties
					.getBytes()));
			// Only the four hibernate.connection keys are picked out; any of them that is absent
			// stays null and is written as null.
			for (Object key : props.keySet()) {
				if ("hibernate.connection.username".equals(key.toString())) {
					username = props.get(key).toString();
				} else if ("hibernate.connection.password"
						.equals(key.toString())) {
					password = props.get(key).toString();
				} else if ("hibernate.connection.driver_class"
						.equals(key.toString())) {
					driver = props.get(key).toString();
				} else if ("hibernate.connection.url".equals(key.toString())) {
					url = props.get(key).toString();
				}
			}
		} catch (IOException e) {
			logger.warn("Could not load connection properties");
		}

		// An empty report.file skips all inserts; a missing report.file throws
		// NullPointerException at this check.
		if (!filePath.equals("")) {
			try {
				Integer has_params = 0;

				// has_params becomes 1 if any property key starts with "parameter."; the value is
				// stored in the report row.
				for (Map.Entry e : this.properties.entrySet())
					if (e.getKey().toString().startsWith("parameter.")) {
						has_params = 1;
					}

				PreparedStatement pstmt = conn
						.prepareStatement("INSERT INTO bss_report_def (id, conn_db_pass, conn_db_port, conn_db_type, conn_db_user, conn_string, description, has_params, has_schedule, name, outputformat, retention_days, schedule, xcontent) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
				ClassPathResource resource = new ClassPathResource(filePath);
				InputStream fileInputStream = null;
				try {
					File file;

					// getFile only works when the resource is on the file system; otherwise it
					// throws and the catch below logs it and fails the task.
					file = resource.getFile();
					fileInputStream = resource.getInputStream();

					pstmt.setLong(1, id);
					pstmt.setString(2, password);
					// Columns this task does not fill get fixed values: port and schedule are
					// null, and has_schedule, outputformat and retention_days are 0.
					pstmt.setString(3, null);
					pstmt.setString(4, driver);
					pstmt.setString(5, username);
					pstmt.setString(6, url);
					pstmt.setString(7, desc);
					pstmt.setInt(8, has_params);
					pstmt.setInt(9, 0);
					pstmt.setString(10, name);
					pstmt.setInt(11, 0);
					pstmt.setInt(12, 0);
					pstmt.setString(13, null);
					// The file length, cast to int, gives the stream length, and the file content
					// is stored as an ASCII stream.
					pstmt.setAsciiStream(14, fileInputStream,
							(int) file.length());

					pstmt.executeUpdate();
				} finally {
					// The nested finally still closes the file stream if closing the statement
					// throws.
					try {
						pstmt.close();
					} finally {
						if (fileInputStream != null) {
							fileInputStream.close();
						}
					}
				}

				// Parameter ids come from hibernate_sequence.nextval inside the SQL itself, so
				// only the name, type, value and report id are bound.
				pstmt = conn
						.prepareStatement("INSERT INTO bss_report_def_params (param_id, param_name, param_type, param_value, report_fk) VALUES (hibernate_sequence.nextval, ?, ?, ?, ?)");
				try {

					for (Map.Entry e : this.properties.entrySet())
						if (e.getKey().toString().startsWith("parameter.")) {
							has_params = 1;

							// A value of the form "type;value" splits into a type and a default
							// value; "java.lang.String;abc" gives type java.lang.String and value
							// abc, and any parts after the second are ignored.
							String p_val[] = e.getValue().toString()
									.split(";");

							// Dropping the 10-character "parameter." prefix leaves the parameter
							// name, for example "parameter.FROM_DATE" becomes FROM_DATE.
							String p_name = e.getKey().toString()
									.substring(10);

							String p_type = "";
							String p_value = "";

							if (p_val.length > 0) {
								p_type = p_val[0];
							}

							if (p_val.length > 1) {
								p_value = p_val[1];
							}

							// A name containing TO_DATE or TO_TIME, in any case, has its value
							// replaced by the current time in epoch milliseconds.
							if (p_name.toUpperCase().indexOf("TO_DATE") >= 0 || p_name.toUpperCase().indexOf("TO_TIME") >= 0) {

								Date newDate = new Date();
								Timestamp ts = new Timestamp(newDate.getTime());
								p_value = new Long(ts.getTime()).toString();

							} else if (p_name.toUpperCase().indexOf("FROM_DATE") >= 0 || p_name.toUpperCase().indexOf("FROM_TIME") >= 0) {

								// A name containing FROM_DATE or FROM_TIME gets the current time
								// minus 86,400,000 ms, one day earlier; for example
								// 1,000,000,000,000 becomes 999,913,600,000.
								Date newDate = new Date();
								Timestamp ts = new Timestamp(newDate.getTime());
								Integer DAYINMILISECONDS = 86400000;
								ts = new Timestamp(ts.getTime() - DAYINMILISECONDS);
								p_value = new Long(ts.getTime()).toString();
							} else if (p_name.toUpperCase().indexOf("SUBREPORT_DIR") >= 0) {
								// A SUBREPORT_DIR parameter gets the directory that holds the
								// report file, which again needs the file to be on the file
								// system.
								p_value = resource.getFile().getParent();
							}

							pstmt.setString(1, p_name);
							pstmt.setString(2, p_type);
							pstmt.setString(3, p_value);
							pstmt.setLong(4, id);

							pstmt.executeUpdate();
						}
				} finally {
					pstmt.close();
				}
			} catch (Throwable e) {
				logger.warn("Could not install report: " + filePath);
				logger.debug("Could not install report: " + filePath + ", "
						+ e.getMessage());
				throw new SQLException("Could not install report: " + filePath, e);
			}
		}

	}
}
