package com.brireria.eadministratorconsole.core.dao.tickets;

import com.brireria.core.dao.BaseDAO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.model.tickets.ResourceGroup;
import com.brireria.eadministratorconsole.model.tickets.TroubleTicket;

import java.util.Collection;

/**
 * DAO for TroubleTicket
 * 
 */
public interface TroubleTicketDAO extends BaseDAO<TroubleTicket> {

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.brireria.core.dao.hibernate.impl.BaseDAOImpl#getFiltered(com.brireria.core.dto.FilterSettingsDTO)
	 */
	public Collection<TroubleTicket> getFiltered(
			Collection<ResourceGroup> groups, FilterSettingsDTO filterSettings);

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.brireria.core.dao.hibernate.impl.BaseDAOImpl#getCount(com.brireria.core.dto.FilterSettingsDTO)
	 */
	public Integer getCount(Collection<ResourceGroup> groups,
			FilterSettingsDTO filterSettings);

	/**
	 * {@inheritDoc}.
	 * 
	 * Collection of groups can be null - then the method is the same as the one
	 * from BaseDAOImpl
	 * 
	 * @see com.brireria.core.dao.hibernate.impl.BaseDAOImpl#getAll()
	 */
	public Collection<TroubleTicket> getAll(Collection<ResourceGroup> groups);
}
