/*
 * Data access for event log entries. It lists every entry newest first, deletes the entries of one
 * user, and builds a ranked top list of one property's values with their counts. The top list runs
 * through the inner HcFilterWithCriteria callback. That callback reuses the filter setup inherited
 * from HcFilter and adds grouping, a descending count order and a row limit.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dao.EventLogDAO;
import com.brireria.eadministratorconsole.model.EventLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.CountProjection;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.PropertyProjection;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.transaction.CannotCreateTransactionException;

/**
 * The Event Log DAO implementation.
 */
public class EventLogDAOImpl extends ACBaseDAOImpl<EventLog> implements EventLogDAO {

  @Override
  public Collection<EventLog> getAll() {
    DetachedCriteria detachedCriteria = DetachedCriteria.forClass(EventLog.class);
    detachedCriteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
    detachedCriteria.addOrder(org.hibernate.criterion.Order.desc("date"));

    @SuppressWarnings("unchecked")
    Collection<EventLog> objects = new ArrayList<EventLog>();
    // Retries once on the same three connection failures as findObjectsByCriteria, and a second
    // failure propagates.
    try {
      objects = getHibernateTemplate().findByCriteria(detachedCriteria);
    } catch (CannotCreateTransactionException ex) {
      ex.printStackTrace();
      objects = getHibernateTemplate().findByCriteria(detachedCriteria);
    } catch (JDBCConnectionException ex) {
      ex.printStackTrace();
      objects = getHibernateTemplate().findByCriteria(detachedCriteria);
    } catch (DataAccessResourceFailureException ex) {
      ex.printStackTrace();
      objects = getHibernateTemplate().findByCriteria(detachedCriteria);
    }
    return objects;
  }
  
  @Override
  public void removeLogsByUser(String login) {
    // The HQL binds login as the first positional parameter, matched against the user property.
    final Collection<EventLog> eventLogsCollection = 
      findCollectionByName("from EventLog eventLog where eventLog.user=?", login);

    // Nothing is cleared or deleted when the lookup returns null or no rows.
    if (eventLogsCollection != null && eventLogsCollection.size() > 0) {
      clearSession();
      deleteList(eventLogsCollection);
    }
  }
  
  @Override
  public Collection<String[]> getLogIPList(final String groupProperty, 
      FilterSettingsDTO filterSettings, int maxResults) {
    
    List<String[]> ret = null;
    try {
      // Groups rows by groupProperty and counts them. The count is aliased sort_alias, the name
      // the callback orders by, so the two strings must stay equal. For example, values A, A, A, B
      // give [A, 3] and then [B, 1].
      PropertyProjection countProjection = Projections
          .groupProperty(groupProperty);
      
      CountProjection groupCount = Projections.count(groupProperty);
      
      ProjectionList projectionList = Projections.projectionList()
          .add(countProjection)
          .add(groupCount.as("sort_alias"));

      ret = (List<String[]>) getHibernateTemplate().executeFind(new HcFilterWithCriteria(filterSettings,
          getEntityClass(), getIdField(), projectionList, maxResults, 
          "sort_alias"));

    } catch (Exception e) {
      // Any exception is printed and turned into an empty list, so callers cannot tell a failure
      // apart from having no data.
      e.printStackTrace();
      ret = new ArrayList<String[]>();
    }
    return ret;
  }
  
  /**
   * An inner class, so it can extend the inherited HcFilter. It keeps the projections, the row
   * limit and the alias to sort by.
   */
  public class HcFilterWithCriteria extends BaseDAOImpl<EventLog>.HcFilter {

    private ProjectionList projections;
    private int maxResults;
    private String sortAlias;

    public HcFilterWithCriteria(FilterSettingsDTO filterSettings,
        Class entityClass, String idField,
        ProjectionList projections, int maxResults, String sortAlias) {
      super(filterSettings, entityClass, idField);
      this.projections = projections;
      this.maxResults = maxResults;
      this.sortAlias = sortAlias;
    }

    @Override
    public Object doInHibernate(Session session) throws HibernateException,
        SQLException {
      logger.debug("Getting data for top IP list");

      Criteria criteria = setupCriteria(session, _entityClass, filterSettings);
      // The limit applies to grouped rows. Rows with a null group value are dropped later, so
      // fewer than maxResults pairs can come back.
      criteria.setMaxResults(maxResults);

      ProjectionList currentPageProjections;

      // A null projection list is replaced by an empty one rather than left unset.
      if (this.projections != null) {
        currentPageProjections = this.projections;
      } else {
        currentPageProjections = Projections.projectionList();
      }
      
      criteria.addOrder(Order.desc(sortAlias));
      criteria.setProjection(currentPageProjections);

      List<Object> items = criteria.list();
      List<String[]> logIpResults = new ArrayList<String[]>();
      for (Object item : items) {

        // Each projected row is an Object[] holding the group value and then the count, and the
        // pair is converted to strings. Other row shapes are skipped.
        if (item instanceof Object[]) {
          String[] logIpResult = new String[2];
          if (((Object[])item)[0] != null) {
            logIpResult[0] = (String) ((Object[]) item)[0].toString(); 
            logIpResult[1] = ((Object[]) item)[1].toString();
            logIpResults.add(logIpResult);
          }
        }
      }
      return logIpResults;
    }
  }
}
