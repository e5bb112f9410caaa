/*
 * Extends BaseDAO for AcSettings with two group-scoped queries, one returning entities as a List
 * and one returning java.util.Properties, plus a method that takes the DTO form.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.core.dto.AcSettingsDTO;
import com.brireria.eadministratorconsole.model.AcSettings;

import java.util.List;
import java.util.Properties;

public interface AcSettingsDAO extends BaseDAO<AcSettings> {
	
	public List<AcSettings> getByGroupId(String groupId);

	/**
	 * Takes the same String groupId as getByGroupId but gives the result as a Properties object
	 * instead of a List.
	 */
	public Properties getAcSettingsAsPropertiesByGroup(String groupId);
	
	public void replacePasswordPlaceHolderIfNecessary(AcSettingsDTO acSettingsDTO);
}
