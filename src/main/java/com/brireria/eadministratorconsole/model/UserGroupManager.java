/*
 * Maps a BSS_USERGROUP_MANAGERS row that links a user id to the group that user manages.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

/**
 * A manager (user id) of a user group. GROUP_ID is written only through UserGroup.managers.
 */
@Entity
@Table(name = "BSS_USERGROUP_MANAGERS")
public class UserGroupManager implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key generated by the provider on persist; 0 on a new instance.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "MANAGER_ID")
	private long id;

	/**
	 * Read-only here: insertable and updatable are false, so setGroup never changes the stored
	 * GROUP_ID, though the eager load still fills this field.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "GROUP_ID", referencedColumnName = "GROUP_ID", insertable = false, updatable = false)
	@Index(name = "IDX_UG_MANAGERS_GROUP_ID")
	private UserGroup group;

	/**
	 * A raw user id rather than an association, so the user is not loaded and its existence is not
	 * checked.
	 */
	@Column(name = "USER_ID")
	private long user_id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public UserGroup getGroup() {
		return group;
	}

	public void setGroup(UserGroup group) {
		this.group = group;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}
}
