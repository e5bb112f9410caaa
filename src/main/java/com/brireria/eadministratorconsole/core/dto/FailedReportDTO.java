/*
 * Records one failed report run: when it failed, which report definition and name, the reason, how
 * it was started and the output format.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;
import java.util.Date;

public class FailedReportDTO implements Serializable{

	/**
	 * Explicit version id, so serialized forms stay compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = -2815235274683331996L;
	
	private Date failDate;
	/**
	 * A Long, so null can mean no definition id is known.
	 */
	private Long reportDefinitionId;
	private String reportName;
	private String failReason;
	private String initiationType;
	/**
	 * Format as an Integer code whose values are not defined here; null means unset.
	 */
	private Integer outputFormat;

	public Date getFailDate() {
		return failDate;
	}
	public void setFailDate(Date failDate) {
		this.failDate = failDate;
	}
	public Long getReportDefinitionId() {
		return reportDefinitionId;
	}
	public void setReportDefinitionId(Long reportDefinitionId) {
		this.reportDefinitionId = reportDefinitionId;
	}
	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	public String getFailReason() {
		return failReason;
	}
	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
	public void setInitiationType(String initiationType) {
		this.initiationType = initiationType;
	}
	public String getInitiationType() {
		return initiationType;
	}
	public void setOutputFormat(Integer outputFormat) {
		this.outputFormat = outputFormat;
	}
	public Integer getOutputFormat() {
		return outputFormat;
	}
	

}
