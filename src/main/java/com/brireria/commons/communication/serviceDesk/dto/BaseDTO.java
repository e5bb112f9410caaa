package com.brireria.commons.communication.serviceDesk.dto;

import java.io.Serializable;

/**
 * Common part of the service desk's lists (priorities, urgencies, statuses, resolutions): an id
 * and a name.
 */
public class BaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
