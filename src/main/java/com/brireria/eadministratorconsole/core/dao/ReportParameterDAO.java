/*
 * Extends ACBaseDAO for ReportParameter and adds a single update that takes an
 * AcConnectionRegistryDTO.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.model.ReportParameter;

public interface ReportParameterDAO extends ACBaseDAO<ReportParameter> {

	public void updateConnectionDetails(AcConnectionRegistryDTO connectionRegistryDTO);
}
