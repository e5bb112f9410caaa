/*
 * Maps a role name from an external authentication server onto a role name used here, for one
 * server.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

public class RoleMappingDTO implements Serializable{
	private static final long serialVersionUID = 1L;
	private long mapping_id;
	/**
	 * Back reference to the owning server, whose roleMapping set may hold this object; Java
	 * serialization handles such cycles by writing each object once.
	 */
	private AuthenticationServersDTO server;
	/**
	 * externalRoleName is the name on the server side and roleName the name it maps to.
	 */
	private String externalRoleName;
	private String roleName;
	public long getMapping_id() {
		return mapping_id;
	}
	public void setMapping_id(long mapping_id) {
		this.mapping_id = mapping_id;
	}
	public AuthenticationServersDTO getServer() {
		return server;
	}
	public void setServer(AuthenticationServersDTO server) {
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
