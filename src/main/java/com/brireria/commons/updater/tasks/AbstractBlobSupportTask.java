package com.brireria.commons.updater.tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;

public abstract class AbstractBlobSupportTask extends AbstractTask {

	private static final Logger logger = Logger.getLogger(AbstractBlobSupportTask.class);
	
	protected ArrayList<String> colValues = null; 
	
	/**
	 * Executes the task without a prepared statement; used when no BLOB markers are found.
	 */
	abstract protected void executeBatch(final Connection con)
			throws SQLException;

	/**
	 * Builds the SQL which is then prepared and executed.
	 * 
	 * @return SQL used for the prepared statement
	 */
	abstract protected String constructStatement();

	
	/**
	 * Executes the statement prepared in (@link constructStatement) step 
	 * with the values captured in {@link colValues}.
	 * This action will fall back on the {@link executeBatch} method
	 * in case that no BLOB markers are found and the task is not an UpdateCollumnTask.
	 * 
	 * @param con
	 * @throws SQLException
	 */
	protected void executePrepared(final Connection con) throws SQLException {
		// first, check if any of the values is a BLOB
		boolean hasBlob = false;
		for (String value : colValues) {
			if (value.startsWith("{vx_updater_blob}")
					&& value.endsWith("{/vx_updater_blob}")) {
				hasBlob = true;
			}
		}
		if (hasBlob || this instanceof UpdateCollumnTask) {
			// then use "prepared"
			PreparedStatement pst = con
					.prepareStatement(constructStatement());
			ArrayList<FileInputStream> streams = new ArrayList<FileInputStream>();
			try {

			int counter = 1;
			Object value;
			for (String s : colValues) {
				if (s.startsWith("'") && s.endsWith("'")) {
					value = s.substring(1, s.length() - 1);
					pst.setString(counter, (String) value);
				} else if (s.startsWith("{vx_updater_blob}")
						&& s.endsWith("{/vx_updater_blob}")) {
					File srcFile;
					ClassPathResource ins = null;
					try {
						if (s.startsWith("{vx_updater_blob}file://")) {
							// blob to be read from file system
							srcFile = new File(
									s
											.substring(
													"{vx_updater_blob}file://"
															.length(),
													s.length()
															- "{/vx_updater_blob}"
																	.length()));
							FileInputStream fis = new FileInputStream(srcFile);
							streams.add(fis);
							pst.setBinaryStream(counter, fis, (int) srcFile.length());
						} else {
							// blob to be readed from classpath
							ins = new ClassPathResource(
									s
											.substring(
													"{vx_updater_blob}"
															.length(),
													s.length()
															- "{/vx_updater_blob}"
																	.length()));
							FileInputStream fis = new FileInputStream(
									ins.getFile().getAbsolutePath());
							streams.add(fis);
							pst.setBinaryStream(counter, fis, (int) ins
									.getFile().length());
						}
					} catch (IOException e) {
						throw new SQLException(
								"BLOB insertion error: file not found " + s, e);
					}
				} else {
					value = new Integer(s);
					pst.setInt(counter, ((Integer) value).intValue());
				}
				counter++;
			}
			pst.executeUpdate();
			} finally {
				try {
					pst.close();
				} finally {
					for (FileInputStream fis : streams) {
						try {
							fis.close();
						} catch (IOException e) {
							logger.warn("Could not close BLOB stream", e);
						}
					}
				}
			}
		} else {
			// no blob encountered, use batch execution
			executeBatch(con);
		}
	}
	
	
	/**
	 * Inititializes {@link colValues} based on the given raw values string.
	 * That means: this method will parse lists of values given in the form:
	 * 		'FirstValue',1,2,2
	 * 
	 * All occurrences of ',' and ' ' characters are used to delimit new values,
	 * i.e. no escaping is possible. 
	 * It is possible to use file and resource links.
	 * 
	 * @param rawValues the raw list of values
	 */
	protected void prepareValues(final String rawValues) {
		colValues = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(rawValues, ", ");
		while(st.hasMoreTokens()) {
			colValues.add(st.nextToken());
		}
		
	}
}
