package com.brireria.eadministratorconsole.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * AC Settings.
 *
 */
@Entity
@Table(
		name="BSS_AC_SETTINGS",
		uniqueConstraints=
			@UniqueConstraint(columnNames={"PARAM_NAME", "PARAMS_GROUP"})
)

public class AcSettings implements Serializable
{

	private static final long serialVersionUID = 1L;
	/** 
	 * Settings id.
	 */ 
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="AC_SETTINGS_ID")
	private long ac_settings_id;
	/**
	 * Parameter name.
	 */
	@Column(name="PARAM_NAME", nullable=false)
	private String param_name;
	/**
	 * Parameter value.
	 */
	@Column(name="PARAM_VALUE")
	private String param_value;
	/** 
	 * Parameter type
	 */
	@Column(name="PARAM_TYPE", nullable=false)
	private String param_type;
	/**
	 * Group of parameter.
	 */
	@Column(name="PARAMS_GROUP", nullable=false)
	private String params_group;

	/**
	 * Get settings id.
	 * @return ac_settings_id
	 */
	public long getAc_settings_id() {
		return ac_settings_id;
	}
	/**
	 * Set settings id.
	 * @param ac_settings_id
	 */
	public void setAc_settings_id(long ac_settings_id) {
		this.ac_settings_id = ac_settings_id;
	}
	/**
	 * Get parameter name.
	 * @return param_name
	 */
	public String getParam_name() {
		return param_name;
	}
	/**
	 * Set parameter name.
	 * @param param_name
	 */
	public void setParam_name(String param_name) {
		this.param_name = param_name;
	}
	/**
	 * Get parameter value.
	 * @return param_value
	 */
	public String getParam_value() {
		return param_value;
	}
	/**
	 * Set parameter value.
	 * @param param_value
	 */
	public void setParam_value(String param_value) {
		this.param_value = param_value;
	}
	/**
	 * Get parameter type.
	 * @return param_type
	 */
	public String getParam_type() {
		return param_type;
	}
	/**
	 * Set parameter type.
	 * @param param_type
	 */
	public void setParam_type(String param_type) {
		this.param_type = param_type;
	}
	/**
	 * Get parameter group
	 * @return params_group
	 */
	public String getParams_group() {
		return params_group;
	}
	/**
	 * Set parameter group.
	 * @param params_group
	 */
	public void setParams_group(String params_group) {
		this.params_group = params_group;
	}
	
	
}
