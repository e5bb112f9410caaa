/*
 * JPA mapped superclass that gives each subclass entity a generated long id in column ID; it maps
 * no table of its own.
 */
package com.brireria.eadministratorconsole.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Common identifier for the report entities; the key column is ID.
 */
@MappedSuperclass
public abstract class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * AUTO leaves the strategy to the JPA provider; the primitive long reads 0 until the entity is
	 * saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "ID")
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
