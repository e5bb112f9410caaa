package com.brireria.eadministratorconsole.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Security policy config model.
 *
 */
@Entity
@Table(name="BSS_PROFILES")
public class Profile implements Serializable{

	
	/**
	 * Profile serial version.
	 */
	private static final long serialVersionUID = 1L;
	/** 
	 * Profile id.
	 */ 
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="PROFILE_ID")
	private long profile_id;
	/**
	 * Profile name.
	 */
	@Column(name="PROFILE_NAME")
	private String profile_name;
	/**
	 * Profile type.
	 */
	@Column(name="PROFILE_TYPE")
	private String profile_type;
	/**
	 * Remember password option
	 */
	@Column(name="PASS_REMEMBERED")
	private long pass_remembered;
	/**
	 * Password strength.
	 */
	@Column(name="PASS_STRENGTH")
	private int pass_strength;
	/**
	 * Password expiry
	 */
	@Column(name="PASS_EXPIRY")
	private long pass_expiry;
	/**
	 * Password disable
	 */
	@Column(name="PASS_DISABLE")
	private long pass_disable;
	/**
	 * Session timeout.
	 */
	@Column(name="SESSION_TIMEOUT")
	private long session_timeout;
	/**
	 * Session idle.
	 */
	@Column(name="SESSION_IDLETIME")
	private long session_idletime;
	/**
	 * Session concurent
	 */
	@Column(name="SESSION_CONCURENT")
	private long session_concurent;
	/**
	 * Creation date.
	 */
	@Column(name="CREATION_DATE", nullable=true)
	@Temporal(TemporalType.TIMESTAMP)
	private Date creation_date;
	/**
	 * Modification date.
	 */
	@Column(name="MODIFICATION_DATE", nullable=true)
	@Temporal(TemporalType.TIMESTAMP)
	private Date modification_date;
	/**
	 * Profile description.
	 */
	@Column(name="PROFILE_DESC")
	private String profile_desc;
	
	/**
	 * Gets profile creation date.
	 * @return creation_date
	 */
	public Date getCreation_date() {
		return creation_date;
	}
	
	/**
	 * Sets profile creation date.
	 * @param creation_date
	 */
	public void setCreation_date(Date creation_date) {
		this.creation_date = creation_date;
	}
	
	/**
	 * Gets profile modification date.
	 * @return modification_date
	 */
	public Date getModification_date() {
		return modification_date;
	}
	
	/**
	 * Sets profile modification date.
	 * @param modification_date
	 */
	public void setModification_date(Date modification_date) {
		this.modification_date = modification_date;
	}
	
	/**
	 * Gets profile description.
	 * @return profile_desc
	 */
	public String getProfile_desc() {
		return profile_desc;
	}
	
	/**
	 * Sets profile description.
	 * @param profile_desc
	 */
	public void setProfile_desc(String profile_desc) {
		this.profile_desc = profile_desc;
	}
	
	/**
	 * Gets profile id.
	 * @return profile_id
	 */
	public long getProfile_id() {
		return profile_id;
	}
	
	/**
	 * Sets profile id.
	 * @param profile_id
	 */
	public void setProfile_id(long profile_id) {
		this.profile_id = profile_id;
	}
	
	/**
	 * Gets profile name.
	 * @return profile_name
	 */
	public String getProfile_name() {
		return profile_name;
	}
	
	/**
	 * Sets profile name.
	 * @param profile_name
	 */
	public void setProfile_name(String profile_name) {
		this.profile_name = profile_name;
	}
	
	/**
	 * Gets profile type.
	 * @return profile_type
	 */
	public String getProfile_type() {
		return profile_type;
	}
	
	/**
	 * Set profile type.
	 * @param profile_type
	 */
	public void setProfile_type(String profile_type) {
		this.profile_type = profile_type;
	}
	
	/**
	 * Get 'remember password' value.
	 * @return pass_remembered
	 */
	public long getPass_remembered() {
		return pass_remembered;
	}
	
	/**
	 * Set 'remember password' value.
	 * @param pass_remembered
	 */
	public void setPass_remembered(long pass_remembered) {
		this.pass_remembered = pass_remembered;
	}
	
	/**
	 * Get password strength value.
	 * @return pass_strength
	 */
	public int getPass_strength() {
		return pass_strength;
	}
	
	/**
	 * Set password strength value.
	 * @param pass_strength
	 */
	public void setPass_strength(int pass_strength) {
		this.pass_strength = pass_strength;
	}
	
	/**
	 * Gets password expiry value.
	 * @return pass_expiry
	 */
	public long getPass_expiry() {
		return pass_expiry;
	}
	
	/**
	 * Set password expiry value.
	 * @param pass_expiry
	 */
	public void setPass_expiry(long pass_expiry) {
		this.pass_expiry = pass_expiry;
	}
	
	/**
	 * Get password disable value.
	 * @return pass_disable
	 */
	public long getPass_disable() {
		return pass_disable;
	}
	
	/**
	 * Set password disable value.
	 * @param pass_disable
	 */
	public void setPass_disable(long pass_disable) {
		this.pass_disable = pass_disable;
	}
	
	/**
	 * Get session timeout.
	 * @return session_timeout
	 */
	public long getSession_timeout() {
		return session_timeout;
	}
	
	/**
	 * Set session timeout.
	 * @param session_timeout
	 */
	public void setSession_timeout(long session_timeout) {
		this.session_timeout = session_timeout;
	}
	
	/**
	 * Get session idletime.
	 * @return session_idletime
	 */
	public long getSession_idletime() {
		return session_idletime;
	}
	
	/**
	 * Set session idletime.
	 * @param session_idletime
	 */
	public void setSession_idletime(long session_idletime) {
		this.session_idletime = session_idletime;
	}
	
	/**
	 * Get session concurent.
	 * @return session_concurent
	 */
	public long getSession_concurent() {
		return session_concurent;
	}
	
	/**
	 * Set session concurent.
	 * @param session_concurent
	 */
	public void setSession_concurent(long session_concurent) {
		this.session_concurent = session_concurent;
	}
}
