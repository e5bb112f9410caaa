/*
 * Encrypts every non-null user_pass value in the table named by the table.name property, writing
 * back the trimmed Base64 of its DES encryption through an updatable result set. Rows with a null
 * password are skipped.
 */
package com.brireria.commons.updater.tasks;

import com.brireria.encryption.Base64;
import com.brireria.encryption.DesEncrypter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class CipherUserPasswordsTask extends AbstractTask {

	public static String USER_DES_KEY = "changeit";


	private static Logger logger = Logger.getLogger(CipherUserPasswordsTask.class);

	@Override
	protected void execute(Connection con) throws SQLException {
		String table = properties.get("table.name");

		Statement st = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
		// The key is selected too: MySQL updates a result set only when it holds the primary key.
		ResultSet rs = st.executeQuery("SELECT user_login, user_pass, user_id FROM " + table);

		while (rs.next()) {
			// Column 2 is user_pass; user_login is selected but never read.
			String pass = rs.getString(2);
			if (pass == null) {
				continue;
			}
			String mpass = encrypt(pass);
			logger.debug("Password encrypted");
			rs.updateString(2, mpass);
			rs.updateRow();
		}

		rs.close();
		st.close();
		// Commits only when auto-commit is off, since JDBC rejects commit in auto-commit mode;
		// otherwise each updateRow has already been saved.
		if(!con.getAutoCommit()) {
			con.commit();
		}
		con.close();
	}

	private String encrypt(String pass) {
		try {
			// The key is read from the public static field on each call, so a change to it affects
			// later rows.
			DesEncrypter des = new DesEncrypter(USER_DES_KEY);
			ByteArrayInputStream in = new ByteArrayInputStream(pass.getBytes());
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			des.encrypt(in, out);

			// strip surrounding whitespace from the encoded string
			return Base64.encode(out.toByteArray()).trim();

		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
