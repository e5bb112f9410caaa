/*
 * Maps the REPORT_FILE table exactly as ReportFile does, except that the linked definition is a
 * ReportDefinitionLight. Loading a run record therefore pulls in the definition without its
 * connection settings or parameters.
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
public class ReportFileLight implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is generated, as in ReportFile, since both classes write to the same table.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	/**
	 * A separate column from REPORT_DEFINITION_FK, and this class does not keep the two in step.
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
	 * Transient, so it is held only in memory and is null on a loaded instance until it is set.
	 */
	@Transient
	private String userSessionId;

	/**
	 * A large-object column, so exception text of any length fits.
	 */
	@Column(name = "EXCEPTION")
	@Lob
	private String exception;

	/**
	 * Stored by constant name, so renaming a ReportStatusEnum constant leaves older rows
	 * unreadable.
	 */
	@Column(name = "STATUS")
	@Enumerated(EnumType.STRING)
	private ReportStatusEnum status;

	/**
	 * An eager link to the light definition through the same column that ReportFile uses. With no
	 * cascade, the definition must already exist when a record is saved.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "REPORT_DEFINITION_FK", referencedColumnName = "ID", updatable = true)
	@Index(name = "IDX_REPORT_FILE_REP_DEF")
	private ReportDefinitionLight reportDefinition;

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

	public ReportDefinitionLight getReportDefinition() {
		return reportDefinition;
	}

	public void setReportDefinition(ReportDefinitionLight reportDefinition) {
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
