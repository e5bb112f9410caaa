/*
 * Serializable bean carrying a user between the console and its clients: identity and contact
 * data, account and login-tracking fields, roles, profile, ribbon, images, and a few transfer-only
 * fields used by the save and delete operations. It extends SimpleUserDTO, which is itself
 * Serializable, so the inherited user_login is written along with it and is read and set through
 * the inherited accessors. Setters store references, so collections, arrays and dates are shared
 * with the caller, not copied.
 */
package com.brireria.common.dto;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * A console user with roles, profile and ribbon; the password hash and the image blobs are left out.
 */
public class UserDTO extends SimpleUserDTO implements Serializable {
	/**
	 * Serialization id of this class only; SimpleUserDTO keeps its own.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive, so a user never given an id reads 0.
	 */
	private long user_id;
	/**
	 * Mapped from User, whose getter gives "{Password_placeholder_0}", never the password.
	 */
	private String user_pass;
	private String last_name;
	private String first_name;
	/**
	 * Boolean wrapper, so null is possible here and for is_external, whereas passwordChangeFlag
	 * below is a primitive that defaults to false.
	 */
	private Boolean user_accExp;
	private String user_phone;
	private String user_email;
	private Date creation_date;
	private Date modification_date;
	private Date user_accExpiration;
	/**
	 * Plain int with no range check; a user whose status was never set reads 0.
	 */
	private int user_status;
	private Boolean is_external;
	private String office_addres;
	private String user_im;
	/**
	 * RoleDTO defines no equals or hashCode, so this set holds roles by object identity: two
	 * RoleDTO copies with the same role_id are both kept.
	 */
	private Set<RoleDTO> roles;
	/**
	 * The nested profile and ribbon are full DTOs, so serializing a user also writes them and
	 * everything they reference.
	 */
	private ProfileDTO profile;
	private RibbonDTO ribbon;
	/**
	 * Last successful and failed login times with their client addresses; plain values that this
	 * class never updates on its own.
	 */
	private Date login_succesfull;
	private Date login_failed;
	private String login_successful_ip;
	private String login_failed_ip;
	private Date lastPasswordChange;
	private boolean passwordChangeFlag;
	/**
	 * Photo and avatar bytes are kept by reference, so a caller that changes the array after
	 * setImagePhoto or setImageAvatar changes this user too.
	 */
	private byte[] imagePhoto;
	private byte[] imageAvatar;
	/**
	 * Integer wrapper, so a count that was never set reads null rather than 0;
	 * first_failed_loginTime is null in the same case.
	 */
	private Integer failed_logins_count;
	private Date first_failed_loginTime;
	/**
	 * Not in User: groups the saved user is added to.
	 */
	private Collection<UserGroupDTO> groups;
	/**
	 * Not in User: groups that are saved as sent, without this user added.
	 */
	private Collection<UserGroupDTO> groupsToDelete;
	/**
	 * Not in User: the stored password, compared with it when an existing user is saved.
	 */
	private String previousPassword;
	/**
	 * Not in User: read by the save and delete methods, which send the JMS refresh whatever its value.
	 */
	private Boolean JMS_remote_update;
	/**
	 * The no-argument constructor lets the object be created empty and filled through the setters;
	 * every reference field starts as null.
	 */
	public UserDTO() {
	}
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
	public String getUser_pass() {
		return user_pass;
	}
	public void setUser_pass(String user_pass) {
		this.user_pass = user_pass;
	}
	public String getLast_name() {
		return last_name;
	}
	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}
	public String getFirst_name() {
		return first_name;
	}
	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}
	public Boolean getUser_accExp() {
		return user_accExp;
	}
	public void setUser_accExp(Boolean user_accExp) {
		this.user_accExp = user_accExp;
	}
	public String getUser_phone() {
		return user_phone;
	}
	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}
	public String getUser_email() {
		return user_email;
	}
	public void setUser_email(String user_email) {
		this.user_email = user_email;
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
	public Date getUser_accExpiration() {
		return user_accExpiration;
	}
	public void setUser_accExpiration(Date user_accExpiration) {
		this.user_accExpiration = user_accExpiration;
	}
	public int getUser_status() {
		return user_status;
	}
	public void setUser_status(int user_status) {
		this.user_status = user_status;
	}
	public Boolean getIs_external() {
		return is_external;
	}
	public void setIs_external(Boolean is_external) {
		this.is_external = is_external;
	}
	public String getOffice_addres() {
		return office_addres;
	}
	public void setOffice_addres(String office_addres) {
		this.office_addres = office_addres;
	}
	public String getUser_im() {
		return user_im;
	}
	public void setUser_im(String user_im) {
		this.user_im = user_im;
	}
	public Set<RoleDTO> getRoles() {
		return roles;
	}
	public void setRoles(Set<RoleDTO> roles) {
		this.roles = roles;
	}
	public ProfileDTO getProfile() {
		return profile;
	}
	public void setProfile(ProfileDTO profile) {
		this.profile = profile;
	}
	public RibbonDTO getRibbon() {
		return ribbon;
	}
	public void setRibbon(RibbonDTO ribbon) {
		this.ribbon = ribbon;
	}
	public Date getLogin_succesfull() {
		return login_succesfull;
	}
	public void setLogin_succesfull(Date login_succesfull) {
		this.login_succesfull = login_succesfull;
	}
	public Date getLogin_failed() {
		return login_failed;
	}
	public void setLogin_failed(Date login_failed) {
		this.login_failed = login_failed;
	}
	public String getLogin_successful_ip() {
		return login_successful_ip;
	}
	public void setLogin_successful_ip(String login_successful_ip) {
		this.login_successful_ip = login_successful_ip;
	}
	public String getLogin_failed_ip() {
		return login_failed_ip;
	}
	public void setLogin_failed_ip(String login_failed_ip) {
		this.login_failed_ip = login_failed_ip;
	}
	public Date getLastPasswordChange() {
		return lastPasswordChange;
	}
	public void setLastPasswordChange(Date lastPasswordChange) {
		this.lastPasswordChange = lastPasswordChange;
	}
	public boolean isPasswordChangeFlag() {
		return passwordChangeFlag;
	}
	public void setPasswordChangeFlag(boolean passwordChangeFlag) {
		this.passwordChangeFlag = passwordChangeFlag;
	}
	public byte[] getImagePhoto() {
		return imagePhoto;
	}
	public void setImagePhoto(byte[] imagePhoto) {
		this.imagePhoto = imagePhoto;
	}
	public byte[] getImageAvatar() {
		return imageAvatar;
	}
	public void setImageAvatar(byte[] imageAvatar) {
		this.imageAvatar = imageAvatar;
	}
	public Integer getFailed_logins_count() {
		return failed_logins_count;
	}
	public void setFailed_logins_count(Integer failed_logins_count) {
		this.failed_logins_count = failed_logins_count;
	}
	public Date getFirst_failed_loginTime() {
		return first_failed_loginTime;
	}
	public void setFirst_failed_loginTime(Date first_failed_loginTime) {
		this.first_failed_loginTime = first_failed_loginTime;
	}
	/**
	 * Returns the collection itself. UserGroupDTO in turn holds a Set of UserDTO, so a user and
	 * its groups can refer to each other, and Java serialization writes each shared object only
	 * once.
	 */
	public Collection<UserGroupDTO> getGroups() {
		return groups;
	}
	public void setGroups(Collection<UserGroupDTO> groups) {
		this.groups = groups;
	}
	public Collection<UserGroupDTO> getGroupsToDelete() {
		return groupsToDelete;
	}
	public void setGroupsToDelete(Collection<UserGroupDTO> groupsToDelete) {
		this.groupsToDelete = groupsToDelete;
	}
	public String getPreviousPassword() {
		return previousPassword;
	}
	public void setPreviousPassword(String previousPassword) {
		this.previousPassword = previousPassword;
	}
	public Boolean getJMS_remote_update() {
		return JMS_remote_update;
	}
	public void setJMS_remote_update(Boolean JMS_remote_update) {
		this.JMS_remote_update = JMS_remote_update;
	}
}
