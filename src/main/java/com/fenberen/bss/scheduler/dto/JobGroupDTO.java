package com.fenberen.bss.scheduler.dto;

import java.io.Serializable;

/**
 * A group of jobs on the scheduler; old_name names the group an update renames.
 */
public class JobGroupDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String old_name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOld_name() {
		return old_name;
	}

	public void setOld_name(String old_name) {
		this.old_name = old_name;
	}
}
