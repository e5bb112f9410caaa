package com.brireria.licensing.remote;

import com.brireria.licensing.client.dto.LicenseHelperDTO;

import java.util.Collection;
import java.util.Map;

/**
 * The licence service as the license checker calls it: the required counts of features against
 * the installed licences.
 */
public interface RemoteLicenseService {

	Map<String, String> consumeInstalledLicences(Map<String, Integer> request);

	Collection<LicenseHelperDTO> consumeInstalledLicencesForLicenseHelper(Map<String, Integer> request);

	Collection<LicenseHelperDTO> consumeInstalledLicencesForLicenseHelper(Map<String, Integer> request, String currentVersion);

	long getMaxDeviceNumberPerLicense();
}
