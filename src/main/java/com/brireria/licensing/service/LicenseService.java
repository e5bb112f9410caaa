/*
 * Service contract for licenses exchanged as DTOs: lookups by feature (optionally with version),
 * id or guid, plus update, delete, import from a named file's content, and building a license
 * request string.
 */
package com.brireria.licensing.service;

import com.brireria.licensing.dto.LicenseDTO;

import java.util.Collection;

public interface LicenseService
{
	public Collection<LicenseDTO> getAll();

	public LicenseDTO getByFeature(String feature);

	public LicenseDTO getByFeature(String feature, String version);

	public LicenseDTO getById(long id);

	public void deleteLicense(LicenseDTO licences);

	public LicenseDTO updateLicense(LicenseDTO licenses);

	public void importLicense(String fileName, String content)  throws Exception;

	public LicenseDTO getGeneratedLicense(String guid);

	public String makeLicenseRequest();
}
