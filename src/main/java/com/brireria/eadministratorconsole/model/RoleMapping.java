/*
 * Persists one row of BSS_ROLES_MAPPING that pairs an external role name with a role name and is
 * tied to an AuthenticationServers row, which is loaded eagerly with it.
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
@Table(name = "BSS_ROLES_MAPPING")
public class RoleMapping implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "MAPPING_ID")
	private long mapping_id;
	
	/**
	 * ROLE_MAPPING_FK refers to AUTH_SERVER_ID and is marked insertable=false, updatable=false, so
	 * Hibernate never writes the column from this field. setServer changes only the in-memory
	 * reference, and saving leaves the stored key as it is. The column has its own index.
	 */
	@ManyToOne( fetch = FetchType.EAGER )
    @JoinColumn(name="ROLE_MAPPING_FK", referencedColumnName="AUTH_SERVER_ID", insertable=false, updatable=false)
	@Index(name="IDX_ROL_MAP_ROLE_MAPPING_FK") //addiotional index
	private AuthenticationServers server;
	
	/**
	 * Both name columns accept up to 2000 characters.
	 */
	@Column(name="EXTERNAL_ROLE_NAME", length = 2000)
	private String externalRoleName;
	
	@Column(name="ROLE_NAME", length = 2000)
	private String roleName;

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

	public String getExternalRoleName() {
		return externalRoleName;
	}

	public void setExternalRoleName(String externalRoleName) {
		this.externalRoleName = externalRoleName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	
	
	
}
