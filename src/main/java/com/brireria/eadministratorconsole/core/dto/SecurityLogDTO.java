/*
 * Serializable carrier for one security log entry with the same fields as EventLogDTO: id,
 * timestamp, severity, IP, type, user login, description and application, each behind a plain
 * getter and setter.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One security log entry; user is a login.
 */
public class SecurityLogDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private Date date;
	/**
	 * Integer, so an entry may carry no severity (null).
	 */
	private Integer severity;
	private String ip;
	private String type;
	private String user;
	private String desc;
	/**
	 * Uses the same application type as event log entries, so both logs name applications the same
	 * way.
	 */
	private EventLogApplicationDTO application;
	public SecurityLogDTO() {
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Integer getSeverity() {
		return severity;
	}
	public void setSeverity(Integer severity) {
		this.severity = severity;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public EventLogApplicationDTO getApplication() {
		return application;
	}
	public void setApplication(EventLogApplicationDTO application) {
		this.application = application;
	}
}
