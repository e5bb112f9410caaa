/*
 * Persists one named, typed parameter of a report definition in BSS_REPORT_DEF_PARAMS, with its
 * value held in a large-object column.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

@Entity
@Table(name = "BSS_REPORT_DEF_PARAMS")
public class ReportParameter implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * A primitive long sits behind Long accessors. setParameterId(null) stores 0, so an unsaved
	 * parameter reports 0, not null.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name = "PARAM_ID")
	private long parameterId;

	@Column(name = "PARAM_NAME")
	private String parameterName;
	
	@Column(name = "PARAM_DESC")
	private String parameterDescription;
	
	/**
	 * The type is free text, and nothing here checks it against parameterValue.
	 */
	@Column(name = "PARAM_TYPE")
	private String parameterType;
	
	@Lob
	@Column(name = "PARAM_VALUE")
	private String parameterValue;
	
	/**
	 * A read-only view of REPORT_FK, since insertable and updatable are false. The foreign key is
	 * written only through ReportDefinition.parameters, so setReport changes the in-memory link
	 * but not the stored row.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "REPORT_FK", referencedColumnName = "ID", insertable = false, updatable = false)
	@Index(name = "IDX_REP_DEF_REPORT_FK")
	private ReportDefinition report;

	/**
	 * Autoboxes the primitive id, so the result is never null.
	 */
	public Long getParameterId() {
		return parameterId;
	}

	/**
	 * The null check must come before unboxing, which would otherwise throw a
	 * NullPointerException.
	 */
	public void setParameterId(Long parameterId) {
		this.parameterId = parameterId == null ? 0 : parameterId;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getParameterDescription() {
		return parameterDescription;
	}

	public void setParameterDescription(String parameterDescription) {
		this.parameterDescription = parameterDescription;
	}

	public String getParameterType() {
		return parameterType;
	}

	public void setParameterType(String parameterType) {
		this.parameterType = parameterType;
	}

	public String getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}

	public ReportDefinition getReport() {
		return report;
	}

	/**
	 * Whether a parameter belongs to a definition in the database depends on its membership in
	 * ReportDefinition.parameters, not on this field.
	 */
	public void setReport(ReportDefinition report) {
		this.report = report;
	}	
}
