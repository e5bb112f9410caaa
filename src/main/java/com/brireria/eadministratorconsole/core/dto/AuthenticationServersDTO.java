/*
 * Describes one external authentication server: identity and description, creation and
 * modification dates, status and type codes, address, port, parameters, credentials, an order
 * value, and its user, role and group mappings. RoleMappingDTO and UserGroupMappingDTO each point
 * back to a server, so a server and its mappings can reference each other. The type holds data
 * only, with no checks.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public class AuthenticationServersDTO implements Serializable{

	private static final long serialVersionUID = 1L;
	private long server_id;
	private String server_name;
	private String server_desc;
	/**
	 * Date is mutable and the getters return the stored object, so callers share it.
	 */
	private Date creation_date;
	private Date modification_date;
	/**
	 * Status and type are int codes whose meanings are not defined in this class; both default to
	 * 0.
	 */
	private int server_status;
	private int server_type;

	private String server_address;
	/**
	 * An Integer, so null marks an unset port, unlike the int fields.
	 */
	private Integer server_port;
	/**
	 * A single String; any structure inside it is up to the code that reads it.
	 */
	private String server_parameters;

	private String server_user;
	private String server_password;

	/**
	 * Defaults to 0; nothing here sorts servers by it.
	 */
	private int order;

	private UserMappingDTO userMapping;
	/**
	 * RoleMappingDTO and UserGroupMappingDTO do not override equals or hashCode, so these sets
	 * compare by identity, and two mappings with equal contents are both kept.
	 */
	private Set<RoleMappingDTO> roleMapping;
	private Set<UserGroupMappingDTO> groupMapping;
	/**
	 * Starts as false, but the Boolean setter accepts null, after which getUseSsl returns null.
	 */
	private Boolean useSsl = false;
	
	public long getServer_id() {
		return server_id;
	}
	public void setServer_id(long server_id) {
		this.server_id = server_id;
	}
	public String getServer_name() {
		return server_name;
	}
	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}
	public String getServer_desc() {
		return server_desc;
	}
	public void setServer_desc(String server_desc) {
		this.server_desc = server_desc;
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
	public int getServer_status() {
		return server_status;
	}
	public void setServer_status(int server_status) {
		this.server_status = server_status;
	}
	public int getServer_type() {
		return server_type;
	}
	public void setServer_type(int server_type) {
		this.server_type = server_type;
	}
	public String getServer_address() {
		return server_address;
	}
	public void setServer_address(String server_address) {
		this.server_address = server_address;
	}
	public String getServer_password() {
		return server_password;
	}
	public void setServer_password(String server_password) {
		this.server_password = server_password;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public Integer getServer_port() {
		return server_port;
	}
	public void setServer_port(Integer server_port) {
		this.server_port = server_port;
	}
	public String getServer_parameters() {
		return server_parameters;
	}
	public void setServer_parameters(String server_parameters) {
		this.server_parameters = server_parameters;
	}
	public String getServer_user() {
		return server_user;
	}
	public void setServer_user(String server_user) {
		this.server_user = server_user;
	}
	public UserMappingDTO getUserMapping() {
		return userMapping;
	}
	public void setUserMapping(UserMappingDTO userMapping) {
		this.userMapping = userMapping;
	}
	public Set<RoleMappingDTO> getRoleMapping() {
		return roleMapping;
	}
	public void setRoleMapping(Set<RoleMappingDTO> roleMapping) {
		this.roleMapping = roleMapping;
	}
	public Set<UserGroupMappingDTO> getGroupMapping() {
		return groupMapping;
	}
	public void setGroupMapping(Set<UserGroupMappingDTO> groupMapping) {
		this.groupMapping = groupMapping;
	}
	public void setUseSsl(Boolean useSsl) {
		this.useSsl = useSsl;
	}
	public Boolean getUseSsl() {
		return useSsl;
	}
}
