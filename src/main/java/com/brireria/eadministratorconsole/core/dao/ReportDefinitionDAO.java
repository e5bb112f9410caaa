/*
 * Extends ACBaseDAO for ReportDefinition, adding access to a java.sql.Connection, name lookups,
 * and two methods that take connection-registry and report-definition DTOs.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.model.ReportDefinition;
import com.brireria.reports.dto.ReportDefinitionDTO;

import java.sql.Connection;

public interface ReportDefinitionDAO extends ACBaseDAO<ReportDefinition> {
	
	public Connection getConnection();
	
	@Deprecated
	public ReportDefinition getByName(String name);

	public ReportDefinition getByNameAndSystemFlag(String name, boolean systemFlag);
	
	/**
	 * Takes an AcConnectionRegistryDTO, the same argument type as the method of this name in
	 * ReportParameterDAO.
	 */
	public void updateConnectionDetails(AcConnectionRegistryDTO connectionRegistry);
	
	public void replacePasswordPlaceHolderIfNecessary(ReportDefinitionDTO reportDefinitionDTO);
}
