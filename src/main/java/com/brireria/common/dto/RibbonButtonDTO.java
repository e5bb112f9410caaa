/*
 * Serializable bean for one ribbon button: id, name, colour, URL and description, each read and
 * written through a plain accessor with no checks.
 */
package com.brireria.common.dto;

import java.io.Serializable;

/**
 * One button of a ribbon.
 */
public class RibbonButtonDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private long button_id;
	private String button_name;
	/**
	 * The colour is kept as a primitive int, so a button whose colour was never set reads 0 rather
	 * than null; button_id likewise reads 0.
	 */
	private int button_color;
	private String button_url;
	private String button_desc;
	public RibbonButtonDTO() {
	}
	public long getButton_id() {
		return button_id;
	}
	public void setButton_id(long button_id) {
		this.button_id = button_id;
	}
	public String getButton_name() {
		return button_name;
	}
	public void setButton_name(String button_name) {
		this.button_name = button_name;
	}
	public int getButton_color() {
		return button_color;
	}
	public void setButton_color(int button_color) {
		this.button_color = button_color;
	}
	public String getButton_url() {
		return button_url;
	}
	public void setButton_url(String button_url) {
		this.button_url = button_url;
	}
	public String getButton_desc() {
		return button_desc;
	}
	public void setButton_desc(String button_desc) {
		this.button_desc = button_desc;
	}
}
