/*
 * Holds one file appender's name and the path of the file it writes, as collected by the log
 * settings service for listing files and checking download requests.
 */
package com.brireria.logsettings.dto;

import java.io.Serializable;

public class LogFileDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String appenderName;
	private String fileName;
	
	public String getAppenderName() {
		return appenderName;
	}
	public void setAppenderName(String appenderName) {
		this.appenderName = appenderName;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
}
