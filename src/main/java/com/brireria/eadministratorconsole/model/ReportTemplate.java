/*
 * Persists a report template in BSS_REPORT_TEMPLATE: its name, output format, template and
 * mediator file contents, category, subreports and the definitions that use it. Hibernate loads
 * the category, subreports and definitions eagerly with each template, and each definition in turn
 * loads its parameters eagerly. Saves and deletes cascade from a template to its subreports and
 * definitions, but not to its category.
 */
package com.brireria.eadministratorconsole.model;

import com.brireria.reports.OutputFormatEnum;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

@Entity
@Table(name = "BSS_REPORT_TEMPLATE")
public class ReportTemplate extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * nullable = false declares the column NOT NULL. The entity itself does not check the name.
	 */
	@Column(name = "TEMPLATE_NAME", nullable = false)
	private String templateName;
	
	@Column(name = "DESCRIPTION")
	private String description;
	
	/**
	 * Stored by constant name, so renaming an OutputFormatEnum constant breaks existing rows.
	 */
	@Column(name = "OUTPUT_FORMAT")
	@Enumerated(EnumType.STRING)
	private OutputFormatEnum outputFormat;
	
	/**
	 * A text large-object column, and like mediatorFile it is read on every load of a template.
	 */
	@Column(name = "TEMPLATE_FILE")
	@Lob
	private String templateFile;
	
	@Column(name = "MEDIATOR_FILE")
	@Lob
	private String mediatorFile;
	
	/**
	 * Cascade is DETACH only, so the category is never saved or deleted through the template.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.DETACH)
	@JoinColumn(name = "CATEGORY_FK", referencedColumnName = "ID", updatable = true)
	@Index(name = "IDX_REPORT_TEMPLATE_CAT")
	private ReportCategory category;
	
	/**
	 * With cascade ALL, subreports are saved and deleted along with the template.
	 * REPORT_TEMPLATE_FK in the subreport table is written from this side.
	 */
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@JoinColumn(name = "REPORT_TEMPLATE_FK", updatable = true)
	private Set<Subreport> subreports;
	
	/**
	 * Maps the same TEMPLATE_FK column as ReportDefinition.reportTemplate. Because cascade is ALL,
	 * deleting a template deletes its definitions, and through their own cascade, their
	 * parameters.
	 */
	@OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
	@JoinColumn(name = "TEMPLATE_FK", updatable = true)
	private Set<ReportDefinition> definitions;
	
	@Column(name="SYSTEM_TEMPLATE")
	private boolean systemTemplate;
	
	@Column(name="REPORT_VERSION")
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

	public ReportCategory getCategory() {
		return category;
	}

	public void setCategory(ReportCategory category) {
		this.category = category;
	}

	public String getTemplateFile() {
		return templateFile;
	}

	public void setTemplateFile(String templateFile) {
		this.templateFile = templateFile;
	}

	public String getMediatorFile() {
		return mediatorFile;
	}

	public void setMediatorFile(String mediatorFile) {
		this.mediatorFile = mediatorFile;
	}

	public Set<Subreport> getSubreports() {
		return subreports;
	}

	public void setSubreports(Set<Subreport> subreports) {
		this.subreports = subreports;
	}

	public Set<ReportDefinition> getDefinitions() {
		return definitions;
	}

	public void setDefinitions(Set<ReportDefinition> definitions) {
		this.definitions = definitions;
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
