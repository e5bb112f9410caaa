package com.brireria.licensing.client;

import java.util.Map;

/**
 * A bean whose use needs licences: it tells the count it needs of each licensed feature.
 */
public interface LicenseProtectedBean {

	Map<String, Integer> getRequiredLicenses();
}
