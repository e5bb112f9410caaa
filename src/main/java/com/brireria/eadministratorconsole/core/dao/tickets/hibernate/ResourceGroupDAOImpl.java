/*
 * Lists every resource group through an unrestricted Hibernate criteria query, relying on
 * BaseDAOImpl for the template and the other persistence operations.
 */
package com.brireria.eadministratorconsole.core.dao.tickets.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.tickets.ResourceGroupDAO;
import com.brireria.eadministratorconsole.model.tickets.ResourceGroup;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;

/**
 * {@inheritDoc} Hibernate based implementation.
 * 
 */
@SuppressWarnings("unchecked")
public class ResourceGroupDAOImpl extends BaseDAOImpl<ResourceGroup> implements ResourceGroupDAO {
	
	/**
	 * {@inheritDoc}.
	 * 
	 * @see ResourceGroupDAO#getAllGroups()
	 */
	@Override
	public Collection<ResourceGroup> getAllGroups() {
		DetachedCriteria criteria = DetachedCriteria.forClass(
				ResourceGroup.class);
		// With no restrictions, only the distinct transformer shapes the result, folding duplicate
		// rows from joins into single groups.
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		return getHibernateTemplate().findByCriteria(criteria);
	}

}
