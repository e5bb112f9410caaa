/*
 * Stores one named database connection (URL, JDBC driver class, user, password, dialect) as a row
 * of BSS_AC_CONNECTION_REGISTRY, with the id generated by the persistence provider. Every field
 * except the password passes through its accessors unchanged. The password is encrypted by
 * DesEncryption when set and decrypted when read, and because the mapping annotations sit on the
 * fields, persistence reads the field directly, so the column only ever holds the encrypted form.
 */
package com.brireria.eadministratorconsole.model;

import com.brireria.encryption.DesEncryption;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Registry of database connections.
 */
@Entity
@Table(name="BSS_AC_CONNECTION_REGISTRY")
public class AcConnectionRegistry implements Serializable
{
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ID
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="REGISTRY_ID", nullable=false)
	private long id;
	/**
	 * Name of connection.
	 */
	@Column(name="CONNECTION_NAME")
	private String connectionName;
	/**
	 * URL of connection.
	 */
	@Column(name="DATABASE_URL")
	private String databaseUrl;
	/**
	 * JDBC driver class.
	 */
	@Column(name="JDBC_DRIVER_CLASS")
	private String jdbcDriverClass;
	/**
	 * Database user.
	 */
	@Column(name="DATABASE_USER")
	private String databaseUser;
	/**
	 * Database password (stored encrypted).
	 */
	@Column(name="DATABASE_PASSWORD")
	private String databasePassword;
	/**
	 * Database dialect.
	 */
	@Column(name="DATABASE_DIALECT")
	private String databaseDialect;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * Connection name.
	 * @return
	 */
	public String getConnectionName() {
		return connectionName;
	}
	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}
	/**
	 * Database connection URL address.
	 * @return
	 */
	public String getDatabaseUrl() {
		return databaseUrl;
	}
	public void setDatabaseUrl(String databaseUrl) {
		this.databaseUrl = databaseUrl;
	}
	/**
	 * JDBC driver class.
	 * @return
	 */
	public String getJdbcDriverClass() {
		return jdbcDriverClass;
	}
	public void setJdbcDriverClass(String jdbcDriverClass) {
		this.jdbcDriverClass = jdbcDriverClass;
	}
	/**
	 * Database connection user.
	 * @return
	 */
	public String getDatabaseUser() {
		return databaseUser;
	}
	public void setDatabaseUser(String databaseUser) {
		this.databaseUser = databaseUser;
	}
	/**
	 * Database connection password.
	 * @return
	 */
	public String getDatabasePassword() {
		// Decrypts on every call, so callers get plain text while the field keeps the encrypted
		// value.
		return DesEncryption.decryptPassword(this.databasePassword);
	}
	public void setDatabasePassword(String databasePassword) {
		// Encrypts whatever it is given, so passing a value already read from the column encrypts
		// it a second time.
		this.databasePassword = DesEncryption.encryptPassword(databasePassword);
	}
	/**
	 * Database dialect.
	 * @return
	 */
	public String getDatabaseDialect() {
		return databaseDialect;
	}
	public void setDatabaseDialect(String databaseDialect) {
		this.databaseDialect = databaseDialect;
	}
}
