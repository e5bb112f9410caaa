/*
 * Spring calls afterPropertiesSet after injecting acId, so the system property is already set when
 * LogUtils reloads the logging configuration.
 */
package com.brireria.eadministratorconsole.configuration;

import com.brireria.eadministratorconsole.utils.LogUtils;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Sets the ac.id system property and reconfigures log4j from log4j.xml.
 */
public class LogConfigExtension implements InitializingBean {

	private static final Logger logger = Logger.getLogger(LogConfigExtension.class);
	
	private String acId;
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// System.setProperty rejects null values, so a missing acId is stored as an empty string.
		if (acId != null){
			System.setProperty("ac.id", this.acId);
		} else {
			System.setProperty("ac.id", "");
		}
		
		// A failed reload is only logged, so the bean still initializes and the previous log
		// configuration stays in effect.
		try {
			LogUtils.configureLog4j("log4j.xml");
		} catch (Throwable e){
			logger.error("An error occured while reconfiguring log4j.", e);
		}

	}

	public String getAcId() {
		return acId;
	}

	public void setAcId(String acId) {
		this.acId = acId;
	}

}
