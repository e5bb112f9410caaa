/*
 * Carries one host record as a serializable bean: an id, host name, address and suffix, port,
 * service type and description. Each field is set and read through plain accessors that store or
 * return the value as given, with no validation. Unset int fields read as 0 and unset strings as
 * null.
 */
package com.fenberen.bss.scheduler.dto;

import java.io.Serializable;

public class HostInfoDTO implements Serializable {

    /**
     * Deserialization accepts a stream only if this value matches the class, so changing it makes
     * previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -6116943612450652021L;

    private int id;

    private String host;

    private String hostAddr;

    private String addrSuffix;

    // The port number of the host.
    private int port;

    // The type of agent running on this host
    private int serviceType;

    // The description of this Host
    private String description;

    public void setId( int id ) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setHost( String host ) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setHostAddr( String hostAddr ) {
        this.hostAddr = hostAddr;
    }

    public String getHostAddr() {
        return hostAddr;
    }

    public void setAddrSuffix( String addrSuffix ) {
        this.addrSuffix = addrSuffix;
    }

    public String getAddrSuffix() {
        return addrSuffix;
    }

    /**
     * Any int is stored as given, including zero or negative values; no range check is made.
     */
    public void setPort( int port ) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void setServiceType( int serviceType ) {
        this.serviceType = serviceType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setDescription( String description ) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
