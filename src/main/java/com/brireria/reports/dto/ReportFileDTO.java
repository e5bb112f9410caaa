package com.brireria.reports.dto;

import com.brireria.reports.OutputFormatEnum;
import com.brireria.reports.ReportStatusEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * One generated run of a report definition: its output format, timing, status, any error, and who
 * started it.
 */
public class ReportFileDTO implements Serializable {

    /**
     * Version 2 here. Changing it stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Unique identifier for the ReportFile model
     */
    private Long id;

    /**
     * Report definition unique identifier
     */
    private Long reportId;

    /**
     * The type of report file to create (PDF, XLS, CSV)
     */

    private OutputFormatEnum fileType;

    /**
     * The file type extension. PDF, XLS, CSV
     */
    private String fileExt;

    /**
     * The date the report was started
     */
    private Date startedOn;

    /**
     * The date the report was completed
     */
    private Date completedOn;

    /**
     * The name of the report file that was built.
     */
    private String reportFileName;

    /**
     * This value identifies the type of report initiation type
     * that initiated the report. Options include Scheduler,
     * Process, Status Change and Manual
     */
    private String initiationType;

    /**
     * This value identifies the the user or trigger that
     * initiated the report
     */
    private String initiatedBy;

    /*
     * The ReportDefinition record this report file belongs to.
     */
    private ReportDefinitionDTO reportDefinition;

    /**
     * Report generation status
     */
    private ReportStatusEnum status;

    /*
     * Exception message of report generation
     */
    private String exception;

    /**
     * Logged in User session id who generated this report
     */
    private String userSessionId;


    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    /**
     * reportId and reportDefinition both refer to the owning definition. Setting one does not
     * update the other.
     */
    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    public Long getReportId() {
        return reportId;
    }

    /**
     * fileType and fileExt are stored separately, and this class does not keep them in step.
     */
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

    /**
     * The Date setters keep the caller's mutable Date object, so later changes to it show here.
     */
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

    public ReportDefinitionDTO getReportDefinition() {
        return reportDefinition;
    }

    public void setReportDefinition(ReportDefinitionDTO reportDefinition) {
        this.reportDefinition = reportDefinition;
    }

    public ReportStatusEnum getStatus() {
        return status;
    }

    public void setStatus(ReportStatusEnum status) {
        this.status = status;
    }

    /**
     * Holds the failure message of a generation. ReportServices.getReportGenerationResult reports
     * such messages, or 'Completed' on success.
     */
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
