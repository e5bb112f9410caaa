/*
 * Adjusts log4j logger levels at runtime and keeps them in a properties file in the working
 * directory. Spring restores the saved levels at startup. It lists every file appender so a client
 * can pick a log to download. A download first swaps the path for a one-time id through getUUID,
 * and getFilePath later redeems it. getLogFile reads a file only when its canonical path matches a
 * configured appender file.
 */
package com.brireria.logsettings.service.impl;

import com.brireria.logsettings.dto.LogFileDTO;
import com.brireria.logsettings.dto.LogSettingsDTO;
import com.brireria.logsettings.service.LogSettingsServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

public class LogSettingsServicesImpl extends BaseServices implements LogSettingsServices, InitializingBean  {
	// map to convert file paths to uuids and back
	private HashMap<String, String> oneTimeMap = new HashMap<String, String>();

	/**
	 * A relative name, so it is read and written against the process working directory.
	 */
	private static final String propFile = "log4j-level.properties";
	private static final String rootLogKey = "log4j.rootLogger";
	private static final String logPrefix = "log4j.logger.";
	private static final String appenderSuffix = "FileAppender";
	/**
	 * Saved in place of an empty level, and turned back into a null level on load.
	 */
	private static final String levelInherited = "INHERITED";
	
	public void saveRootLogSettings(LogSettingsDTO logSettings) {
		Logger logger = Logger.getRootLogger();
		logger.setLevel(Level.toLevel(logSettings.getLogLevel()));
	}

	public void saveLogSettings(LogSettingsDTO logSettings) {
		Logger logger = Logger.getLogger(logSettings.getLogName());
		String level = logSettings.getLogLevel();
		
		// An empty level clears the logger's own level so it inherits from its parent; a null
		// level would throw here.
		if (level.equals("")) {
			logger.setLevel(null);
		} else {
			// Level.toLevel falls back to DEBUG for a string it does not recognise.
			logger.setLevel(Level.toLevel(level));
		}
	}
	
	/**
	 * Applies the level in memory first, then reads, updates and rewrites the whole file so other
	 * saved keys survive.
	 */
	public void updateRootLogSettings(LogSettingsDTO logSettings) throws Exception {
		saveRootLogSettings(logSettings);
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(propFile);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// properties file may not exist. It's quite ok. Ignore the problem
		}
		properties.setProperty(rootLogKey, logSettings.getLogLevel());
		// If the write fails, the in-memory change made above still stands.
		FileOutputStream out = new FileOutputStream(propFile);
		try {
			properties.store(out, null);
		} finally {
			out.close();
		}
	}
	
	public void updateLogSettings(LogSettingsDTO logSettings) throws Exception {
		saveLogSettings(logSettings);
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(propFile);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// properties file may not exist. It's quite ok. Ignore the problem
		}
		String level = logSettings.getLogLevel();
		// An empty level is saved as INHERITED because load reads that marker back as null.
		if (level.equals("")) {
			properties.setProperty(logPrefix + logSettings.getLogName(), levelInherited);
		} else {
			properties.setProperty(logPrefix + logSettings.getLogName(), logSettings.getLogLevel());
		}
		FileOutputStream out = new FileOutputStream(propFile);
		try {
			properties.store(out, null);
		} finally {
			out.close();
		}
	}
	
	public void setLogSettingsFromProperties() {
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(propFile);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			
			// Any exception ends the loop silently, so keys handled before it stay applied and
			// later ones are skipped.
			Enumeration<Object> keys = properties.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (key.equals(rootLogKey)) {
					Logger logger = Logger.getRootLogger();
					String level = properties.getProperty(key);
					logger.setLevel(Level.toLevel(level));
				} else if (key.startsWith(logPrefix)) {
					// For example, log4j.logger.com.example.Foo gives the logger name
					// com.example.Foo.
					String loggerName = key.substring(logPrefix.length());
					Logger logger = Logger.getLogger(loggerName);
					String level = properties.getProperty(key);
					if (level.equals(levelInherited)) {
						logger.setLevel(null);
					} else {
						logger.setLevel(Level.toLevel(level));
					}
				}
			}
		} catch (Exception e) {
			// properties file may not exist. It's quite ok. Ignore the problem
		}
	}
	
	public LogSettingsDTO getRootLogSettings() {
		Logger logger = Logger.getRootLogger();
		LogSettingsDTO logSettings = new LogSettingsDTO();
		
		logSettings.setLogName("");
		// Relies on the root logger having its own level; a null level would throw here.
		logSettings.setLogLevel(logger.getLevel().toString());
		logSettings.setEffectiveLevel("");
		
		return logSettings;
	}
	
	public Collection<LogSettingsDTO> getAllLogSettings() {
		Collection<LogSettingsDTO> result = new ArrayList<LogSettingsDTO>();
		
		// log4j does not return the root logger here, which is why it has separate getters.
		Enumeration e = LogManager.getCurrentLoggers();
		while(e.hasMoreElements()) {
			Logger logger = (Logger) e.nextElement();
			LogSettingsDTO logSettings = new LogSettingsDTO();
			
			logSettings.setLogName(logger.getName());
			if (logger.getLevel() == null) {
				// An empty string marks a logger with no level of its own, the same convention
				// saveLogSettings reads.
				logSettings.setLogLevel("");
			} else {
				logSettings.setLogLevel(logger.getLevel().toString());
			}
			logSettings.setEffectiveLevel(logger.getEffectiveLevel().toString());
			
			result.add(logSettings);
		}
		
		return result;
	}
	
	public Collection<LogFileDTO> getAllLogFiles() {
		Collection<LogFileDTO> result = new ArrayList<LogFileDTO>();

		Appender appender;
		LogFileDTO logFile;
		
		Logger rootLogger = Logger.getRootLogger();
		Enumeration appenders = rootLogger.getAllAppenders();
		while(appenders.hasMoreElements()) {
			appender = (Appender) appenders.nextElement();
			// Matches by class name suffix, so FileAppender and subclasses such as
			// RollingFileAppender pass; the cast assumes any match extends FileAppender.
			if (appender.getClass().getName().endsWith(appenderSuffix)) {
				FileAppender fileAppender = (FileAppender) appender;
				logFile = new LogFileDTO();
				logFile.setAppenderName(appender.getName());
				logFile.setFileName(fileAppender.getFile());
				result.add(logFile);
			}
		}
		
		// An appender attached to several loggers, or also to root, is listed once for each
		// logger.
		Enumeration e = LogManager.getCurrentLoggers();
		while(e.hasMoreElements()) {
			Logger logger = (Logger) e.nextElement();
			appenders = logger.getAllAppenders();
			while(appenders.hasMoreElements()) {
				appender = (Appender) appenders.nextElement();
				if (appender.getClass().getName().endsWith(appenderSuffix)) {
					FileAppender fileAppender = (FileAppender) appender;
					logFile = new LogFileDTO();
					logFile.setAppenderName(appender.getName());
					logFile.setFileName(fileAppender.getFile());
					result.add(logFile);
				}
			}
		}
		
		return result;
	}
	
	public Collection<LogFileDTO> getServerLogFiles() {
		Collection<LogFileDTO> result = new ArrayList<LogFileDTO>();
		// no application server log files are listed
		return result;				
	}
	
	/**
	 * The same path gets a different id on every call, and each entry stays in the map until
	 * redeemed.
	 */
	public synchronized String getUUID(String path) {
		String uuid = UUID.randomUUID().toString();
		oneTimeMap.put(uuid, path);
		return uuid;
	}
	
	public synchronized String getFilePath(String uuid) {
		String path = oneTimeMap.get(uuid);
		// Removing the entry makes the id single-use; an unknown or already redeemed id returns
		// null.
		oneTimeMap.remove(uuid);
		return path;
	}
	
	public byte[] getLogFile(String path) throws IOException {
		// Only paths that resolve to a configured appender file are read; any other path returns
		// null.
		if (path == null || !isKnownLogFile(path)) {
			return null;
		}
		File file = new File(path);
		InputStream in = new FileInputStream(file);
		// The whole file is held in memory at the size it had when length was taken.
		byte[] result = new byte[(int) file.length()];
		
		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than asked, so the loop repeats until the buffer is full or
		// the stream ends; if the file shrank, the tail stays zero.
		while (offset < result.length
				&& (numRead = in.read(result, offset, result.length - offset)) >= 0) {
		    offset += numRead;
		}
		
		in.close();
		return result;
	}

	private boolean isKnownLogFile(String path) throws IOException {
		// Canonical paths let forms such as logs/../logs/app.log or a relative name match the
		// configured file.
		String requested = new File(path).getCanonicalPath();
		Collection<LogFileDTO> logFiles = new ArrayList<LogFileDTO>(getAllLogFiles());
		logFiles.addAll(getServerLogFiles());
		for (LogFileDTO logFile : logFiles) {
			String fileName = logFile.getFileName();
			// Appenders with no file set have a null name and are skipped.
			if (fileName != null && new File(fileName).getCanonicalPath().equals(requested)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Spring calls this after injection, so levels saved in the file are reapplied when the bean
	 * starts.
	 */
	public void afterPropertiesSet() throws Exception {
		this.setLogSettingsFromProperties();
	}
	
}
