/*
 * Maps a BSS_USER_MAPPING row of settings: the directory base DN and the attribute names that give
 * the login, first name, last name and mail, plus profile and ribbon names. The accessors store
 * values unchanged.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * LDAP attribute names used to build a local user for an authentication server.
 */
@Entity
@Table(name = "BSS_USER_MAPPING")
public class UserMapping implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated id; it stays 0 until the row is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "MAPPING_ID")
	private long mapping_id;

	/**
	 * The field holds an attribute name, not a login. JPQL queries use the field name login, while
	 * SQL uses LOGIN_ATTRIBUTE.
	 */
	@Column(name = "LOGIN_ATTRIBUTE", length = 255)
	private String login;

	/**
	 * Sized to 2000 characters in a generated schema.
	 */
	@Column(name = "BASE_DN", length = 2000)
	private String baseDN;

	@Column(name = "FIRST_NAME_ATTRIBUTE", length = 255)
	private String firstNameAttribute;

	@Column(name = "LAST_NAME_ATTRIBUTE", length = 255)
	private String lastNameAttribute;

	/**
	 * Like login, this is an attribute name stored under a different column name, MAIL_ATTRIBUTE.
	 */
	@Column(name = "MAIL_ATTRIBUTE", length = 255)
	private String mail;

	/**
	 * The fields profile and ribbon differ from their columns PROFILE_NAME and RIBBON_NAME; JPQL
	 * queries must use the field names.
	 */
	@Column(name = "PROFILE_NAME", length = 255)
	private String profile;

	@Column(name = "RIBBON_NAME", length = 255)
	private String ribbon;

	public long getMapping_id() {
		return mapping_id;
	}

	public void setMapping_id(long mapping_id) {
		this.mapping_id = mapping_id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getBaseDN() {
		return baseDN;
	}

	public void setBaseDN(String baseDN) {
		this.baseDN = baseDN;
	}

	public String getFirstNameAttribute() {
		return firstNameAttribute;
	}

	public void setFirstNameAttribute(String firstNameAttribute) {
		this.firstNameAttribute = firstNameAttribute;
	}

	public String getLastNameAttribute() {
		return lastNameAttribute;
	}

	public void setLastNameAttribute(String lastNameAttribute) {
		this.lastNameAttribute = lastNameAttribute;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getRibbon() {
		return ribbon;
	}

	public void setRibbon(String ribbon) {
		this.ribbon = ribbon;
	}
}
