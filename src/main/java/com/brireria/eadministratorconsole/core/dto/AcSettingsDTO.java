/*
 * Plain serializable bean of five fields, one setting each, with matching getters and setters;
 * nothing here checks, converts or joins values.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

/**
 * One console setting: a named value of a type within a group of settings.
 */
public class AcSettingsDTO implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive long, so an unset id reads as 0 rather than null.
	 */
	private long ac_settings_id;
	private String param_name;
	/**
	 * Kept as text whatever param_type holds; any conversion is left to the code reading it.
	 */
	private String param_value;
	private String param_type;
	private String params_group;
	public long getAc_settings_id() {
		return ac_settings_id;
	}
	public void setAc_settings_id(long ac_settings_id) {
		this.ac_settings_id = ac_settings_id;
	}
	public String getParam_name() {
		return param_name;
	}
	public void setParam_name(String param_name) {
		this.param_name = param_name;
	}
	public String getParam_value() {
		return param_value;
	}
	public void setParam_value(String param_value) {
		this.param_value = param_value;
	}
	public String getParam_type() {
		return param_type;
	}
	public void setParam_type(String param_type) {
		this.param_type = param_type;
	}
	public String getParams_group() {
		return params_group;
	}
	public void setParams_group(String params_group) {
		this.params_group = params_group;
	}
}
