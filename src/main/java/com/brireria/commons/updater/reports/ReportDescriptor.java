package com.brireria.commons.updater.reports;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A report definition to install: its name, description, template, the registered connection it
 * reads (the console's own database, "AC_DATABASE", unless set) and its parameters. It travels to
 * the console that installs it, so it is serializable.
 */
public class ReportDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String templateName;
	private String dataSourceName = "AC_DATABASE";
	private Collection<ReportParameterDescriptor> reportParameters = new ArrayList<ReportParameterDescriptor>();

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

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public Collection<ReportParameterDescriptor> getReportParameters() {
		return reportParameters;
	}

	public void addReportParameter(String name, String type, String value) {
		reportParameters.add(new ReportParameterDescriptor(name, type, value));
	}
}
