package com.brireria.reports.dto;

import java.io.Serializable;
import java.util.Set;

/**
 * A report definition: the template to run, how to reach its database, an optional schedule, and
 * the files it has produced. It does not extend BaseModelDTO, so it carries its own Long id.
 */
public class ReportDefinitionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary auto-generated key column
     */
    private Long id;

    /**
     * Name of the report
     */
    private String name;

    /**
     * Description of the report
     */
    private String description;

    /**
     * The number of days the report will be kept
     */
    private Integer retention;

    /**
     * 'true' or 'false' indicator telling whether or not this report will have
     * a schedule & repetition. A value of 'true' indicates there is a schedule. A
     * value of 'false' indicates that this is a 'Run on Demand' report that will
     * need to be manually triggered by the user.
     */
    private Boolean has_schedule;

    /**
     * 'true' or 'false' indicator telling whether or not this report has
     * parameters to capture from the user. A value of 'true' indicates there are
     * 1 or more parameters. A value of 'false' indicates that there are no
     * parameters.
     */
    private Boolean has_params;

    /**
     * ReportFile's that are related to this definition
     */
    private ReportFileDTO[] reportFiles;

    /**
     * String used to provide database connection
     */
    private String conn_string;

    /**
     * The database type
     */
    private String conn_db_type;

    /**
     * The database user used to connect to the database
     */
    private String conn_db_user;

    /**
     * The database password used to connect to the database
     */
    private String conn_db_pass;

    /**
     * The database port used to connect to the database
     */
    private String conn_db_port;

    /**
     * How long the report engine should wait on the backend before giving up
     */
    private int conn_db_timeout;

    /**
     * Connection name of the connection registry record
     */
    private String conn_name;

    /**
     * Set of ReportParameter's that have references to this report model.
     */
    private Set<ReportParameterDTO> parameters;

    /**
     * Is the report shown in the UI or emailed to a distribution group
     */
    private Boolean send_as_attachment;

    /**
     * Id of the group receiving the report
     */
    private Long receivers_group;

    /**
     * ID of the loaded connection registry instance
     */
    private Long loadedConnectionRegistryId;

    /**
     * The schedule for the report. has_schedule says whether one applies; when it is false, the
     * report runs only on demand.
     */
    private TriggerDefinitionAcDTO trigger;

    /**
     * The template the report is built from. Per their comments, some list methods in
     * ReportServices leave this null.
     */
    private ReportTemplateDTO reportTemplate;

    /**
     * Separates system-specific definitions from user ones, in the same way as the systemTemplate
     * and systemCategory flags.
     */
    private boolean systemDefinition;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    /**
     * Boxed, so null is possible. The value is a number of days, per the field comment.
     */
    public Integer getRetention() {
        return retention;
    }

    public void setRetention(Integer retention) {
        this.retention = retention;
    }

    /**
     * The Boolean flags are boxed and can be null. Code that unboxes them directly gets a
     * NullPointerException when a flag was never set.
     */
    public Boolean getHas_schedule() {
        return has_schedule;
    }

    public void setHas_schedule(Boolean has_schedule) {
        this.has_schedule = has_schedule;
    }

    public Boolean getHas_params() {
        return has_params;
    }

    public void setHas_params(Boolean has_params) {
        this.has_params = has_params;
    }

    /**
     * The getter and setter hand over the same array, so a change to an element shows in both
     * places.
     */
    public ReportFileDTO[] getReportFiles() {
        return reportFiles;
    }

    public void setReportFiles(ReportFileDTO[] reportFiles) {
        this.reportFiles = reportFiles;
    }

    public String getConn_string() {
        return conn_string;
    }

    public void setConn_string(String conn_string) {
        this.conn_string = conn_string;
    }

    public String getConn_db_type() {
        return conn_db_type;
    }

    public void setConn_db_type(String conn_db_type) {
        this.conn_db_type = conn_db_type;
    }

    public String getConn_db_user() {
        return conn_db_user;
    }

    public void setConn_db_user(String conn_db_user) {
        this.conn_db_user = conn_db_user;
    }

    public String getConn_db_pass() {
        return conn_db_pass;
    }

    public void setConn_db_pass(String conn_db_pass) {
        this.conn_db_pass = conn_db_pass;
    }

    /**
     * The port is kept as a String, so it is not checked to be numeric here.
     */
    public String getConn_db_port() {
        return conn_db_port;
    }

    public void setConn_db_port(String conn_db_port) {
        this.conn_db_port = conn_db_port;
    }

    /**
     * A primitive int, so an unset timeout reads as 0 rather than null, unlike the boxed fields.
     */
    public int getConn_db_timeout() {
        return conn_db_timeout;
    }

    public void setConn_db_timeout(int conn_db_timeout) {
        this.conn_db_timeout = conn_db_timeout;
    }

    public Set<ReportParameterDTO> getParameters() {
        return parameters;
    }

    public void setParameters(Set<ReportParameterDTO> parameters) {
        this.parameters = parameters;
    }

    public TriggerDefinitionAcDTO getTrigger() {
        return trigger;
    }

    public void setTrigger(TriggerDefinitionAcDTO trigger) {
        this.trigger = trigger;
    }

    public void setSend_as_attachment(Boolean send_as_attachment) {
        this.send_as_attachment = send_as_attachment;
    }

    public Boolean getSend_as_attachment() {
        return send_as_attachment;
    }

    public void setReceivers_group(Long receivers_group) {
        this.receivers_group = receivers_group;
    }

    public Long getReceivers_group() {
        return receivers_group;
    }

    public ReportTemplateDTO getReportTemplate() {
        return reportTemplate;
    }

    public void setReportTemplate(ReportTemplateDTO reportTemplate) {
        this.reportTemplate = reportTemplate;
    }

    public String getConn_name() {
        return conn_name;
    }

    public void setConn_name(String conn_name) {
        this.conn_name = conn_name;
    }

    /**
     * Paired with conn_name; both refer to a connection registry record.
     */
    public Long getLoadedConnectionRegistryId() {
        return loadedConnectionRegistryId;
    }

    public void setLoadedConnectionRegistryId(Long loadedConnectionRegistryId) {
        this.loadedConnectionRegistryId = loadedConnectionRegistryId;
    }

    public boolean getSystemDefinition() {
        return systemDefinition;
    }

    public void setSystemDefinition(boolean systemDefinition) {
        this.systemDefinition = systemDefinition;
    }
}
