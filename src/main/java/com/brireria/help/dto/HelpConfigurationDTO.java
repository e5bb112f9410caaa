package com.brireria.help.dto;

import java.io.Serializable;

/**
 * Get and set help configuration values for frontend, windows and tabs.
 *
 */
public class HelpConfigurationDTO implements Serializable {

	/**
	 * Kept at 1L, so serialized forms with different field sets are still treated as compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Id of frontend element; used for referrer, applcationName and pattern matching.
	 */
	private String id;
	
	/**
	 * Manage (more entries) element of frontend structure.
	 */
	private String manage;
	
	/**
	 * Variable (one entry) element of frontend structure.
	 */
	private String variable;
	
	/**
	 * Tab element of frontend structure.
	 */
	private String tab;
	
	/**
	 * Help page entry needed to link into specific help documendation page..
	 */
	private String help;
	
	/**
	 * All fields start null and are filled only through setters; HelpConfiguration leaves a field
	 * null when its XML attribute is absent.
	 */
	public HelpConfigurationDTO() {
		super();
	}

	/**
	 * Id of frontend element; used for referrer, applcationName and pattern matching.
	 * 
	 * @param id given element
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Id of frontend element; used for referrer, applcationName and pattern matching.
	 * 
	 * @return given element
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Manage (more entries) element of frontend structure.
	 * 
	 * @param manage given element
	 */
	public void setManage(String manage) {
		this.manage = manage;
	}
	
	/**
	 * Manage (more entries) element of frontend structure.
	 * 
	 * @return given element
	 */
	public String getManage() {
		return manage;
	}
	
	/**
	 * Variable (one entry) element of frontend structure.
	 * 
	 * @param variable given element
	 */
	public void setVariable(String variable) {
		this.variable = variable;
	}
	
	/**
	 * Variable (one entry) element of frontend structure.
	 * 
	 * @return given element
	 */
	public String getVariable() {
		// getHelpPageURL calls equals and endsWith on this value, so entries it scans need a
		// non-null variable.
		return variable;
	}
	
	/**
	 * Tab element of frontend structure.
	 * 
	 * @param tab given element
	 */
	public void setTab(String tab) {
		this.tab = tab;
	}
	
	/**
	 * Tab element of frontend structure.
	 * 
	 * @return given element
	 */
	public String getTab() {
		return tab;
	}
	
	/**
	 * Help page entry needed to link into specific help documendation page..
	 * 
	 * @param help given element
	 */
	public void setHelp(String help) {
		this.help = help;
	}
	
	/**
	 * Help page entry needed to link into specific help documendation page..
	 * 
	 * @return given element
	 */
	public String getHelp() {
		// Appended as-is after "help/?stuff=" to form the returned link.
		return help;
	}
}
