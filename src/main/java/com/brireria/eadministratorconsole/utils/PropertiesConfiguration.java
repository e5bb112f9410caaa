/*
 * Keeps process-wide configuration in static fields: a Properties store with get and set access,
 * the servlet context and the language resource bundles found on the classpath. init stores the
 * context, scans for bundles and publishes the list as the context attribute languages.
 * getAbsolutePath needs init to have run first, and getLanguages and getResourceBundle need init
 * or loadLanguagesList; before that, their static fields are still null.
 */
package com.brireria.eadministratorconsole.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

public class PropertiesConfiguration {
	private final static Logger logger = Logger.getLogger(PropertiesConfiguration.class);
	private static Properties properties = new Properties();
	private static ServletContext servletContext;
	private static List<LanguageResourceBundle> resourceBundles;
	private static Map<String, LanguageResourceBundle> resourceBundleMap;
	
	public static void setProperty(String key, String value) {
		properties.put(key, value);
	}
	
	public static String getProperty(String key) {
		return properties.getProperty(key);
	}
	
	public static String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
	
	public static void init(ServletContext servletContext) {
		PropertiesConfiguration.servletContext = servletContext;
		loadLanguagesList();
		servletContext.setAttribute("languages", resourceBundles);
	}
	
	public static ServletContext getServletContext() {
		return servletContext;
	}
	
	/**
	 * Tries one resource for each ISO language code and builds both the list and the map anew on
	 * every call. English uses the file without a suffix, while for example de maps to
	 * /language/eAdministratorConsole_de.properties.
	 */
	public static void loadLanguagesList() {
		resourceBundleMap = new HashMap<>();
		resourceBundles = new ArrayList<>();
		for (String code : Locale.getISOLanguages()) {
			String resourceName;
			if (code.equals("en")) {
				resourceName = String.format("/language/eAdministratorConsole.properties");
			} else {
				resourceName = String.format("/language/eAdministratorConsole_%s.properties", code);
			}
			InputStream is = PropertiesConfiguration.class.getResourceAsStream(resourceName);
			
			if (is != null) {
				try {
					Properties props = new Properties();
					
					props.load(is);
				
					// The display name comes from the bundle's own language property and falls
					// back to the code itself when that property is absent.
					LanguageResourceBundle rb = new LanguageResourceBundle(code, props.getProperty("language", code), props);
					
					resourceBundles.add(rb);
					resourceBundleMap.put(code, rb);
					
					logger.info("Loaded resource bundle for lang: " + code);
					
				} catch (Exception ex) {
					logger.info("Failed to load language resource bundle: " + resourceName);
				}
				// This close sits outside the load try, so the stream is closed whether loading
				// worked or not.
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
	}
	
	public static Collection<LanguageResourceBundle> getLanguages() {
		return resourceBundles;
	}
	
	public static LanguageResourceBundle getResourceBundle(String langCode) {
		// Returns null for a code that has no loaded bundle.
		return resourceBundleMap.get(langCode);
	}
	
	public static class LanguageResourceBundle {
		private final String langCode;
		private final String langName;
		private final Properties props;
		
		public LanguageResourceBundle(String langCode, String langName, Properties props) {
			this.langCode = langCode;
			this.langName = langName;
			this.props = props;
		}

		public String getLangCode() {
			return langCode;
		}

		public String getLangName() {
			return langName;
		}

		public Properties getProps() {
			return props;
		}
	}
	
	public static String getAbsolutePath(String relativePath){
		return servletContext.getRealPath(relativePath);
	}
}
