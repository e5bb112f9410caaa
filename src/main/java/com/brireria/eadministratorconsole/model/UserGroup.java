/*
 * Maps a BSS_USERGROUPS row: a group with a unique name, a description, a parent group id, its
 * member users and its managers. Loading a group eagerly loads both collections, and saving or
 * deleting it carries through to the manager rows.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "BSS_USERGROUPS")
public class UserGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "GROUP_ID")
	private long group_id;

	/**
	 * unique = true adds a unique constraint in a generated schema, so two groups cannot share a
	 * name.
	 */
	@Column(name = "GROUP_NAME", length = 100, unique = true)
	private String group_name;

	@Column(name = "GROUP_DESC", length = 1000)
	private String group_desc;

	/**
	 * A plain id column, not an association, so nothing checks that the parent group exists; the
	 * wrapper type allows NULL.
	 */
	@Column(name = "PARENT_ID")
	private Long parent_id;

	/**
	 * This side owns BSS_USERS_GROUPS, so saving a group with a changed set rewrites its join
	 * rows. There is no cascade, so each User must already be persisted.
	 */
	@ManyToMany(targetEntity = User.class, fetch = FetchType.EAGER)
	@JoinTable(name = "BSS_USERS_GROUPS", joinColumns = @JoinColumn(name = "GROUP_ID", referencedColumnName = "GROUP_ID"), inverseJoinColumns = @JoinColumn(name = "USER_ID", referencedColumnName = "USER_ID"))
	private Set<User> users;

	/**
	 * A unidirectional one-to-many whose join column GROUP_ID sits in the manager table; cascade
	 * ALL means persisting, merging or removing the group does the same to its managers.
	 */
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@JoinColumn(name = "GROUP_ID")
	private Set<UserGroupManager> managers;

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

	public Set<User> getUsers() {
		return users;
	}

	public void setUsers(Set<User> users) {
		this.users = users;
	}

	public Set<UserGroupManager> getManagers() {
		return managers;
	}

	public void setManagers(Set<UserGroupManager> managers) {
		this.managers = managers;
	}
}
