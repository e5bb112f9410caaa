package com.brireria.eadministratorconsole.core.dao.tickets.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dao.tickets.TroubleTicketDAO;
import com.brireria.eadministratorconsole.model.tickets.ResourceGroup;
import com.brireria.eadministratorconsole.model.tickets.TroubleTicket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * {@inheritDoc} Hibernate based implementation.
 * 
 */
@SuppressWarnings("unchecked")
public class TroubleTicketDAOImpl extends BaseDAOImpl<TroubleTicket> implements
		TroubleTicketDAO {

	/**
	 * Operator code that marks a group condition. fixFilterSettings writes it, and setupCriteria
	 * looks for it to add the rule for tickets without a parent device.
	 */
	private static final int GROUP_CONTEXT_ID_EQ = 700500;

	/**
	 * Method adding filter conditions to conditions provided in settings basing
	 * on user hierarchy
	 * 
	 * @param filterSettings
	 *            filter settings provided in search form or null if there are
	 *            no
	 * @param groups
	 *            groups restriction which should apply to conditions
	 * @return Updated filter settings to be passed to search query
	 */
	private FilterSettingsDTO fixFilterSettings(
			FilterSettingsDTO filterSettings, Collection<ResourceGroup> groups) {

		// A null settings object is replaced, so group conditions still have somewhere to go.
		if (filterSettings == null) {
			filterSettings = new FilterSettingsDTO();
		}

		Collection<BaseFilterConditionDTO> filterConditions = filterSettings
				.getFilterConditions();

		if (filterConditions == null) {
			filterConditions = new ArrayList<BaseFilterConditionDTO>();
		}

		// Adding filter conditions basing on hierarchy
		if (groups != null && groups.size() > 0) {
			// One condition is added per group, each comparing parentDevice.group.groupId with
			// that group's id.
			for (ResourceGroup group : groups) {
				filterConditions.add(new BaseFilterConditionDTO(
						"parentDevice.group.groupId", GROUP_CONTEXT_ID_EQ,
						group.getGroupId()));
			}
		}

		// Applying only when there are no previous conditions
		if (filterSettings.getFilterConditions() == null) {
			// A list already present is the one the conditions were added to, so only a newly
			// created list is set here.
			filterSettings.setFilterConditions(filterConditions);
		}

		return filterSettings;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * Collection of groups can be null - then the method is the same as the one
	 * from BaseDAOImpl
	 * 
	 * @see TroubleTicketDAO#getAll(Collection)
	 */
	@Override
	public Collection<TroubleTicket> getAll(Collection<ResourceGroup> groups) {
		if (groups != null && groups.size() > 0) {
			// Only a non-empty group list goes through the group filter; a null or empty list
			// returns every ticket.
			return getFiltered(groups, new FilterSettingsDTO());
		} else {
			return getAll();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see TroubleTicketDAO#getFiltered(Collection, FilterSettingsDTO)
	 */
	@Override
	public Collection<TroubleTicket> getFiltered(
			Collection<ResourceGroup> groups, FilterSettingsDTO filterSettings) {
		if (groups != null && groups.size() > 0) {
			// The caller's settings object may be changed by fixFilterSettings.
			return getFiltered(fixFilterSettings(filterSettings, groups));
		} else {
			return getFiltered(filterSettings);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see TroubleTicketDAO#getCount(Collection, FilterSettingsDTO)
	 */
	@Override
	public Integer getCount(Collection<ResourceGroup> groups,
			FilterSettingsDTO filterSettings) {
		if (groups != null && groups.size() > 0) {
			return getCount(fixFilterSettings(filterSettings, groups));
		} else {
			return getCount(filterSettings);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param session
	 * @param c
	 * @param fs
	 * @see com.brireria.core.dao.hibernate.impl.BaseDAOImpl#setupCriteria(org.hibernate.Session,
	 *      java.lang.Class,
	 *      com.brireria.core.dto.FilterSettingsDTO)
	 */
	@Override
	public Criteria setupCriteria(Session session, Class c,
			FilterSettingsDTO fs) {

		// Builds the base criteria with a fresh alias map.
		Criteria criteria = setupCriteria(session, c, fs, new HashMap());

		// Tickets without a parent device also match the group condition
		if (fs != null && fs.getFilterConditions() != null) {
			Collection<Object> groupIds = new ArrayList<Object>();
			for (Object condition : fs.getFilterConditions()) {
				BaseFilterConditionDTO cfc = (BaseFilterConditionDTO) condition;
				if (cfc.getOperator() == GROUP_CONTEXT_ID_EQ) {
					groupIds.add(cfc.getValue());
				}
			}
			if (!groupIds.isEmpty()) {

				// Tickets with no parent device also pass the group condition. A ticket matches
				// when its device belongs to any one of the group conditions found.
				criteria.add(Restrictions
						.or(Restrictions
								.isNull("parentDevice"), Restrictions.in(
								"parentDevice.group.groupId", groupIds)));
			}
		}

		return criteria;
	}

	/**
	 * Sets the last modification date before saving the ticket.
	 * 
	 * @see com.brireria.core.dao.hibernate.impl.BaseDAOImpl#saveObject(java.lang.Object)
	 */
	@Override
	public TroubleTicket saveObject(TroubleTicket object) {
		// Set on every save and overwrites any value the caller gave.
		object.setLastModification(new Date());
		return super.saveObject(object);
	}

}
