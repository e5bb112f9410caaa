package com.brireria.eadministratorconsole.core.dao.tickets;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.tickets.Resource;
import com.brireria.eadministratorconsole.model.tickets.ResourceGroup;

import java.util.Collection;

/**
 * DAO for Resource
 * 
 */
public interface ResourceDAO extends BaseDAO<Resource> {
	/**
	 * Method searches all Resource for given Group
	 * 
	 * @param group
	 *            Resource group selected by user
	 * 
	 * @return collection of resources
	 */
	public Collection<Resource> getResourcesByGroup(ResourceGroup group);

}
