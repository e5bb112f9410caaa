/*
 * Serializable carrier for an application's id and name, with a public no-argument constructor and
 * a plain getter and setter for each field; it holds no logic.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

/**
 * The application named in event and security log entries.
 */
public class EventLogApplicationDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	public EventLogApplicationDTO() {
	}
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
