/*
 * Serializable bean for a ribbon: id, name, description, its buttons, and display data (a colour
 * string, logo bytes and a logo type). The setters keep the given collection and array themselves,
 * so the caller and this object share them.
 */
package com.brireria.common.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * A ribbon: its buttons, in the order the entity keeps them, and its colour and logo.
 */
public class RibbonDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private long ribbon_id;
	private String ribbon_name;
	private String ribbon_desc;
	/**
	 * Typed as Collection, so order and duplicates are whatever the collection passed in keeps; it
	 * is null until set.
	 */
	private Collection<RibbonButtonDTO> ribbon_button;
	/**
	 * The Boolean and Integer wrappers here can be null, unlike the primitive id, so readers have
	 * to handle a missing value.
	 */
	private Boolean acc_button;
	private String applicationColor;
	private byte[] applicationLogo;
	private Integer logoType;
	public RibbonDTO() {
	}
	public long getRibbon_id() {
		return ribbon_id;
	}
	public void setRibbon_id(long ribbon_id) {
		this.ribbon_id = ribbon_id;
	}
	public String getRibbon_name() {
		return ribbon_name;
	}
	public void setRibbon_name(String ribbon_name) {
		this.ribbon_name = ribbon_name;
	}
	public String getRibbon_desc() {
		return ribbon_desc;
	}
	public void setRibbon_desc(String ribbon_desc) {
		this.ribbon_desc = ribbon_desc;
	}
	public Collection<RibbonButtonDTO> getRibbon_button() {
		return ribbon_button;
	}
	public void setRibbon_button(Collection<RibbonButtonDTO> ribbon_button) {
		this.ribbon_button = ribbon_button;
	}
	public Boolean getAcc_button() {
		return acc_button;
	}
	public void setAcc_button(Boolean acc_button) {
		this.acc_button = acc_button;
	}
	public String getApplicationColor() {
		return applicationColor;
	}
	public void setApplicationColor(String applicationColor) {
		this.applicationColor = applicationColor;
	}
	public byte[] getApplicationLogo() {
		return applicationLogo;
	}
	public void setApplicationLogo(byte[] applicationLogo) {
		this.applicationLogo = applicationLogo;
	}
	public Integer getLogoType() {
		return logoType;
	}
	public void setLogoType(Integer logoType) {
		this.logoType = logoType;
	}
}
