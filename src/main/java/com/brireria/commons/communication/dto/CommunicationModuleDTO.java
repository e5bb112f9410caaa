/*
 * Serializable bean describing a communication module: id, key, name, the name of a view class,
 * and whether the module is installed; plain accessors with no checks.
 */
package com.brireria.commons.communication.dto;

import java.io.Serializable;

/**
 * A communication module (mail, SMS, ...) known to the console.
 */
public class CommunicationModuleDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String key;
	private String name;
	/**
	 * Held as a class name in a String rather than a Class, so the bean serializes without that
	 * class being on the classpath.
	 */
	private String specificViewClass;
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
}
