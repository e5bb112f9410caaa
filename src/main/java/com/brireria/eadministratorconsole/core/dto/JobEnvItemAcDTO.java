package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

/**
 * One environment entry of a scheduled job: name, value and its position among the entries.
 */
public class JobEnvItemAcDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private int position;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
