/*
 * JPA entity for one communication module row in BSS_COMM_MODULES: generated id, a unique key of
 * up to 100 characters, name, view class name and an installed flag. isValid reports whether the
 * key is usable, and profiles refer to a module through MODULE_ID.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A notification (communication) module, identified by its key.
 */
@Entity
@Table(name = "BSS_COMM_MODULES")
public class CommunicationModule implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "MODULE_ID")
	private long id;

	/**
	 * unique=true applies when the schema is generated from these mappings, so no two rows share a
	 * key.
	 */
	@Column(name = "MODULE_KEY", length = 100, unique = true)
	private String key;

	@Column(name = "MODULE_NAME")
	private String name;

	@Column(name = "SPECIFIC_VIEW_CLASS", length = 1000)
	private String specificViewClass;

	@Column(name = "INSTALLED")
	private boolean installed;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpecificViewClass() {
		return specificViewClass;
	}

	public void setSpecificViewClass(String specificViewClass) {
		this.specificViewClass = specificViewClass;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	/**
	 * True only for a non-null key with at least one non-whitespace character; e.g. null and "  "
	 * give false, " a " gives true.
	 */
	public boolean isValid() {
		return key != null && key.trim().length() > 0;
	}
}
