/*
 * Serializable bean for a named profile of a communication module: default and active flags, the
 * module it belongs to, and its set of key/value parameters.
 */
package com.brireria.commons.communication.dto;

import java.io.Serializable;
import java.util.Set;

/**
 * A named set of parameters of a communication module.
 */
public class CommunicationModuleProfileDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	/**
	 * Both flags are primitives and read false when never set; nothing here keeps only one profile
	 * of a module marked as the default.
	 */
	private boolean defaultProfile;
	private boolean active;
	private CommunicationModuleDTO communicationModule;
	/**
	 * CommunicationModuleProfileParameterDTO defines no equals or hashCode, so two parameters with
	 * the same key both stay in this set.
	 */
	private Set<CommunicationModuleProfileParameterDTO> parameters;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDefaultProfile() {
		return defaultProfile;
	}

	public void setDefaultProfile(boolean defaultProfile) {
		this.defaultProfile = defaultProfile;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public CommunicationModuleDTO getCommunicationModule() {
		return communicationModule;
	}

	public void setCommunicationModule(CommunicationModuleDTO communicationModule) {
		this.communicationModule = communicationModule;
	}

	public Set<CommunicationModuleProfileParameterDTO> getParameters() {
		return parameters;
	}

	public void setParameters(Set<CommunicationModuleProfileParameterDTO> parameters) {
		this.parameters = parameters;
	}
}
