package com.brireria.reports.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One report generation log entry, returned inside StatisticsDTO.
 */
public class ReportLogDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary auto-generated key column
     */
    private long id;

    /**
     * Id of the report definition that was generated
     */
    private Long reportDefinitionId;

    /**
     * How the generation was started, manually or automatically
     */
    private String initiationType;

    /**
     * Ordinal of the template's OutputFormatEnum
     */
    private Integer outputFormat;

    /**
     * Time of the last status change
     */
    private Date logDate;

    /**
     * 0 completed, 1 generating, 2 failed, 3 created
     */
    private int status;

    /**
     * Error message of a failed generation
     */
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
