/*
 * Inserts software licenses into the table named by "table.name". The "license.key" property holds
 * one or more Base64 strings separated by semicolons. Each string is decoded into Java properties
 * text whose feature, count, guid, expiry date, signature and description fill one row. The insert
 * SQL is chosen by the JDBC driver name. Errors are logged, never thrown: a bad license is skipped
 * while the rest continue, and a missing property stops the task.
 */
package com.brireria.commons.updater.tasks;

import com.brireria.commons.updater.utils.OssBssLicense;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public class PopulationSoftwareLicenseTask extends AbstractTask {

	private final static Logger logger = Logger.getLogger(PopulationSoftwareLicenseTask.class);

	private String tableName = null;

	private String licenseB64 = null;

	private String sequence = null;

	@Override
	protected void execute(Connection conn) {
		try {
			this.sequence = this.properties.get("sequence");
			this.tableName = this.properties.get("table.name");
			this.licenseB64 = this.properties.get("license.key");

			// sequence is not checked here; it is required only on Oracle, inside insertLicense.
			if (this.tableName == null || this.licenseB64 == null) {
				throw new Exception("Not given in full for all properties");
			}

			// Example: "AAA;BBB" yields two licenses, inserted in that order, and each insert
			// handles its own errors.
			String licenseArray[] = this.licenseB64.split(";");

			for (int i = 0; i < licenseArray.length; i++) {
				insertLicense(conn, licenseArray[i], this.sequence);
			}

			// The task closes the connection it was given after the inserts; an exception thrown
			// earlier skips this close.
			conn.close();

		} catch (Throwable e) {
			logger.error(e, e);
		}

	}

	private void insertLicense(Connection conn, String strInLicense,
			String sequence) {
		try {
			PreparedStatement prepStmt = null;

			// new String decodes the bytes with the platform default charset.
			byte[] in = Base64.decodeBase64(strInLicense.getBytes());
			String confDataStr = new String(in);

			Properties confData = new Properties();
			confData.load(new StringReader(confDataStr));

			String feature = confData.getProperty("feature");
			String count = confData.getProperty("count");
			String guid = confData.getProperty("guid");
			String expiryDate = confData.getProperty("expiry_date");
			String fileContent = confData.getProperty("signature");
			String decription = confData.getProperty("description");
			String hardwareId = "not applicable";
			String dialect = conn.getMetaData().getDriverName().toLowerCase();

			String insertQuery = null;
			// Oracle rows take their ID from the sequence text, spliced into the VALUES list as
			// written; MySQL and SQL Server leave ID out, and any other driver is rejected.
			if (dialect != null && dialect.contains("oracle")) {
				if (sequence == null) {
					throw new Exception(
							"Please specify sequence nane parameter");
				}
				insertQuery = String
						.format("Insert into %s (ID,COUNT,DESCRIPTION,ENCRYPTED,EXPIRYDATE,FEATURE,FILECONTENT,IMPORTEDON,LICENSESTATUS,GUID,HARDWAREID) values ("
								+ sequence
								+ ",?,?,?,?,?,?,?,?,?,?)",
								this.tableName);
			} else if (dialect.contains("mysql")) {
				insertQuery = String
						.format("Insert into %s (COUNT,DESCRIPTION,ENCRYPTED,EXPIRYDATE,FEATURE,FILECONTENT,IMPORTEDON,LICENSESTATUS,GUID,HARDWAREID) values (?,?,?,?,?,?,?,?,?,?)",
								this.tableName);
			} else if (dialect.contains("microsoft sql server")
					|| dialect.contains("ms sql server")) {
				insertQuery = String
						.format("Insert into %s (COUNT,DESCRIPTION,ENCRYPTED,EXPIRYDATE,FEATURE,FILECONTENT,IMPORTEDON,LICENSESTATUS,GUID,HARDWAREID) values (?,?,?,?,?,?,?,?,?,?)",
								this.tableName);
			} else {
				throw new Exception("Dialect not supported by the license task");
			}

			if (insertQuery == null) {
				throw new Exception("Build insert licence query failed");
			}

			prepStmt = conn.prepareStatement(insertQuery);

			// count must parse as an integer; a missing or non-numeric count throws here, and the
			// catch skips this license.
			prepStmt.setInt(1, Integer.valueOf(count));
			prepStmt.setString(2, decription);
			prepStmt.setString(3, fileContent);
			// expiry_date is parsed with OssBssLicense's date format and stored as a timestamp.
			prepStmt.setTimestamp(4, new Timestamp(OssBssLicense.getDateFormat().parse(expiryDate).getTime()));
			prepStmt.setString(5, feature);
			// The signature goes into ENCRYPTED and FILECONTENT gets an empty string; the row is
			// marked with status 1 and the current time as its import time.
			prepStmt.setString(6, "");
			prepStmt.setTimestamp(7, new Timestamp(new Date().getTime()));
			prepStmt.setInt(8, 1);
			prepStmt.setString(9, guid);
			prepStmt.setString(10, hardwareId);

			prepStmt.executeUpdate();

		} catch (Throwable e) {
			logger.error(e, e);
		}
	}
}
