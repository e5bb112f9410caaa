/*
 * Persists one row of BSS_USERGROUPS_MAPPING that pairs an external group name with a group name
 * and is linked to an AuthenticationServers row, which is loaded eagerly. It follows the same
 * layout as RoleMapping, applied to groups.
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

@Entity
@Table(name = "BSS_USERGROUPS_MAPPING")
public class UserGroupMapping implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "MAPPING_ID")
	private long mapping_id;

	/**
	 * USER_GROUP_MAPPING_FK is read-only for Hibernate because insertable and updatable are false.
	 * setServer updates only the in-memory object, and saving a mapping never changes the stored
	 * key. The column has its own index.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "USER_GROUP_MAPPING_FK", referencedColumnName = "AUTH_SERVER_ID", insertable = false, updatable = false)
	@Index(name = "IDX_USER_GROUP_MAP_FK") // addiotional index
	private AuthenticationServers server;

	/**
	 * Both name columns accept up to 2000 characters.
	 */
	@Column(name = "EXTERNAL_GROUP_NAME", length = 2000)
	private String externalGroupName;

	@Column(name = "GROUP_NAME", length = 2000)
	private String groupName;

	public String getExternalGroupName() {
		return externalGroupName;
	}

	public void setExternalGroupName(String externalGroupName) {
		this.externalGroupName = externalGroupName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public long getMapping_id() {
		return mapping_id;
	}

	public void setMapping_id(long mapping_id) {
		this.mapping_id = mapping_id;
	}

	public AuthenticationServers getServer() {
		return server;
	}

	public void setServer(AuthenticationServers server) {
		this.server = server;
	}

}
