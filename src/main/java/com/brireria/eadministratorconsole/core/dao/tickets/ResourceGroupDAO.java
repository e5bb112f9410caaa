package com.brireria.eadministratorconsole.core.dao.tickets;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.tickets.ResourceGroup;

import java.util.Collection;

/**
 * DAO for ResourceGroup
 * 
 */
public interface ResourceGroupDAO extends BaseDAO<ResourceGroup> {
	/**
	 * Method searches all resource groups saved in database.
	 * 
	 * @return collection of resource groups
	 */
	public Collection<ResourceGroup> getAllGroups();

}
