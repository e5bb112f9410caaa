/*
 * Serializable bean for a user group that carries member ids instead of UserDTO objects, so
 * sending it does not pull in the users' roles, profiles and images.
 */
package com.brireria.common.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * A user group with the ids of its members instead of the users.
 */
public class UserGroupLightDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private long group_id;
	private String group_name;
	private String group_desc;
	/**
	 * Typed only as Collection, so whether duplicates or nulls are allowed depends on the
	 * collection passed in; it is null until set.
	 */
	private Collection<Long> userIds;
	public UserGroupLightDTO() {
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
	public Collection<Long> getUserIds() {
		return userIds;
	}
	public void setUserIds(Collection<Long> userIds) {
		this.userIds = userIds;
	}
}
