/*
 * Serializable bean for one key/value parameter of a module profile, plus its id. Both strings are
 * null and the id is 0 until set, and nothing checks that keys are unique.
 */
package com.brireria.commons.communication.dto;

import java.io.Serializable;

/**
 * One parameter of a communication module profile.
 */
public class CommunicationModuleProfileParameterDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String key;
	private String value;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
