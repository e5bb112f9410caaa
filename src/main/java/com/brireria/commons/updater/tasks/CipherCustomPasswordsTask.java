/*
 * Replaces the values of one column in selected rows with their DES-encrypted, Base64-encoded
 * form, using the table.name, column.name and where.clause properties. It reads the rows through
 * an updatable, scrollable result set, writes each new value back through that result set and
 * commits once at the end. Only the first selected column is examined, and its type decides
 * between CLOB and VARCHAR handling; rows of other types or with null values are left unchanged.
 */
package com.brireria.commons.updater.tasks;

import com.brireria.encryption.Base64;
import com.brireria.encryption.DesEncrypter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.security.GeneralSecurityException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class CipherCustomPasswordsTask extends AbstractTask {

	public static String USER_DES_KEY = "changeit";

	private static Logger logger = Logger.getLogger(CipherCustomPasswordsTask.class);

	private static final int CLOB = 0x7D5;
	private static final int VARCHAR = 0xC;


	@Override
	protected void execute(Connection con) throws SQLException {
		String table = properties.get("table.name");
		String column = properties.get("column.name");
		String where = properties.get("where.clause");
		String mpass = null;
		String pass = null;

		Statement st = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
		Clob cPass = null;
		ResultSet rs = null;
		// On a MySQL driver the ID column is selected as well and rows are locked with FOR UPDATE;
		// other drivers get the column alone. The property values go straight into the SQL text.
		if(con.getMetaData().getDriverName().toLowerCase().contains("mysql")) {
			rs = st.executeQuery(String.format("SELECT %s,ID FROM %s WHERE %s for update",column, table, where));
		} else {
			rs = st.executeQuery(String.format("SELECT %s FROM %s WHERE %s",column, table, where));
		}
		ResultSetMetaData rsmd = rs.getMetaData();
		// Auto-commit is turned off before any row changes so that all updates land in the single
		// commit at the end.
		con.setAutoCommit(false);
		while (rs.next()) {
			pass = null;
			if(rsmd.getColumnType(1) == CLOB && rs.getClob(1) != null) {
				cPass = rs.getClob(1);
				pass = cPass.getSubString(1, (int) rs.getClob(1).length());
				if(pass!=null) {
					mpass = encrypt(pass);
					// The CLOB is overwritten in place from position 1 through its own writer;
					// updateRow below still runs for this row.
					Writer w = cPass.setCharacterStream(1);
					try {
						w.write(mpass);
						w.flush();
						w.close();
					} catch (Throwable e) {
						throw new RuntimeException(e);
					}
				}
			} else if(rsmd.getColumnType(1) == VARCHAR && rs.getString(1) != null) {
				pass = rs.getString(1);
				if(pass!=null) {
					mpass = encrypt(pass);
					rs.updateString(1, mpass);
				}
			}
			if(pass!=null) {
				logger.debug("Password encrypted");
				rs.updateRow();
			} else {
				logger.debug("No password to encrypt");
			}
		}

		rs.close();
		st.close();
		con.commit();
		con.close();
	}


	/**
	 * Text is turned into bytes with the platform default charset; checked crypto and I/O errors
	 * become RuntimeException, which process records as a failure.
	 */
	protected String encrypt(String pass) {
		try {
			DesEncrypter des = new DesEncrypter(USER_DES_KEY);
			ByteArrayInputStream in = new ByteArrayInputStream(pass.getBytes());
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			des.encrypt(in, out);

			return Base64.encode(out.toByteArray());

		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
