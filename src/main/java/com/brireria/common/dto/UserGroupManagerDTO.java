package com.brireria.common.dto;

import java.io.Serializable;

/**
 * A manager of a user group: the row's id (0 for a new one) and the manager's user id.
 */
public class UserGroupManagerDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private long user_id;
	public UserGroupManagerDTO() {
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
}
