/*
 * Serializable bean with the same six properties as the News entity, including the news date. Its
 * accessors store and return values exactly as given.
 */
package com.brireria.commons.contentmanager.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * A news item of the console's start page.
 */
public class NewsDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so it reads 0 until set, while the other fields start as null.
	 */
	private long NEWS_ID;
	private String NEWS_IMAGE_URL;
	private String NEWS_TITLE;
	private String NEWS_TEXT;
	private Integer NEWS_POSITION;
	/**
	 * The Date is stored and returned by reference, so changing it after a get or set also changes
	 * this bean's value.
	 */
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
