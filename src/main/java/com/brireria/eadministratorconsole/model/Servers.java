/*
 * Persists a server entry in BSS_SERVERS with a generated id, a protocol type string and an
 * address string, each exposed by plain getters and setters.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "BSS_SERVERS")
public class Servers implements Serializable{
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "SERVER_ID")
    private long server_id;

    @Column(name = "protocol_type", length = 100)
    private String protocol_type;
    
    /**
     * Maps to the column IP_ADDRES and holds up to 500 characters; JPQL refers to the field name
     * ip_address, while native SQL uses the column name.
     */
    @Column(name = "IP_ADDRES", length = 500)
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
