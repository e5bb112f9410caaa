/*
 * Serializable bean with the same five properties as the Links entity. Each accessor only reads or
 * writes its field, with no checks.
 */
package com.brireria.commons.contentmanager.dto;

import java.io.Serializable;

/**
 * A link of the console's start page.
 */
public class LinksDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so a new instance reports id 0 until one is set.
	 */
	private long LINKS_ID;
	private String LINKS_URL;
	private String LINKS_TITLE;
	private String LINKS_TEXT;
	/**
	 * Boxed, so a position that was never set reads as null, not 0.
	 */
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
