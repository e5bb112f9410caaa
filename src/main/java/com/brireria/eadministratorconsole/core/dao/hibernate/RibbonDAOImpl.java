/*
 * Overrides getAll for ribbons with a criteria query that keeps one object per root entity and
 * repeats itself once after a connection or transaction failure.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.RibbonDAO;
import com.brireria.eadministratorconsole.model.Ribbon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.transaction.CannotCreateTransactionException;

public class RibbonDAOImpl extends BaseDAOImpl<Ribbon> implements RibbonDAO{

	public Collection<Ribbon> getAll() {
		DetachedCriteria crit = DetachedCriteria.forClass(Ribbon.class);
		// Collapses repeated root rows to one Ribbon each.
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		List<Ribbon> ret = new ArrayList<Ribbon>();
		try {
			ret = (List<Ribbon>) this.getHibernateTemplate().findByCriteria(crit);
		} catch (CannotCreateTransactionException e) {
			e.printStackTrace();
			// Single retry; an exception from this repeat is not caught and reaches the caller.
			ret = (List<Ribbon>) this.getHibernateTemplate().findByCriteria(crit);
		} catch (JDBCConnectionException e) {
			e.printStackTrace();
			ret = (List<Ribbon>) this.getHibernateTemplate().findByCriteria(crit);
		}catch (DataAccessResourceFailureException e) {
			e.printStackTrace();
			ret = (List<Ribbon>) this.getHibernateTemplate().findByCriteria(crit);
		}
		
		return ret;
	}

}
