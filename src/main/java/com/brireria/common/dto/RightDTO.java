/*
 * Serializable bean for a right: id, name and description. It defines no equals or hashCode, so
 * sets of rights, such as RoleDTO's, tell copies apart by object identity, not by right_id.
 */
package com.brireria.common.dto;

import java.io.Serializable;

/**
 * A named right that roles grant.
 */
public class RightDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private long right_id;
	private String right_name;
	private String right_desc;
	public RightDTO() {
	}
	public long getRight_id() {
		return right_id;
	}
	public void setRight_id(long right_id) {
		this.right_id = right_id;
	}
	public String getRight_name() {
		return right_name;
	}
	public void setRight_name(String right_name) {
		this.right_name = right_name;
	}
	public String getRight_desc() {
		return right_desc;
	}
	public void setRight_desc(String right_desc) {
		this.right_desc = right_desc;
	}
}
