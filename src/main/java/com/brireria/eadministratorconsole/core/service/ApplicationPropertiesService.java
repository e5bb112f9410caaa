/*
 * Declares a single no-argument lookup that returns the application properties DTO.
 */
package com.brireria.eadministratorconsole.core.service;

import com.brireria.eadministratorconsole.core.dto.ApplicationPropertiesDTO;

public interface ApplicationPropertiesService {

	public ApplicationPropertiesDTO getApplicationProperties();
	
}
