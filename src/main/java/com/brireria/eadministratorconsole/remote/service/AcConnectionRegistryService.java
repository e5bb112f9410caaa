/*
 * Declares a registry of named data-source connections, added from a name and Properties and read
 * back as DTOs.
 */
package com.brireria.eadministratorconsole.remote.service;

import com.brireria.commons.updater.reports.DataSourceInstaller;
import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;

import java.util.Collection;
import java.util.Properties;

public interface AcConnectionRegistryService extends DataSourceInstaller {
	
	public void add(String name, Properties dataSourceProperties);
	
	public Collection<AcConnectionRegistryDTO> getAll();
	
	public AcConnectionRegistryDTO get(String id);
	
	public AcConnectionRegistryDTO getWithPassword(String id);
	
	/**
	 * Takes a name rather than an id and returns a String, not a DTO.
	 */
	public String getAggregated(String name);

}
