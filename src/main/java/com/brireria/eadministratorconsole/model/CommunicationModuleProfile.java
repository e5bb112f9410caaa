/*
 * JPA entity for a configuration profile of a communication module, stored in BSS_COMM_PROFILES.
 * It links to one module through COMM_MODULE_FK and owns a set of parameter rows joined by
 * PROFILE_FK. Both are fetched eagerly, so a loaded profile arrives with its module and
 * parameters, and saving or deleting a profile carries through to its parameters.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Index;

/**
 * A configuration profile of a communication module; owns its parameters.
 */
@Entity
@Table(name = "BSS_COMM_PROFILES")
public class CommunicationModuleProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "PROFILE_ID")
	private long id;

	@Column(name = "PROFILE_NAME")
	private String name;

	/**
	 * Stored as plain columns; nothing here keeps only one default or active profile per module.
	 */
	@Column(name = "DEFAULT_PROFILE")
	private boolean defaultProfile;

	@Column(name = "ACTIVE")
	private boolean active;

	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "COMM_MODULE_FK", referencedColumnName = "MODULE_ID")
	@Index(name = "IDX_COMM_PROFILE_MODULE_FK")
	private CommunicationModule communicationModule;

	/**
	 * Unidirectional one-to-many: the profile side writes PROFILE_FK on the parameter rows.
	 * CascadeType.ALL saves and deletes them with the profile, and DELETE_ORPHAN also deletes a
	 * parameter once it is removed from this set.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@JoinColumn(name = "PROFILE_FK")
	private Set<CommunicationModuleProfileParameter> parameters;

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

	public CommunicationModule getCommunicationModule() {
		return communicationModule;
	}

	public void setCommunicationModule(CommunicationModule communicationModule) {
		this.communicationModule = communicationModule;
	}

	public Set<CommunicationModuleProfileParameter> getParameters() {
		return parameters;
	}

	public void setParameters(Set<CommunicationModuleProfileParameter> parameters) {
		this.parameters = parameters;
	}
}
