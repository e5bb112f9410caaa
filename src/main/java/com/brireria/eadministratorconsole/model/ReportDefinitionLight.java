/*
 * Read-side view of BSS_REPORT_DEF that maps only the name, description, schedule, template link
 * and system flag, so loading it leaves out the connection settings and parameters. Its template
 * is the lighter ReportTemplateLight.
 */
package com.brireria.eadministratorconsole.model;

import java.sql.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

@Entity
@Table(name = "BSS_REPORT_DEF")
public class ReportDefinitionLight extends BaseModel {

	private static final long serialVersionUID = 1L;

	@Column(name = "NAME")
	private String name;
	private String description;
	private Date schedule;
	
	/**
	 * Uses the same TEMPLATE_FK column as ReportDefinition.reportTemplate, typed as
	 * ReportTemplateLight. Cascade is DETACH only, so nothing is saved or deleted through this
	 * link.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.DETACH)
	@JoinColumn(name = "TEMPLATE_FK", referencedColumnName = "ID", updatable = true)
	@Index(name = "IDX_REPORT_DEF_TEMPLATE_FK")
	private ReportTemplateLight reportTemplate;
	
	@Column(name="SYSTEM_DEF")
	private boolean systemDefinition;
	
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

	public Date getSchedule() {
		return schedule;
	}

	public void setSchedule(Date schedule) {
		this.schedule = schedule;
	}

	public ReportTemplateLight getReportTemplate() {
		return reportTemplate;
	}

	public void setReportTemplate(ReportTemplateLight reportTemplate) {
		this.reportTemplate = reportTemplate;
	}
	
	public boolean getSystemDefinition() {
		return systemDefinition;
	}

	public void setSystemDefinition(boolean systemDefinition) {
		this.systemDefinition = systemDefinition;
	}

}
