/*
 * Serializable bean for a role: its id, name, description and the set of RightDTO it holds.
 */
package com.brireria.common.dto;

import java.io.Serializable;
import java.util.Set;

/**
 * A role and the rights it grants.
 */
public class RoleDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private long role_id;
	private String role_name;
	private String role_desc;
	/**
	 * The set is kept as passed in and is null until set; since RightDTO defines no equals or
	 * hashCode, two copies of the same right both stay in it.
	 */
	private Set<RightDTO> rights;
	public RoleDTO() {
	}
	public long getRole_id() {
		return role_id;
	}
	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}
	public String getRole_name() {
		return role_name;
	}
	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}
	public String getRole_desc() {
		return role_desc;
	}
	public void setRole_desc(String role_desc) {
		this.role_desc = role_desc;
	}
	public Set<RightDTO> getRights() {
		return rights;
	}
	public void setRights(Set<RightDTO> rights) {
		this.rights = rights;
	}
}
