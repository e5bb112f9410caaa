/*
 * Declares one query that returns communication module profile DTOs matching the given filter
 * settings.
 */
package com.brireria.eadministratorconsole.core.service;

import com.brireria.commons.communication.dto.CommunicationModuleProfileDTO;
import com.brireria.core.dto.FilterSettingsDTO;

import java.util.Collection;

public interface NotificationService {

	public Collection<CommunicationModuleProfileDTO> getFiltered(FilterSettingsDTO filterSettings);
	
}
