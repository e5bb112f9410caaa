/*
 * Maps the same BSS_ROLES rows as a plain entity of id, name and description, so a role can be
 * read without querying BSS_ROLE_RIGHTS or loading any Right.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * BSS_ROLES without the rights; columns must match Role.
 */
@Entity
@Table(name = "BSS_ROLES")
public class RoleStripped implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the provider on persist; a new instance holds 0 until then.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ROLE_ID")
	private long role_id;

	@Column(name = "ROLE_NAME")
	private String role_name;

	/**
	 * length only sizes the column in a generated schema, matching the 1000 used in Role.
	 */
	@Column(name = "ROLE_DESC", length = 1000)
	private String role_desc;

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
}
