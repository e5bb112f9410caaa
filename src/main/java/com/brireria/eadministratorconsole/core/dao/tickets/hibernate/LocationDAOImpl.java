package com.brireria.eadministratorconsole.core.dao.tickets.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.tickets.LocationDAO;
import com.brireria.eadministratorconsole.model.tickets.Location;

/**
 * {@inheritDoc} Hibernate based implementation.
 * 
 */
@SuppressWarnings("unchecked")
public class LocationDAOImpl extends BaseDAOImpl<Location> implements
		LocationDAO {

}
