/*
 * Serializable carrier for one user mapping: an id and strings for login, base DN, first and last
 * name attributes, mail, profile and ribbon, each read and written by a plain getter and setter.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

/**
 * The directory attributes that give a user's login, names, mail, profile and ribbon.
 */
public class UserMappingDTO implements Serializable{
	private static final long serialVersionUID = 1L;
	private long mapping_id;
	private String login;
	/**
	 * Stored as a plain string; nothing here checks its form as a distinguished name.
	 */
	private String baseDN;
	/**
	 * These hold names of directory attributes, not a user's own values; only these two fields
	 * carry the Attribute suffix.
	 */
	private String firstNameAttribute;
	private String lastNameAttribute;
	private String mail;
	private String profile;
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
