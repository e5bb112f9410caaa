/*
 * Declares saving global settings, which returns a DTO, listing all settings and fetching one by
 * numeric id.
 */
package com.brireria.eadministratorconsole.core.service;

import com.brireria.eadministratorconsole.core.dto.GlobalSettingsDTO;

import java.util.Collection;

public interface GlobalSettingsServices {
	GlobalSettingsDTO saveSettings(GlobalSettingsDTO globalSettings);
	Collection<GlobalSettingsDTO> getGlobalSettings();
	GlobalSettingsDTO getById(long id);
}
