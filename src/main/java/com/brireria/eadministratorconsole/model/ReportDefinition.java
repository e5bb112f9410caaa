/*
 * Persists a report definition as a row of BSS_REPORT_DEF: its name, schedule and retention,
 * database connection settings, delivery options, the template it is built from and its set of
 * parameters. The class holds no logic beyond field access. Hibernate reads and writes it through
 * the field annotations and loads the template and parameters eagerly with each definition.
 * ReportDefinitionLight maps the same table with fewer columns. ReportTemplate.definitions maps
 * the same TEMPLATE_FK column that reportTemplate maps here.
 */
package com.brireria.eadministratorconsole.model;

import java.sql.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Index;

@Entity
@Table(name = "BSS_REPORT_DEF")
public class ReportDefinition extends BaseModel {

	private static final long serialVersionUID = 1L;

	@Column(name = "NAME")
	private String name;
	private String description;
	private Date schedule;
	@Column(name = "RETENTION_DAYS")
	private Integer retention;
	@Column(name = "HAS_SCHEDULE")
	private Boolean has_schedule;
	@Column(name = "HAS_PARAMS")
	private Boolean has_params;
	@Column(name = "CONN_STRING")
	private String conn_string;
	@Column(name = "CONN_DB_TYPE")
	private String conn_db_type;
	@Column(name = "CONN_DB_USER")
	private String conn_db_user;
	@Column(name = "CONN_DB_PASS")
	private String conn_db_pass;
	@Column(name = "CONN_DB_PORT")
	private String conn_db_port;	
	@Column(name = "CONN_NAME")
	private String conn_name;
	
	/**
	 * The link is eager and one-to-many, and REPORT_FK in the parameter table is written from this
	 * side, because ReportParameter.report marks that column as neither insertable nor updatable.
	 * CascadeType.ALL plus DELETE_ORPHAN means saving or deleting a definition also saves or
	 * deletes its parameters. A parameter removed from this set is deleted rather than kept.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@JoinColumn(name = "REPORT_FK", updatable = true)
	private Set<ReportParameter> parameters;
	
	@Column(name = "SEND_AS_ATTACHMENT")
	private Boolean send_as_attachment;
	/**
	 * Only the group's id is stored. No relation is mapped, so this entity neither loads nor
	 * checks the group.
	 */
	@Column(name = "RECEIVERS_GROUP_FK")
	private Long receivers_group;

	/**
	 * Cascade is DETACH only, so saving or deleting a definition never saves or deletes its
	 * template; the template must already be persisted.
	 */
	@ManyToOne(fetch = FetchType.EAGER, cascade = javax.persistence.CascadeType.DETACH)
	@JoinColumn(name = "TEMPLATE_FK", referencedColumnName = "ID", updatable = true)
	@Index(name = "IDX_REPORT_DEF_TEMPLATE_FK")
	private ReportTemplate reportTemplate;
	
	/**
	 * This is a primitive boolean, so a new definition starts as false and the field can never be
	 * null in memory.
	 */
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

	public Integer getRetention() {
		return retention;
	}

	public void setRetention(Integer retention) {
		this.retention = retention;
	}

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

	public Set<ReportParameter> getParameters() {
		return parameters;
	}

	/**
	 * On a loaded definition, Hibernate watches the set instance it supplied in order to find
	 * orphans. Editing the set returned by getParameters keeps that link, while this setter
	 * replaces the instance.
	 */
	public void setParameters(Set<ReportParameter> parameters) {
		this.parameters = parameters;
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
	
	public String getConn_db_port() {
		return conn_db_port;
	}
	
	public void setConn_db_port(String conn_db_port) {
		this.conn_db_port = conn_db_port;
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

	public ReportTemplate getReportTemplate() {
		return reportTemplate;
	}

	public void setReportTemplate(ReportTemplate reportTemplate) {
		this.reportTemplate = reportTemplate;
	}

	public String getConn_name() {
		return conn_name;
	}

	public void setConn_name(String conn_name) {
		this.conn_name = conn_name;
	}
	
	public boolean getSystemDefinition() {
		return systemDefinition;
	}

	public void setSystemDefinition(boolean systemDefinition) {
		this.systemDefinition = systemDefinition;
	}

}
