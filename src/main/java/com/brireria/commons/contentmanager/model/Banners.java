/*
 * JPA entity mapped to table BSS_BANNERS, with one row per banner holding a generated id, a URL
 * and a position. The annotations sit on the fields, so the provider reads and writes the fields
 * directly.
 */
package com.brireria.commons.contentmanager.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Banner item; property names are the BaseServices.Fields names used in HQL.
 */
@Entity
@Table(name = "BSS_BANNERS")
public class Banners implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * AUTO leaves the id strategy to the persistence provider. Because the id is a primitive, an
	 * unsaved instance has id 0.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "BANNERS_ID")
	private long BANNERS_ID;

	/**
	 * Length 1000 sets the column size used when the schema is generated from this mapping.
	 */
	@Column(name = "BANNERS_URL", length = 1000)
	private String BANNERS_URL;

	@Column(name = "BANNERS_POSITION")
	private Integer BANNERS_POSITION;

	public long getBANNERS_ID() {
		return BANNERS_ID;
	}

	public void setBANNERS_ID(long BANNERS_ID) {
		this.BANNERS_ID = BANNERS_ID;
	}

	public String getBANNERS_URL() {
		return BANNERS_URL;
	}

	public void setBANNERS_URL(String BANNERS_URL) {
		this.BANNERS_URL = BANNERS_URL;
	}

	public Integer getBANNERS_POSITION() {
		return BANNERS_POSITION;
	}

	public void setBANNERS_POSITION(Integer BANNERS_POSITION) {
		this.BANNERS_POSITION = BANNERS_POSITION;
	}
}
