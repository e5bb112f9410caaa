/*
 * Reads and writes global settings through GlobalSettingsDAO, mapping between entities and DTOs
 * with the inherited mapper. The DAO comes in through the setter and must be set before any call.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.eadministratorconsole.core.dao.GlobalSettingsDAO;
import com.brireria.eadministratorconsole.core.dto.GlobalSettingsDTO;
import com.brireria.eadministratorconsole.core.service.GlobalSettingsServices;
import com.brireria.eadministratorconsole.model.GlobalSettings;

import java.util.Collection;

/**
 * Implementation of {@link GlobalSettingsServices}
 * 
 */
public class GlobalSettingsServicesImpl extends BaseServices implements GlobalSettingsServices {

    private GlobalSettingsDAO globalSettingsDao;

    public Collection<GlobalSettingsDTO> getGlobalSettings() {
        try {
            // Returns null, not an empty collection, when the DAO gives null. A RuntimeException
            // from the DAO or the mapping is logged and rethrown unchanged.
            Collection<GlobalSettings> timeWindowSettingslObjects = globalSettingsDao.getAll();
            Collection<GlobalSettingsDTO> timeWindowSettingsDTO = null;
            if (timeWindowSettingslObjects != null) {
                timeWindowSettingsDTO =
                    convertCollection(timeWindowSettingslObjects, GlobalSettingsDTO.class);
            }

            return timeWindowSettingsDTO;
        } catch (RuntimeException e) {
            logger.error(e, e);
            throw e;
        }
    }

    public GlobalSettingsDTO getById(long id) {
        // The entity goes to the mapper with no null check.
        GlobalSettings settings = globalSettingsDao.getById(id);
        return (GlobalSettingsDTO) getMapperIF().map(settings, GlobalSettingsDTO.class);
    }

    public GlobalSettingsDTO saveSettings(GlobalSettingsDTO dto) {
        GlobalSettings globalSettings = (GlobalSettings) getMapperIF().map(dto, GlobalSettings.class);
        globalSettingsDao.save(globalSettings);
        // The returned DTO is mapped from the saved entity, so it carries whatever save changed on
        // that entity.
        dto = (GlobalSettingsDTO) getMapperIF().map(globalSettings, GlobalSettingsDTO.class);
        return dto;
    }

    public GlobalSettingsDAO getGlobalSettingsDao() {
        return globalSettingsDao;
    }

    public void setGlobalSettingsDao(GlobalSettingsDAO globalSettingsDao) {
        this.globalSettingsDao = globalSettingsDao;
    }

}
