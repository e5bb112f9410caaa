/*
 * Generic Hibernate data access for entities of type T, built on BaseDAOImpl. Criteria lookups go
 * through findObjectsByCriteria or its untyped twin, and either one retries the query once when it
 * fails with a connection or transaction-creation error. findSingleObjectByCriteria builds on the
 * typed lookup and keeps only the first hit. The HQL helpers run a query supplied by the caller
 * inside a HibernateTemplate callback, bind one string as positional parameter 0, and pass any
 * DataAccessException to processAndThrowException.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.BaseDAO;
import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.ACBaseDAO;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.transaction.CannotCreateTransactionException;

/**
 * Base DAO implementation.
 */
/**
 * @param <T>
 *            Any class for which this DAO is created.
 */
public class ACBaseDAOImpl<T extends Serializable> extends BaseDAOImpl<T>
    implements BaseDAO<T>, ACBaseDAO<T> {

  /**
   * Runs the criteria query, retrying once on a connection failure.
   */
  @Override
  protected Collection<T> findObjectsByCriteria(final DetachedCriteria crtr) {
    @SuppressWarnings("unchecked")
    Collection<T> objects = new ArrayList<T>();
    // Only the three connection-related exception types trigger a retry, and only one retry. The
    // second findByCriteria call sits outside any try, so a repeated failure propagates to the
    // caller. Any other exception propagates from the first attempt.
    try {
      objects = getHibernateTemplate().findByCriteria(crtr);
    } catch (CannotCreateTransactionException ex) {
      // The failure is only printed to standard error, and the retry below runs at once with no
      // delay.
      ex.printStackTrace();
      objects = getHibernateTemplate().findByCriteria(crtr);
    } catch (JDBCConnectionException ex) {
      ex.printStackTrace();
      objects = getHibernateTemplate().findByCriteria(crtr);
    } catch (DataAccessResourceFailureException ex) {
      ex.printStackTrace();
      objects = getHibernateTemplate().findByCriteria(crtr);
    }

    return objects;
  }

  /**
   * Runs the criteria query without a typed result, retrying once on a
   * connection failure.
   */
  @SuppressWarnings("rawtypes")
  protected Collection findObjectsByCriteriaNoType(final DetachedCriteria crtr) {
    // Uses the same single retry as findObjectsByCriteria, for callers that need the raw
    // Collection rather than Collection<T>.
    Collection objects = new ArrayList();
    try {
      objects = getHibernateTemplate().findByCriteria(crtr);
    } catch (CannotCreateTransactionException ex) {
      ex.printStackTrace();
      objects = getHibernateTemplate().findByCriteria(crtr);
    } catch (JDBCConnectionException ex) {
      ex.printStackTrace();
      objects = getHibernateTemplate().findByCriteria(crtr);
    } catch (DataAccessResourceFailureException ex) {
      ex.printStackTrace();
      objects = getHibernateTemplate().findByCriteria(crtr);
    }

    return objects;
  }

  /**
   * Returns the first element in the collection's iteration order, or null when nothing matches.
   * The retry behaviour comes from findObjectsByCriteria. If several rows match and the criteria
   * set no order, which one comes first is up to the database.
   */
  protected T findSingleObjectByCriteria(final DetachedCriteria crtr) {
    @SuppressWarnings("unchecked")
    Collection<T> objects = findObjectsByCriteria(crtr);
    T t = null;
    if (objects.size() > 0) {
      t = objects.iterator().next();
    }
    return t;
  }

  /**
   * Acquires objects based on HQL query and id param.
   *
   * @param hqlQuery
   *          HQL Query.
   * @param param
   *          id.
   * @return the list of matching objects.
   */
  @SuppressWarnings("unchecked")
  public List<T> findById(final String hqlQuery, final String param) {
    // Stays null if processAndThrowException returns instead of throwing.
    List<T> o = null;
    try {
      o = (List<T>) getHibernateTemplate().execute(new HibernateCallback() {
        public Object doInHibernate(final Session s) throws HibernateException,
            SQLException {
          // The HQL must take the id as its first positional ? parameter, which is bound with
          // Hibernate's string type.
          Query q = s.createQuery(hqlQuery);
          q.setParameter(0, param, Hibernate.STRING);
          return q.list();
        }
      });
    } catch (DataAccessException ex) {
      processAndThrowException(ex);
    }
    return o;
  }

  @SuppressWarnings("unchecked")
  @Override
    public T findByName(final String hqlQuery, final String param) {
    // Unlike findById, the callback returns only the first row of the query, or null for an empty
    // result, so any further matches are dropped.
    T o = null;
    try {
      o = (T) getHibernateTemplate().execute(new HibernateCallback() {
        public Object doInHibernate(final Session s) throws HibernateException,
            SQLException {
          Object obj = null;
          Query q = s.createQuery(hqlQuery);
          q.setParameter(0, param, Hibernate.STRING);
          List<T> list = q.list();
          if (list.size() > 0) {
            obj = list.get(0);
          }
          return obj;
        }
      });
    } catch (DataAccessException ex) {
      processAndThrowException(ex);
    }
    return o;
  }

  /**
   * Acquires objects based on HQL query and name param.
   *
   * @param hqlQuery
   *          HQL Query.
   * @param param
   *          name.
   * @return the list of objects mapped to this name.
   */
  @SuppressWarnings("unchecked")
  public List<T> findCollectionByName(final String hqlQuery,
      final String param) {
    List<T> o = null;
    try {
      // Has the same effect as findById: the full result list of the query, with param bound as
      // string parameter 0.
      o = (List<T>) getHibernateTemplate().execute(new HibernateCallback() {
          public List<T> doInHibernate(final Session s)
            throws HibernateException, SQLException {
          Query q = s.createQuery(hqlQuery);
          q.setParameter(0, param, Hibernate.STRING);
          return q.list();
        }
      });
    } catch (DataAccessException ex) {
      processAndThrowException(ex);
    }
    return o;
  }
}
