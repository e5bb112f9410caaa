/*
 * Reads and writes grouped name/value settings through AcSettingsDAO, converting between
 * AcSettings entities and AcSettingsDTO objects with the inherited convertCollection. At startup
 * Spring calls afterPropertiesSet, which finds the ssoServerAddress row in the ssoSettings group
 * and, if its value holds the [PORT] token, puts defaultSsoPort in its place and saves the row.
 * The volatile initialized flag is set only after that attempt, whether it worked or not.
 * getSettings blocks until the flag is set, so its callers read settings only after the startup
 * rewrite has been tried.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.eadministratorconsole.core.dao.AcSettingsDAO;
import com.brireria.eadministratorconsole.core.dto.AcSettingsDTO;
import com.brireria.eadministratorconsole.core.service.AcSettingsServices;
import com.brireria.eadministratorconsole.model.AcSettings;
import com.brireria.usercontrol.service.SettingsService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

public class AcSettingsServicesImpl extends BaseServices implements
		AcSettingsServices, SettingsService, InitializingBean {

	private AcSettingsDAO acSettingsDao;

	public AcSettingsDAO getAcSettingsDao() {
		return acSettingsDao;
	}

	public void setAcSettingsDao(AcSettingsDAO acSettingsDao) {
		this.acSettingsDao = acSettingsDao;
	}

	public AcSettingsServicesImpl() {
	}

	@Override
	public Collection<AcSettingsDTO> getAcSettingsByGroup(String group) {
		Collection<AcSettings> acSettings = acSettingsDao.getByGroupId(group);
		return convertCollection(acSettings, AcSettingsDTO.class);
	}

	@Override
	public Collection<AcSettingsDTO> saveAcSettings(
			Collection<AcSettingsDTO> settingsDto) {
		// The DTOs are converted to entities first, and the same entity objects are converted back
		// after saving, so the returned DTOs reflect the entities as they stand after save.
		Collection<AcSettings> acSettings = convertCollection(settingsDto,
				AcSettings.class);
		for (AcSettings acSetting : acSettings) {
			acSettingsDao.save(acSetting);
			// Flushing inside the loop pushes each row to the database before the next one is
			// saved, rather than once at the end.
			acSettingsDao.sessionFlush();
		}
		return convertCollection(acSettings, AcSettingsDTO.class);
	}

	@Override
	public Map<String, String> getSettings(String groupName) {
		// Returned empty if the thread is interrupted while waiting.
		final HashMap<String, String> paramsMap = new HashMap<>();

		// wait until the default SSO configuration has been applied
		while (!initialized) {
			try {
				// Polls once a second with no timeout, so a call made before afterPropertiesSet
				// finishes waits for as long as that takes.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				logger.warn(e, e);
				// Catching InterruptedException clears the thread's interrupt status; setting it
				// again lets the caller still see the interrupt.
				Thread.currentThread().interrupt();
				return paramsMap;
			}
		}

		Collection<AcSettings> params = acSettingsDao.getByGroupId(groupName);
		if (params != null && !params.isEmpty()) {
			for (AcSettings param : params) {
				// Rows with a null or empty name are skipped; null values are kept. For duplicate
				// names the later row in the collection wins, because put overwrites.
				if (param.getParam_name() != null
						&& !param.getParam_name().isEmpty()) {
					paramsMap.put(param.getParam_name(), param.getParam_value());
				}
			}
		}

		return paramsMap;
	}

	public static final String SSO_SETTINGS = "ssoSettings";
	private String defaultSsoPort;
	/**
	 * Volatile so that the write in afterPropertiesSet is seen by threads polling in getSettings.
	 */
	private volatile boolean initialized = false;

	@Override
	public void afterPropertiesSet() throws Exception {
		// Any failure, including an empty ssoSettings group, is only logged; the flag is set
		// afterwards regardless, so waiting callers are released even when the rewrite fails.
		try {
			applyDefaultSsoConfiguration();
		} catch (Throwable e) {
			logger.error(e, e);
		}

		initialized = true;
	}

	public void setDefaultSsoPort(String defaultSsoPort) {
		this.defaultSsoPort = defaultSsoPort;
	}

	public String getDefaultSsoPort() {
		return defaultSsoPort;
	}

	private void applyDefaultSsoConfiguration() throws Exception {
		final Collection<AcSettings> params = acSettingsDao
				.getByGroupId(SSO_SETTINGS);

		if (params != null && !params.isEmpty()) {
			boolean configured = false;

			ArrayList<AcSettings> toSave = new ArrayList<AcSettings>();

			// Only the first row named ssoServerAddress is looked at, because the loop breaks
			// there; toSave therefore holds at most one row.
			for (AcSettings param : params) {
				if ("ssoServerAddress".equals(param.getParam_name())) {
					configured = true;

					if (applyDefaultPort(param)) {
						toSave.add(param);
					}

					break;
				}
			}

			if (!configured) {
				logger.warn("ssoServerAddress not found, cannot apply default configuration");
			}

			if (!toSave.isEmpty()) {
				logger.debug("applying new config");
				for (AcSettings s : toSave) {
					acSettingsDao.save(s);
					acSettingsDao.sessionFlush();
				}
			}

			logger.debug("all work completed OK");
		} else {
			// A null or empty group is treated as an error, which afterPropertiesSet catches and
			// logs.
			throw new Exception(SSO_SETTINGS
					+ " empty , cannot apply default configuration");
		}
	}

	private boolean applyDefaultPort(AcSettings param) {
		boolean toSave = false;

		final String value = param.getParam_value();

		logger.debug("ssoServerAddress fully configured to " + value);

		// Example: with defaultSsoPort 8443, a value of host:[PORT]/sso becomes host:8443/sso, and
		// every occurrence of the token is replaced. A value without the token is left unchanged
		// and not saved.
		if (value != null && value.contains("[PORT]")) {
			final String newVal = value.replace("[PORT]", defaultSsoPort);
			logger.info("new ssoServerAddress configured to " + newVal);
			param.setParam_value(newVal);
			toSave = true;
		}

		return toSave;
	}
}
