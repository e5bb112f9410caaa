/*
 * JPA entity for an application row in BSS_EVENT_LOG_APP, with a generated id and a name; event
 * log entries refer to it through APPLICATION_FK.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Application named in event and security log entries.
 */
@Entity
@Table(name = "BSS_EVENT_LOG_APP")
public class EventLogApplication implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "APPLICATION_ID")
	private long id;

	/**
	 * No uniqueness is declared on the name, so two rows may share one.
	 */
	@Column(name = "APPLICATION_NAME")
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
