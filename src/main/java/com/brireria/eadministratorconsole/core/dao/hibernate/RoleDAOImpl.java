/*
 * Reads roles: all of them through a de-duplicating criteria query repeated once after connection
 * or transaction failures, or by name through query by example. It also hands out raw JDBC
 * connections from the session factory's provider.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.RoleDAO;
import com.brireria.eadministratorconsole.model.Role;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.transaction.CannotCreateTransactionException;

public class RoleDAOImpl extends BaseDAOImpl<Role> implements RoleDAO{
	
	
	/**
	 * Overrides the inherited getAll; a failure in the repeated query inside a catch block
	 * propagates uncaught.
	 */
	public Collection<Role> getAll() {
		DetachedCriteria crit = DetachedCriteria.forClass(Role.class);
		// DISTINCT_ROOT_ENTITY keeps one Role per identity even when rows repeat.
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		List<Role> ret = new ArrayList<Role>();
		try {
			ret = (List<Role>) this.getHibernateTemplate().findByCriteria(crit);
		} catch (CannotCreateTransactionException e) {
			e.printStackTrace();
			ret = (List<Role>) this.getHibernateTemplate().findByCriteria(crit);
		}catch (JDBCConnectionException e) {
			e.printStackTrace();
			ret = (List<Role>) this.getHibernateTemplate().findByCriteria(crit);
		}catch (DataAccessResourceFailureException e) {
			e.printStackTrace();
			ret = (List<Role>) this.getHibernateTemplate().findByCriteria(crit);
		}
		
		return ret;
	}
	
	/**
	 * Query by example compares the probe's non-null property values by equality, so the name must
	 * match exactly, and any other non-null defaults of a new Role also constrain the result.
	 */
	public List<Role> getByName(String name) {
		Role role = new Role();
		role.setRole_name(name);
		return (List<Role>) this.getHibernateTemplate().findByExample(role);
	}
	
	/**
	 * Takes a raw JDBC connection from the session factory's provider, outside any Hibernate
	 * session. On SQLException it logs to "fenberen-service" and returns null, so callers must handle
	 * null.
	 */
	public Connection getConnection() {
		SessionFactoryImplementor sfi = (SessionFactoryImplementor) this.getSessionFactory();
		try {
			return sfi.getConnectionProvider().getConnection();
		} catch (SQLException e) {
			Logger.getLogger("fenberen-service").error(e);
			return null;
		}
	}

}
