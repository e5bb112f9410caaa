/*
 * Maps a BSS_REPORT_SUBREPORT row holding a subreport's name and file contents, tied to the
 * ReportTemplate it belongs to; the id and shared state come from BaseModel.
 */
package com.brireria.eadministratorconsole.model;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

/**
 * A subreport file of a report template. REPORT_TEMPLATE_FK is also written by
 * ReportTemplate.subreports.
 */
@Entity
@Table(name = "BSS_REPORT_SUBREPORT")
public class Subreport extends BaseModel {

	private static final long serialVersionUID = 1L;

	@Column(name = "NAME")
	private String name;

	@Column(name = "TEMPLATE_FILE")
	@Lob
	private String templateFile;

	/**
	 * Eager, so the template loads with the subreport. Only detach cascades, so persisting or
	 * merging a subreport never saves its template.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.DETACH)
	@JoinColumn(name = "REPORT_TEMPLATE_FK", referencedColumnName = "ID", updatable = true)
	@Index(name = "IDX_SUBREPORT_TEMPLATE_FK")
	private ReportTemplate template;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTemplateFile() {
		return templateFile;
	}

	public void setTemplateFile(String templateFile) {
		this.templateFile = templateFile;
	}

	public ReportTemplate getTemplate() {
		return template;
	}

	public void setTemplate(ReportTemplate template) {
		this.template = template;
	}
}
