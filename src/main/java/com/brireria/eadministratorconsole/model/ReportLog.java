/*
 * JPA entity for one report generation log row in BSS_REPORT_LOG: which report definition, how the
 * run was started, the output format, when it was logged, an int status and a failure reason.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Report generation log; status 0 completed, 1 generating, 2 failed, 3 created.
 */
@Entity
@Table(name = "BSS_REPORT_LOG")
public class ReportLog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has its own generated id in column ID rather than extending BaseModel.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private long id;

	/**
	 * A plain Long, not mapped as a relation, so no foreign key to the definition is declared
	 * here.
	 */
	@Column(name = "REPORT_DEFINITION_ID")
	private Long reportDefinitionId;

	@Column(name = "INITIATION_TYPE")
	private String initiationType;

	/**
	 * Integer, so the format may be absent (null).
	 */
	@Column(name = "OUTPUT_FORMAT")
	private Integer outputFormat;

	@Column(name = "LOG_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date logDate;

	/**
	 * Primitive int, so an unset status reads 0, which the codes above count as completed.
	 */
	@Column(name = "STATUS")
	private int status;

	@Column(name = "FAIL_REASON", length = 4000)
	private String failReason;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getReportDefinitionId() {
		return reportDefinitionId;
	}

	public void setReportDefinitionId(Long reportDefinitionId) {
		this.reportDefinitionId = reportDefinitionId;
	}

	public String getInitiationType() {
		return initiationType;
	}

	public void setInitiationType(String initiationType) {
		this.initiationType = initiationType;
	}

	public Integer getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(Integer outputFormat) {
		this.outputFormat = outputFormat;
	}

	public Date getLogDate() {
		return logDate;
	}

	public void setLogDate(Date logDate) {
		this.logDate = logDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
}
