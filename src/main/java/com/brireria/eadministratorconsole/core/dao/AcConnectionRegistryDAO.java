/*
 * Data access contract for AcConnectionRegistry entities, inheriting the generic BaseDAO
 * operations and adding one method that works on the DTO form.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.model.AcConnectionRegistry;

public interface AcConnectionRegistryDAO extends BaseDAO<AcConnectionRegistry>{
	
	/**
	 * Takes the DTO rather than the entity and returns void, so callers see its effect only
	 * through the DTO argument or other side effects.
	 */
	public void replacePasswordPlaceHolderIfNecessary(AcConnectionRegistryDTO acConnectionRegistry);
}
