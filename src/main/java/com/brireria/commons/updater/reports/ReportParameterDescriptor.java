package com.brireria.commons.updater.reports;

import java.io.Serializable;

/**
 * One parameter of a report definition to install: name, value class name and value.
 */
public class ReportParameterDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String value;

	public ReportParameterDescriptor(String name, String type, String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
