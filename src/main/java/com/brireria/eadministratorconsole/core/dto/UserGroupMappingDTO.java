/*
 * Maps a group name from an external authentication server onto a group name used here, for one
 * server.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

public class UserGroupMappingDTO implements Serializable{
	private static final long serialVersionUID = 1L;
	private long mapping_id;

	public long getMapping_id() {
		return mapping_id;
	}
	public void setMapping_id(long id) {
		this.mapping_id = id;
	}
	public AuthenticationServersDTO getServer() {
		return server;
	}
	public void setServer(AuthenticationServersDTO server) {
		this.server = server;
	}
	public String getExternalGroupName() {
		return externalGroupName;
	}
	/**
	 * Despite its parameter name, the value goes into externalGroupName.
	 */
	public void setExternalGroupName(String userNameParameter) {
		this.externalGroupName = userNameParameter;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * Fields declared after the accessors still behave like any other fields, since Java does not
	 * require fields to come first.
	 */
	private AuthenticationServersDTO server;
	private String externalGroupName;
	private String groupName;

}
