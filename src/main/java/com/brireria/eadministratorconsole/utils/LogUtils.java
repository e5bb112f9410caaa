package com.brireria.eadministratorconsole.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.core.io.ClassPathResource;

/**
 * Containing log configuration functionality
 * 
 */
public class LogUtils {

	protected static Logger LOGGER = Logger.getLogger(LogUtils.class);

	/**
	 * Configures the Log4j using {@link DOMConfigurator}
	 * 
	 * @param envVar
	 *            environment variable to look at (if it is set to "true")
	 * @param logPath
	 *            classpath location of the log4j XML configuration
	 * @return true if is enabled, false if is disabled
	 */
	public static boolean configureLog4j(String envVar, String logPath) {
		// Wraps the single variable so both overloads share one rule.
		String[] var = { envVar };
		return configureLog4j(var, logPath);
	}

	/**
	 * Configures the Log4j using {@link DOMConfigurator}
	 * 
	 * @param envVars
	 *            array of environment variable to look at (if it is set to "true")
	 * @param logPath
	 *            classpath location of the log4j XML configuration
	 * @return true if is enabled, false if is disabled
	 */
	public static boolean configureLog4j(String[] envVars, String logPath) {
		boolean ret = false;
		// With a null argument nothing is configured and false is returned.
		if ((envVars != null) && (logPath != null)) {
			Map<String, String> map = System.getenv();
			for (String var : envVars) {
				if (map.containsKey(var)) {
					// Any one variable equal to "true", in any case, turns logging on; missing
					// variables are ignored.
					ret |= map.get(var).toLowerCase().equals("true");
				}
			}
		} else {
			LOGGER.error("null argument given");
			return ret;
		}
		if (ret) {
			try {
				configureLog4j(logPath);
			} catch (Throwable e) {
				LOGGER.error(e.getMessage());
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Configures the Log4j using {@link DOMConfigurator}
	 * 
	 * @param logPath
	 *            classpath location of the log4j XML configuration
	 * @throws FileNotFoundException
	 *             if the configuration resource does not exist
	 */
	public static void configureLog4j(String logPath) throws FileNotFoundException {
		if (logPath == null) {
			LOGGER.error("null argument given");
			return;
		}
		// The path is resolved against the classpath root.
		ClassPathResource log = new ClassPathResource(logPath);
		if ((log == null) || (!log.exists())) {
			throw new FileNotFoundException("File not found: " + logPath);
		}

		URL url = null;
		try {
			url = log.getURL();
		} catch (IOException e) {
			LOGGER.error(e);
		}

		LOGGER.trace("use new url:" + url.toString());
		DOMConfigurator.configure(url);
	}
}
