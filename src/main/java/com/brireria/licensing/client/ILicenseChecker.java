package com.brireria.licensing.client;

import com.brireria.licensing.client.dto.LicenseHelperDTO;

import java.util.Collection;

/**
 * Checks the licences the console's protected beans require against the installed ones.
 */
public interface ILicenseChecker {

	String checkLicenses();

	Collection<LicenseHelperDTO> checkLicensesForLicenseHelper();

	Collection<LicenseHelperDTO> checkLicensesForLicenseHelper(String licenseNameWildcard);

	long getMaxDeviceNumberPerLicense();
}
