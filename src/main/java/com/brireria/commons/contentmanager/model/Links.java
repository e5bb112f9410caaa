/*
 * JPA entity mapped to table BSS_LINKS, with one row per link holding a generated id, URL, title,
 * text and position. Because the annotations are on the fields, the provider uses field access
 * rather than the getters.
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
 * Link item; property names are the BaseServices.Fields names used in HQL.
 */
@Entity
@Table(name = "BSS_LINKS")
public class Links implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * AUTO lets the persistence provider pick the id strategy. The primitive id is 0 on an
	 * instance that has not been saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "LINKS_ID")
	private long LINKS_ID;

	@Column(name = "LINKS_URL", length = 1000)
	private String LINKS_URL;

	@Column(name = "LINKS_TITLE", length = 1000)
	private String LINKS_TITLE;

	/**
	 * The text column is declared at 4000, four times the size of the URL and title columns, so a
	 * longer body fits.
	 */
	@Column(name = "LINKS_TEXT", length = 4000)
	private String LINKS_TEXT;

	/**
	 * Nullable Integer. The column holds the position exactly as given, and nothing here enforces
	 * an order or uniqueness.
	 */
	@Column(name = "LINKS_POSITION")
	private Integer LINKS_POSITION;

	public long getLINKS_ID() {
		return LINKS_ID;
	}

	public void setLINKS_ID(long LINKS_ID) {
		this.LINKS_ID = LINKS_ID;
	}

	public String getLINKS_URL() {
		return LINKS_URL;
	}

	public void setLINKS_URL(String LINKS_URL) {
		this.LINKS_URL = LINKS_URL;
	}

	public String getLINKS_TITLE() {
		return LINKS_TITLE;
	}

	public void setLINKS_TITLE(String LINKS_TITLE) {
		this.LINKS_TITLE = LINKS_TITLE;
	}

	public String getLINKS_TEXT() {
		return LINKS_TEXT;
	}

	public void setLINKS_TEXT(String LINKS_TEXT) {
		this.LINKS_TEXT = LINKS_TEXT;
	}

	public Integer getLINKS_POSITION() {
		return LINKS_POSITION;
	}

	public void setLINKS_POSITION(Integer LINKS_POSITION) {
		this.LINKS_POSITION = LINKS_POSITION;
	}
}
