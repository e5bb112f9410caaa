/*
 * JPA entity for one event log entry in BSS_EVENT_LOG: when it happened, its severity, source IP,
 * type, the user's login as text, a description, and the application it came from. EventLogDTO
 * carries the same fields for callers, with the application as an EventLogApplicationDTO.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Index;

@Entity
@Table(name = "BSS_EVENT_LOG")
public class EventLog implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "LOG_ID")
	private long id;

	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Column(name = "LOG_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date date;

	@Column(name = "SEVERITY")
	private Integer severity;

	@Column(name = "IP_ADDRESS", length = 100)
	private String ip;

	@Column(name = "LOG_TYPE")
	private String type;

	/**
	 * The login is stored as text, not as a foreign key to a user row.
	 */
	@Column(name = "USER_LOGIN")
	private String user;

	/**
	 * Descriptions are limited to 4000 characters.
	 */
	@Column(name = "DESCRIPTION", length = 4000)
	private String desc;

	/**
	 * Eager many-to-one: loading an entry also loads its application; APPLICATION_FK is indexed
	 * for lookups by application.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "APPLICATION_FK", referencedColumnName = "APPLICATION_ID")
	@Index(name = "IDX_EVENT_LOG_APP_FK")
	private EventLogApplication application;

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

	public EventLogApplication getApplication() {
		return application;
	}

	public void setApplication(EventLogApplication application) {
		this.application = application;
	}
}
