package com.fenberen.bss.scheduler.dto;

import java.io.Serializable;

/**
 * One item of a job's environment (name and value), handed to the command at its position.
 */
public class JobEnvItemDTO implements Serializable {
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
