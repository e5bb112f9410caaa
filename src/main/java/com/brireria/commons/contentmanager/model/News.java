/*
 * JPA entity mapped to table BSS_NEWS, with one row per news item holding a generated id, image
 * URL, title, body text, position and date. The annotations are on the fields, so the provider
 * uses field access.
 */
package com.brireria.commons.contentmanager.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * News item; property names are the BaseServices.Fields names used in HQL.
 */
@Entity
@Table(name = "BSS_NEWS")
public class News implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * AUTO leaves the id strategy to the persistence provider. Being a primitive, the id reads 0
	 * until the entity is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	@Column(name = "NEWS_ID")
	private long NEWS_ID;

	@Column(name = "NEWS_IMAGE_URL", length = 1000)
	private String NEWS_IMAGE_URL;

	@Column(name = "NEWS_TITLE", length = 1000)
	private String NEWS_TITLE;

	@Column(name = "NEWS_TEXT")
	@Lob
	private String NEWS_TEXT;

	@Column(name = "NEWS_POSITION")
	private Integer NEWS_POSITION;

	/**
	 * TIMESTAMP keeps both the date and the time of day in the column.
	 */
	@Column(name = "NEWS_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date NEWS_DATE;

	public long getNEWS_ID() {
		return NEWS_ID;
	}

	public void setNEWS_ID(long NEWS_ID) {
		this.NEWS_ID = NEWS_ID;
	}

	public String getNEWS_IMAGE_URL() {
		return NEWS_IMAGE_URL;
	}

	public void setNEWS_IMAGE_URL(String NEWS_IMAGE_URL) {
		this.NEWS_IMAGE_URL = NEWS_IMAGE_URL;
	}

	public String getNEWS_TITLE() {
		return NEWS_TITLE;
	}

	public void setNEWS_TITLE(String NEWS_TITLE) {
		this.NEWS_TITLE = NEWS_TITLE;
	}

	public String getNEWS_TEXT() {
		return NEWS_TEXT;
	}

	public void setNEWS_TEXT(String NEWS_TEXT) {
		this.NEWS_TEXT = NEWS_TEXT;
	}

	public Integer getNEWS_POSITION() {
		return NEWS_POSITION;
	}

	public void setNEWS_POSITION(Integer NEWS_POSITION) {
		this.NEWS_POSITION = NEWS_POSITION;
	}

	public Date getNEWS_DATE() {
		return NEWS_DATE;
	}

	public void setNEWS_DATE(Date NEWS_DATE) {
		this.NEWS_DATE = NEWS_DATE;
	}
}
