/*
 * Declares the log settings operations. It changes logger levels in memory only or also saves them
 * to a file, and reads current levels and file appenders. It issues single-use ids that stand for
 * file paths and reads a log file's bytes by path.
 */
package com.brireria.logsettings.service;

import com.brireria.logsettings.dto.LogFileDTO;
import com.brireria.logsettings.dto.LogSettingsDTO;

import java.io.IOException;
import java.util.Collection;

public interface LogSettingsServices {

	public void saveRootLogSettings(LogSettingsDTO logSettings);
	public void saveLogSettings(LogSettingsDTO logSettings);
	public void updateRootLogSettings(LogSettingsDTO logSettings) throws Exception;
	public void updateLogSettings(LogSettingsDTO logSettings) throws Exception;
	public void setLogSettingsFromProperties();
	public LogSettingsDTO getRootLogSettings();
	public Collection<LogSettingsDTO> getAllLogSettings();
	public Collection<LogFileDTO> getAllLogFiles();
	public Collection<LogFileDTO> getServerLogFiles();
	/**
	 * Each call returns a new id mapped to the given path; getFilePath redeems it.
	 */
	public String getUUID(String path);
	public String getFilePath(String uuid);
	public byte[] getLogFile(String name) throws IOException;
}
