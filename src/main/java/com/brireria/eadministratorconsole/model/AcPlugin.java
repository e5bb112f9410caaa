package com.brireria.eadministratorconsole.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * AC Plugins.
 *
 */
@Entity
@Table(name="AC_PLUGINS")
public class AcPlugin implements Serializable {

	
	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/** 
	 * Plugin id.
	 */ 
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="PLUGIN_ID")
	private long plugin_id;
	/**
	 * Plugin name.
	 */
	@Column(name="PLUGIN_NAME", length=100)
	private String plugin_name;
	/**
	 * Plugin status.
	 */
	@Column(name="PLUGIN_STATUS")
	private long plugin_status;
	
	/**
	 * Plugin version.
	 */
	@Column(name="PLUGIN_VESRION")
	private String plugin_version;
	
	/**
	 * Set method.
	 * @param plugin_id
	 */
	public void setPlugin_id(long plugin_id) {
		this.plugin_id = plugin_id;
	}
	/**
	 * Get method.
	 * @return plugin_id
	 */
	public long getPlugin_id() {
		return plugin_id;
	}
	
	/**
	 * Set method.
	 * @param plugin_name
	 */
	public void setPlugin_name(String plugin_name) {
		this.plugin_name = plugin_name;
	}
	/**
	 * Get method.
	 * @return plugin_name
	 */
	public String getPlugin_name() {
		return plugin_name;
	}
	
	/**
	 * Set method.
	 * @param plugin_status
	 */
	public void setPlugin_status(long plugin_status) {
		this.plugin_status = plugin_status;
	}
	/**
	 * Get method.
	 * @return plugin_status
	 */
	public long getPlugin_status() {
		return plugin_status;
	}
	
	/**
	 * Set method.
	 * @param plugin_version
	 */
	public void setPlugin_version(String plugin_version) {
		this.plugin_version = plugin_version;
	}
	/**
	 * Get method.
	 * @return plugin_version
	 */
	public String getPlugin_version() {
		return plugin_version;
	}
}
