/*
 * Maps rows of BSS_REPORT_TEMPLATE onto an entity whose id and other common state come from
 * BaseModel. It has only plain accessors and no logic, so loading it reads just these few columns.
 */
package com.brireria.eadministratorconsole.model;

import com.brireria.reports.OutputFormatEnum;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

/**
 * BSS_REPORT_TEMPLATE without the files, category and collections; columns must match ReportTemplate.
 */
@Entity
@Table(name = "BSS_REPORT_TEMPLATE")
public class ReportTemplateLight extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * nullable = false declares the column NOT NULL in a generated schema.
	 */
	@Column(name = "TEMPLATE_NAME", nullable = false)
	private String templateName;

	@Column(name = "DESCRIPTION")
	private String description;

	/**
	 * Stored as the constant's name, not its ordinal, so reordering OutputFormatEnum constants is
	 * harmless, but renaming one leaves existing rows unreadable.
	 */
	@Column(name = "OUTPUT_FORMAT")
	@Enumerated(EnumType.STRING)
	private OutputFormatEnum outputFormat;

	/**
	 * A primitive, so a new instance starts as false; its getter uses the get prefix rather than
	 * is.
	 */
	@Column(name = "SYSTEM_TEMPLATE")
	private boolean systemTemplate;

	@Column(name = "REPORT_VERSION")
	private String reportVersion;

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public OutputFormatEnum getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(OutputFormatEnum outputFormat) {
		this.outputFormat = outputFormat;
	}

	public boolean getSystemTemplate() {
		return systemTemplate;
	}

	public void setSystemTemplate(boolean systemTemplate) {
		this.systemTemplate = systemTemplate;
	}

	public String getReportVersion() {
		return reportVersion;
	}

	public void setReportVersion(String reportVersion) {
		this.reportVersion = reportVersion;
	}
}
