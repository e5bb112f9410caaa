/*
 * Records one run of a report in REPORT_FILE: how and by whom it was started, when it started and
 * finished, the output format and file name, its status and any exception text. The definition it
 * ran from is loaded eagerly with it. The generated content is not held here; ReportFileBlob
 * carries a Blob under its own id. ReportFileLight maps this same table with a lighter definition.
 */
package com.brireria.eadministratorconsole.model;

import com.brireria.reports.OutputFormatEnum;
import com.brireria.reports.ReportStatusEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Index;

@Entity
@Table(name = "REPORT_FILE")
public class ReportFile implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	/**
	 * A plain column, separate from REPORT_DEFINITION_FK. Nothing in this class keeps it equal to
	 * the id of reportDefinition.
	 */
	private Long reportId;
	private OutputFormatEnum fileType;
	private String fileExt;
	private Date startedOn;
	private Date completedOn;
	private String reportFileName;
	private String initiationType;
	private String initiatedBy;

	/**
	 * Transient, so it is kept only in memory and never written to or read from the table. A
	 * loaded row has it null until it is set.
	 */
	@Transient
	private String userSessionId;

	@Column(name = "EXCEPTION")
	@Lob
	private String exception;

	/**
	 * Stored as the constant's name, unlike fileType. Renaming a ReportStatusEnum constant breaks
	 * existing rows, but reordering the constants does not.
	 */
	@Column(name = "STATUS")
	@Enumerated(EnumType.STRING)
	private ReportStatusEnum status;

	/**
	 * This link has no cascade, so the definition must already be persisted. Saving a run record
	 * only writes the foreign key.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "REPORT_DEFINITION_FK", referencedColumnName = "ID", updatable = true)
	@Index(name = "IDX_REPORT_FILE_REP_DEF")
	private ReportDefinition reportDefinition;

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setReportId(Long reportId) {
		this.reportId = reportId;
	}

	public Long getReportId() {
		return reportId;
	}

	public void setFileType(OutputFormatEnum fileType) {
		this.fileType = fileType;
	}

	public OutputFormatEnum getFileType() {
		return fileType;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setStartedOn(Date startedOn) {
		this.startedOn = startedOn;
	}

	public Date getStartedOn() {
		return startedOn;
	}

	public void setCompletedOn(Date completedOn) {
		this.completedOn = completedOn;
	}

	public Date getCompletedOn() {
		return completedOn;
	}

	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}

	public String getReportFileName() {
		return reportFileName;
	}

	public void setInitiationType(String initiationType) {
		this.initiationType = initiationType;
	}

	public String getInitiationType() {
		return initiationType;
	}

	public void setInitiatedBy(String initiatedBy) {
		this.initiatedBy = initiatedBy;
	}

	public String getInitiatedBy() {
		return initiatedBy;
	}

	public ReportDefinition getReportDefinition() {
		return reportDefinition;
	}

	public void setReportDefinition(ReportDefinition reportDefinition) {
		this.reportDefinition = reportDefinition;
	}

	public ReportStatusEnum getStatus() {
		return status;
	}

	public void setStatus(ReportStatusEnum status) {
		this.status = status;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}
	
	public String getUserSessionId() {
		return userSessionId;
	}

	public void setUserSessionId(String userSessionId) {
		this.userSessionId = userSessionId;
	}

}
