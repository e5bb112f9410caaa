/*
 * Serializable bean with the same three properties as the Banners entity: a primitive id that
 * defaults to 0, and a URL and position that may be null.
 */
package com.brireria.commons.contentmanager.dto;

import java.io.Serializable;

/**
 * A banner of the console's start page.
 */
public class BannersDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private long BANNERS_ID;
	private String BANNERS_URL;
	/**
	 * Boxed, so a position that was never set stays null rather than 0.
	 */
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
