/*
 * Holds global appearance settings, a colour string and logo bytes, keyed by a settings id.
 */
package com.brireria.eadministratorconsole.core.dto;

import java.io.Serializable;

public class GlobalSettingsDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private long settings_id;
	private String applicationColor;
	/**
	 * The setter and getter store and return the same array, so changes to it are visible through
	 * both.
	 */
	private byte[] applicationLogo;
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
	public long getSettings_id() {
		return settings_id;
	}
	public void setSettings_id(long settings_id) {
		this.settings_id = settings_id;
	}
}
