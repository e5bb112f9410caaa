/*
 * Finds the resources belonging to one resource group with a Hibernate criteria query, reusing the
 * template and the rest of the basic operations from BaseDAOImpl.
 */
package com.brireria.eadministratorconsole.core.dao.tickets.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.tickets.ResourceDAO;
import com.brireria.eadministratorconsole.model.tickets.Resource;
import com.brireria.eadministratorconsole.model.tickets.ResourceGroup;

import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Expression;

/**
 * {@inheritDoc} Hibernate based implementation.
 * 
 */
@SuppressWarnings("unchecked")
public class ResourceDAOImpl extends BaseDAOImpl<Resource> implements ResourceDAO {
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see ResourceDAO#getResourcesByGroup(ResourceGroup)
	 */
	@Override
	public Collection<Resource> getResourcesByGroup(ResourceGroup group) {
		DetachedCriteria criteria = DetachedCriteria.forClass(
				Resource.class);
		// Removes duplicate Resource rows that joined associations could produce, so each resource
		// is returned once.
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		// The group is matched by entity equality on the resourceGroup property.
		criteria.add(Expression.eq("resourceGroup", group));
		return getHibernateTemplate().findByCriteria(criteria);
	}

}
