/*
 * Answers assignment lookups by building a Hibernate DetachedCriteria on Assignment and running it
 * through the template inherited from BaseDAOImpl. Each query filters on the troubleTicket or user
 * property, and getByUserDate also keeps only assignments whose period overlaps the requested
 * range.
 */
package com.brireria.eadministratorconsole.core.dao.tickets.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.tickets.AssignmentDAO;
import com.brireria.eadministratorconsole.model.User;
import com.brireria.eadministratorconsole.model.tickets.Assignment;
import com.brireria.eadministratorconsole.model.tickets.TroubleTicket;

import java.util.Collection;
import java.util.Date;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Expression;

/**
 * {@inheritDoc} Hibernate based implementation.
 * 
 */
@SuppressWarnings("unchecked")
public class AssignmentDAOImpl extends BaseDAOImpl<Assignment> implements
		AssignmentDAO {

	/**
	 * {@inheritDoc}
	 * 
	 * @see AssignmentDAO#getByTroubleTicket(TroubleTicket)
	 */
	@Override
	public Collection<Assignment> getByTroubleTicket(
			TroubleTicket troubleTicket) {
		DetachedCriteria criteria = DetachedCriteria.forClass(
			Assignment.class);
		criteria.add(Expression.eq("troubleTicket", troubleTicket));
		return getHibernateTemplate().findByCriteria(criteria);
	}

	@Override
	public Collection<Assignment> getByUser(User user) {
		DetachedCriteria criteria = DetachedCriteria.forClass(
				Assignment.class);
		// DISTINCT_ROOT_ENTITY merges duplicate root rows that joined associations can produce, so
		// each assignment appears once in the result.
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		criteria.add(Expression.eq("user",user));
		return getHibernateTemplate().findByCriteria(criteria);
	}
	
	@Override
	public Collection<Assignment> getAllAssg() {
		DetachedCriteria criteria = DetachedCriteria.forClass(
				Assignment.class);
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		return getHibernateTemplate().findByCriteria(criteria);
	}

	@Override
	public Collection<Assignment> getByUserDate(User user,Date from, Date to) {
		DetachedCriteria criteria = DetachedCriteria.forClass(
				Assignment.class);
		criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		criteria.add(Expression.eq("user",user));
		// Together with the next line this is an inclusive overlap test: start <= to and end >=
		// from. For a range of 10 to 20, an assignment from 5 to 12 matches (5 <= 20, 12 >= 10),
		// one ending exactly at 10 still matches, and one from 21 to 25 fails because 21 > 20.
		criteria.add(Expression.le("startDate",to));
		criteria.add(Expression.ge("endDate",from));
		return getHibernateTemplate().findByCriteria(criteria);
	}

}
