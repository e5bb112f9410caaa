/*
 * Extends BaseDAO for AcPlugin and adds a single lookup that returns one AcPlugin for a String
 * name.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.AcPlugin;

public interface AcPluginDAO extends BaseDAO<AcPlugin> {

	/**
	 * Returns plugin with given name
	 */
	public AcPlugin getPluginByName(String name);

}
