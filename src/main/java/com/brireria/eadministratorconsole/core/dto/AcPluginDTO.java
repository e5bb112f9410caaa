package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

/**
 * DTO object that is used to transfer information about plugins
 * 
 */
public class AcPluginDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * plugin_id is a primitive and reads 0 until it is set. plugin_status is a Long and stays null
	 * until it is set.
	 */
	private long plugin_id;
	private String plugin_name;
	private String plugin_version;
	private Long plugin_status;


	/**
	 * A setter for plugin id 
	 * @param plugin_id
	 */
	public void setPlugin_id(long plugin_id) {
		// Setters store the given values unchecked. Duplicate or negative ids are not rejected
		// here.
		this.plugin_id = plugin_id;
	}

	/**
	 * A getter for plugin id 
	 */
	public long getPlugin_id() {
		return plugin_id;
	}
	/**
	 * A setter for the plugin name
	 * @param plugin_name
	 */
	public void setPlugin_name(String plugin_name) {
		this.plugin_name = plugin_name;
	}
	/**
	 * A getter for the plugin name
	 */
	public String getPlugin_name() {
		return plugin_name;
	}

	/**
	 * A setter for plugin status.
	 * @param plugin_status
	 */
	public void setPlugin_status(Long plugin_status) {
		this.plugin_status = plugin_status;
	}

	/**
	 * A getter for plugin status
	 */

	public Long getPlugin_status() {
		return plugin_status;
	}

	/**
	 * A setter for plugin version
	 * @param plugin_version
	 */
	public void setPlugin_version(String plugin_version) {
		this.plugin_version = plugin_version;
	}

	/**
	 * A getter for plugin version
	 */
	public String getPlugin_version() {
		return plugin_version;
	}

}
