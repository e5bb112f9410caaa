/*
 * Declares a contract to fetch settings DTOs for a named group and to save a collection of them.
 */
package com.brireria.eadministratorconsole.core.service;

import com.brireria.eadministratorconsole.core.dto.AcSettingsDTO;

import java.util.Collection;

public interface AcSettingsServices {
	public Collection<AcSettingsDTO> getAcSettingsByGroup(String groupName);

	public Collection<AcSettingsDTO> saveAcSettings(Collection<AcSettingsDTO> settingsAcDTOList);
	

}
