package com.brireria.configuration;

import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * Property placeholder configurer that keeps the properties it has read, so that beans can ask it
 * for a setting by name (system properties first or last, as its mode says).
 */
public class VxPropertyConfigurer extends PropertyPlaceholderConfigurer {

	private Properties properties = new Properties();

	private int systemPropertiesMode = SYSTEM_PROPERTIES_MODE_FALLBACK;

	@Override
	protected void processProperties(ConfigurableListableBeanFactory beanFactory, Properties props) throws BeansException {
		super.processProperties(beanFactory, props);
		this.properties = props;
	}

	@Override
	public void setSystemPropertiesMode(int systemPropertiesMode) {
		super.setSystemPropertiesMode(systemPropertiesMode);
		this.systemPropertiesMode = systemPropertiesMode;
	}

	/**
	 * Returns the setting of this name, or null.
	 */
	public String getProperty(String name) {
		return resolvePlaceholder(name, properties, systemPropertiesMode);
	}
}
