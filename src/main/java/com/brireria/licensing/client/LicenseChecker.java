/*
 * Gathers the license requirements of every LicenseProtectedBean in the Spring context and asks
 * RemoteLicenseService which of them are installed. Spring must call setApplicationContext and
 * setRemoteLicenseService before any check runs, because every check reads ctx and
 * remoteLicenseService. All three checks build the same merged map of required licenses.
 * checkLicenses formats the service's reply as a string, while the other two return the service's
 * DTO collection unchanged.
 */
package com.brireria.licensing.client;

import com.brireria.licensing.client.dto.LicenseHelperDTO;
import com.brireria.licensing.remote.RemoteLicenseService;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class LicenseChecker implements ApplicationContextAware, ILicenseChecker {
	private ApplicationContext ctx;

	private RemoteLicenseService remoteLicenseService;

	protected Logger logger = Logger.getLogger(this.getClass());

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.ctx = applicationContext;

	}

	/**
	 * Value written in place of a license whose reported value is empty.
	 */
	private final String LICENSE_NOT_LOADED_OR_NOT_EXISTS = "LICENSE_NOT_LOADED_OR_NOT_EXISTS";

	public String checkLicenses() {
		logger.debug("start");

		String redValues = "";
		Set<Entry<String, String>> redSet;

		@SuppressWarnings("rawtypes")
		Map licences = new HashMap<String, String>();
		Map beansOfType = ctx.getBeansOfType(LicenseProtectedBean.class);

		logger.debug("beans extracted");

		Iterator beanIterator = beansOfType.values().iterator();
		LicenseProtectedBean bean;
		while (beanIterator.hasNext()) {
			bean = (LicenseProtectedBean) beanIterator.next();
			logger.debug("processing " + bean.toString());

			// putAll merges the maps from all beans. When two beans use the same key, the bean
			// iterated later wins, and getBeansOfType decides that order.
			licences.putAll(bean.getRequiredLicenses());
		}

		logger.debug("starting remote call");

		// The reply is a raw Map; its entries are cast to String below, so a non-String key or
		// value throws ClassCastException.
		Map red = remoteLicenseService.consumeInstalledLicences(licences);

		logger.debug("remote call ok");

		redSet = red.entrySet();
		String key, value;
		for (Entry<String, String> entry : redSet) {
			key = (String) entry.getKey();
			value = (String) entry.getValue();
			// A null value throws NullPointerException here.
			if (value.equals("")) {
				value = LICENSE_NOT_LOADED_OR_NOT_EXISTS;
			}

			// Builds key=value; pairs in the reply map's order. For example {A=ok, B=""} gives
			// "A=ok;B=LICENSE_NOT_LOADED_OR_NOT_EXISTS;", and an empty reply gives "".
			redValues = redValues.concat(key + "=" + value + ";");
		}

		logger.debug("returning " + redValues);

		return redValues;
	}

	public Collection<LicenseHelperDTO> checkLicensesForLicenseHelper() {
		logger.debug("start");

		@SuppressWarnings("rawtypes")
		Map licenses = new HashMap<String, String>();
		Map beansOfType = ctx.getBeansOfType(LicenseProtectedBean.class);

		logger.debug("beans extracted");

		Iterator beanIterator = beansOfType.values().iterator();
		LicenseProtectedBean bean;
		while (beanIterator.hasNext()) {
			bean = (LicenseProtectedBean) beanIterator.next();
			logger.debug("processing " + bean.toString());
			licenses.putAll(bean.getRequiredLicenses());
		}
		logger.debug("starting remote call");

		Collection<LicenseHelperDTO> red = remoteLicenseService
				.consumeInstalledLicencesForLicenseHelper(licenses);

		logger.debug("remote call ok");

		return red;
	}

	/**
	 * Gathers licenses the same way as the no-argument version and passes the wildcard to the
	 * service unchanged.
	 */
	public Collection<LicenseHelperDTO> checkLicensesForLicenseHelper(
			String licenseNameWildcard) {
		logger.debug("start");

		@SuppressWarnings("rawtypes")
		Map licenses = new HashMap<String, String>();
		Map beansOfType = ctx.getBeansOfType(LicenseProtectedBean.class);

		logger.debug("beans extracted");

		Iterator beanIterator = beansOfType.values().iterator();
		LicenseProtectedBean bean;
		while (beanIterator.hasNext()) {
			bean = (LicenseProtectedBean) beanIterator.next();
			logger.debug("processing " + bean.toString());
			licenses.putAll(bean.getRequiredLicenses());
		}
		logger.debug("starting remote call");

		Collection<LicenseHelperDTO> red = remoteLicenseService
				.consumeInstalledLicencesForLicenseHelper(licenses,
						licenseNameWildcard);

		logger.debug("remote call ok");

		return red;
	}

	/**
	 * @param remoteLicenseService
	 *            the remoteLicenseService to set
	 */
	public void setRemoteLicenseService(
			RemoteLicenseService remoteLicenseService) {
		this.remoteLicenseService = remoteLicenseService;
	}

	public long getMaxDeviceNumberPerLicense() {
		return remoteLicenseService.getMaxDeviceNumberPerLicense();
	}

}
