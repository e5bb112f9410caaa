/*
 * Maps a BSS_ROLES row and, through the BSS_ROLE_RIGHTS join table, the set of Right entities
 * granted to it; the accessors pass the set in and out without copying.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

@Entity
@Table(name = "BSS_ROLES")
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ROLE_ID")
	private long role_id;

	@Column(name = "ROLE_NAME")
	private String role_name;

	@Column(name = "ROLE_DESC", length = 1000)
	private String role_desc;

	/**
	 * Eager, so every loaded role brings its rights along. This side owns the join table, so
	 * saving a role with a changed set rewrites its join rows. There is no cascade, so each Right
	 * in the set must already be persisted.
	 */
	@ManyToMany(targetEntity = Right.class, fetch = FetchType.EAGER)
	@JoinTable(name = "BSS_ROLE_RIGHTS", joinColumns = @JoinColumn(name = "ROLE_ID", referencedColumnName = "ROLE_ID"), inverseJoinColumns = @JoinColumn(name = "RIGHT_ID", referencedColumnName = "RIGHT_ID"))
	private Set<Right> rights;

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

	public Set<Right> getRights() {
		return rights;
	}

	public void setRights(Set<Right> rights) {
		this.rights = rights;
	}
}
