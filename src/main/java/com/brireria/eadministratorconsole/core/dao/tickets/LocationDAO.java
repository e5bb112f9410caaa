package com.brireria.eadministratorconsole.core.dao.tickets;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.tickets.Location;

import java.util.Collection;

/**
 * DAO for Location
 * 
 */
public interface LocationDAO extends BaseDAO<Location> {
	/**
	 * Method to search for all ticket locations.
	 * 
	 * @return collection of locations
	 */
	@Override
	public Collection<Location> getAll();
}
