package com.brireria.logsettings.dto;

import java.io.Serializable;

/**
 * The level of one log4j logger: its name ("" for the root logger), its own level ("" when it
 * inherits one) and the level in effect.
 */
public class LogSettingsDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String logName;
	private String logLevel;
	private String effectiveLevel;

	public String getLogName() {
		return logName;
	}
	public void setLogName(String logName) {
		this.logName = logName;
	}
	public String getLogLevel() {
		return logLevel;
	}
	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}
	public String getEffectiveLevel() {
		return effectiveLevel;
	}
	public void setEffectiveLevel(String effectiveLevel) {
		this.effectiveLevel = effectiveLevel;
	}
}
