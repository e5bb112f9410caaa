/*
 * Serializable bean for a user group: id, name, description, an optional parent id, the member
 * users and the managers, all stored by reference as set.
 */
package com.brireria.common.dto;

import java.io.Serializable;
import java.util.Set;

/**
 * A user group with its members and its managers.
 */
public class UserGroupDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private long group_id;
	private String group_name;
	private String group_desc;
	/**
	 * Long wrapper, so a group can carry no parent id at all (null), unlike group_id, which reads
	 * 0 when unset.
	 */
	private Long parent_id;
	/**
	 * UserDTO defines no equals or hashCode, so members are told apart by object identity; the
	 * same user loaded twice appears twice.
	 */
	private Set<UserDTO> users;
	private Set<UserGroupManagerDTO> managers;
	public UserGroupDTO() {
	}
	public long getGroup_id() {
		return group_id;
	}
	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getGroup_desc() {
		return group_desc;
	}
	public void setGroup_desc(String group_desc) {
		this.group_desc = group_desc;
	}
	public Long getParent_id() {
		return parent_id;
	}
	public void setParent_id(Long parent_id) {
		this.parent_id = parent_id;
	}
	public Set<UserDTO> getUsers() {
		return users;
	}
	public void setUsers(Set<UserDTO> users) {
		this.users = users;
	}
	public Set<UserGroupManagerDTO> getManagers() {
		return managers;
	}
	public void setManagers(Set<UserGroupManagerDTO> managers) {
		this.managers = managers;
	}
}
