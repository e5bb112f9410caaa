/*
 * JPA entity for one key/value parameter of a communication module profile, in
 * BSS_COMM_PROFILE_PARAMS; it holds no reference back to its profile.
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
 * A key/value parameter of a communication module profile (PROFILE_FK is written by the profile).
 */
@Entity
@Table(name = "BSS_COMM_PROFILE_PARAMS")
public class CommunicationModuleProfileParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "PARAM_ID")
	private long id;

	/**
	 * No uniqueness is declared, so the same key may appear more than once, even within one
	 * profile.
	 */
	@Column(name = "PARAM_KEY")
	private String key;

	/**
	 * Up to 4000 characters; the key column keeps the provider's default length.
	 */
	@Column(name = "PARAM_VALUE", length = 4000)
	private String value;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
