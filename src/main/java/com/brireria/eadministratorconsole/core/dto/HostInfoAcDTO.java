/*
 * Describes a host entry by id, name, address, suffix, port, service type, description, service
 * class and URL, with getters and setters only.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

public class HostInfoAcDTO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private int id;
	/**
	 * host and hostAddr are separate strings; neither is derived from the other.
	 */
	private String host;
	private String hostAddr;
	private String addrSuffix;
	/**
	 * int fields default to 0, so an unset port and an explicit 0 cannot be told apart.
	 */
	private int port;
	/**
	 * Service type is an int code whose values are not defined in this class.
	 */
	private int serviceType;
	private String description;
	/**
	 * service_class and service_url are stored as given; nothing here resolves or checks them.
	 */
	private String service_class;
	private String service_url;
	
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getHost() {
		return host;
	}
	public void setHostAddr(String hostAddr) {
		this.hostAddr = hostAddr;
	}
	public String getHostAddr() {
		return hostAddr;
	}
	public void setAddrSuffix(String addrSuffix) {
		this.addrSuffix = addrSuffix;
	}
	public String getAddrSuffix() {
		return addrSuffix;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public int getPort() {
		return port;
	}
	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}
	public int getServiceType() {
		return serviceType;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setService_class(String service_class) {
		this.service_class = service_class;
	}
	public String getService_class() {
		return service_class;
	}
	public void setService_url(String service_url) {
		this.service_url = service_url;
	}
	public String getService_url() {
		return service_url;
	}
	
}
