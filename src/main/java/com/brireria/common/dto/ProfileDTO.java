/*
 * Serializable bean holding one profile's settings: name, type and description, the numeric
 * password and session settings, and the creation and modification dates. Values are stored
 * exactly as set, with no range check, so the rules the numbers express are applied by whatever
 * code reads them.
 */
package com.brireria.common.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A security profile: password and session rules shared by users.
 */
public class ProfileDTO implements Serializable {
	/**
	 * Fixed serialization id: a serialized profile reads back in another build only while this id
	 * and the field layout stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private long profile_id;
	private String profile_name;
	private String profile_type;
	/**
	 * The numeric settings are primitives, so a profile made with the no-argument constructor and
	 * never filled reads 0 for each of them, not null, and 0 cannot be told apart from unset.
	 */
	private long pass_remembered;
	private int pass_strength;
	private long pass_expiry;
	private long pass_disable;
	private long session_timeout;
	private long session_idletime;
	private long session_concurent;
	/**
	 * Dates are stored and returned as the same Date objects, not copies, so changing a Date after
	 * setCreation_date or setModification_date changes this profile too.
	 */
	private Date creation_date;
	private Date modification_date;
	private String profile_desc;
	public ProfileDTO() {
	}
	public long getProfile_id() {
		return profile_id;
	}
	public void setProfile_id(long profile_id) {
		this.profile_id = profile_id;
	}
	public String getProfile_name() {
		return profile_name;
	}
	public void setProfile_name(String profile_name) {
		this.profile_name = profile_name;
	}
	public String getProfile_type() {
		return profile_type;
	}
	public void setProfile_type(String profile_type) {
		this.profile_type = profile_type;
	}
	public long getPass_remembered() {
		return pass_remembered;
	}
	public void setPass_remembered(long pass_remembered) {
		this.pass_remembered = pass_remembered;
	}
	public int getPass_strength() {
		return pass_strength;
	}
	public void setPass_strength(int pass_strength) {
		this.pass_strength = pass_strength;
	}
	public long getPass_expiry() {
		return pass_expiry;
	}
	public void setPass_expiry(long pass_expiry) {
		this.pass_expiry = pass_expiry;
	}
	public long getPass_disable() {
		return pass_disable;
	}
	public void setPass_disable(long pass_disable) {
		this.pass_disable = pass_disable;
	}
	public long getSession_timeout() {
		return session_timeout;
	}
	public void setSession_timeout(long session_timeout) {
		this.session_timeout = session_timeout;
	}
	public long getSession_idletime() {
		return session_idletime;
	}
	public void setSession_idletime(long session_idletime) {
		this.session_idletime = session_idletime;
	}
	public long getSession_concurent() {
		return session_concurent;
	}
	public void setSession_concurent(long session_concurent) {
		this.session_concurent = session_concurent;
	}
	public Date getCreation_date() {
		return creation_date;
	}
	public void setCreation_date(Date creation_date) {
		this.creation_date = creation_date;
	}
	public Date getModification_date() {
		return modification_date;
	}
	public void setModification_date(Date modification_date) {
		this.modification_date = modification_date;
	}
	public String getProfile_desc() {
		return profile_desc;
	}
	public void setProfile_desc(String profile_desc) {
		this.profile_desc = profile_desc;
	}
}
