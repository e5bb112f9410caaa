/*
 * Holds a server id with a protocol type and an IP address, all set and read through plain
 * accessors.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

public class ServersDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private long server_id;
	private String protocol_type;
	/**
	 * A plain String; the address format is not checked.
	 */
	private String ip_address;
	
	public long getServer_id() {
		return server_id;
	}
	public void setServer_id(long server_id) {
		this.server_id = server_id;
	}
	public String getProtocol_type() {
		return protocol_type;
	}
	public void setProtocol_type(String protocol_type) {
		this.protocol_type = protocol_type;
	}
	public String getIp_address() {
		return ip_address;
	}
	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}

}
