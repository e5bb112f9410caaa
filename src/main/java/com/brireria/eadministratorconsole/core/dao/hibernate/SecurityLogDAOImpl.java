/*
 * Reads and deletes SecurityLog records through Hibernate. getAll returns every log newest first,
 * removeLogsByUser deletes one user's logs, and getLogIPList runs a grouped count query through
 * the inner HcFilterWithCriteria callback. That callback applies the caller's filter settings,
 * groups by one field, orders by the count and turns each row into a two-string pair. The inner
 * class reads the outer DAO's logger and entity class, so it can only be created from an instance
 * of this DAO.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dao.SecurityLogDAO;
import com.brireria.eadministratorconsole.model.SecurityLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.transaction.CannotCreateTransactionException;

public class SecurityLogDAOImpl extends ACBaseDAOImpl<SecurityLog> implements SecurityLogDAO {

	/**
	 * Returns all logs ordered by date, latest first. If the first query fails with a transaction,
	 * JDBC connection or resource failure, the stack trace is printed and the same query is run
	 * once more; a second failure propagates to the caller.
	 */
	public Collection<SecurityLog> getAll() {
		DetachedCriteria dc = DetachedCriteria.forClass(SecurityLog.class);
		dc.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		dc.addOrder(Order.desc("date"));
		List<SecurityLog> logs = new ArrayList<SecurityLog>();
		try {
			logs = this.getHibernateTemplate().findByCriteria(dc);
		} catch (CannotCreateTransactionException e1) {
			e1.printStackTrace();
			logs = this.getHibernateTemplate().findByCriteria(dc);
		} catch (JDBCConnectionException e1) {
			e1.printStackTrace();
			logs = this.getHibernateTemplate().findByCriteria(dc);
		} catch (DataAccessResourceFailureException e1) {
			e1.printStackTrace();
			logs = this.getHibernateTemplate().findByCriteria(dc);
		}
		return logs;
	}

	public void removeLogsByUser(String userName) {
		Collection<SecurityLog> logs = this.findCollectionByName("from SecurityLog securityLog where securityLog.user=?", userName);
		// When no log matches, or the result is null, nothing is cleared or deleted.
		if (logs != null && logs.size() > 0) {
			this.clearSession();
			this.deleteList(logs);
		}
	}

	public Collection<String[]> getLogIPList(String filterField, FilterSettingsDTO filterSettings,
			int maxResults) {
		Collection<String[]> list=null;
		try {
			// Groups by filterField and counts each group under the alias sort_alias, which the
			// callback sorts on. For example, three logs with value A and one with value B give
			// the pairs (A, "3") then (B, "1").
			ProjectionList projections=Projections.projectionList()
					.add(Projections.groupProperty(filterField))
					.add(Projections.count((filterField)).as("sort_alias"));
			HcFilter hcFilter = new HcFilterWithCriteria(filterSettings, getEntityClass(), getIdField(), projections, maxResults, "sort_alias");
			list = (Collection<String[]>) getHibernateTemplate().executeFind(hcFilter);
		} catch (Exception e) {
			e.printStackTrace();
			list = new ArrayList<String[]>();
		}
		return list;
	}
	
	public class HcFilterWithCriteria extends BaseDAOImpl.HcFilter {
		private ProjectionList projections = null;
		private int maxResults;
		private String sortAlias;
		
		public HcFilterWithCriteria(FilterSettingsDTO filterSettings,
				Class clazz, String idfield, ProjectionList projections, int maxResults, String sortAlias) {
			super(filterSettings, clazz, idfield);
			this.projections = projections;
			this.maxResults = maxResults;
			this.sortAlias = sortAlias;
		}
		
		/**
		 * Builds the filtered criteria through setupCriteria inherited from HcFilter, then applies
		 * the limit, the descending order and the projections, and converts each projected row
		 * into a pair of strings.
		 */
		public Object doInHibernate(Session session) throws HibernateException,
			SQLException {
			SecurityLogDAOImpl.this.logger.debug("Getting data for top IP list");
			Criteria criteria;
			Collection<String[]> result = new ArrayList<String[]>();
			criteria = setupCriteria(session, _entityClass, this.filterSettings);
			// Limits the number of groups returned; because of the descending order below, these
			// are the groups with the highest counts.
			criteria.setMaxResults(this.maxResults);
			ProjectionList projections;
			if (this.projections != null)
				projections = this.projections;
			else
				projections = Projections.projectionList();
			// Orders by the alias given at construction; for getLogIPList this is the count, so
			// the largest groups come first.
			criteria.addOrder(Order.desc(this.sortAlias));
			criteria.setProjection(projections);
			List<Object> tmpResult = criteria.list();
			for(Object obj : tmpResult){
				if(obj instanceof Object[]){
					Object[] ob = (Object[]) obj;
					String[] entry = new String[2];
					// Rows whose grouped value is null are dropped, and rows that are not arrays
					// are skipped. Column 1, the count, is kept in its string form.
					if(ob[0] != null){
						entry[0] = ((Object[])ob)[0].toString();
						entry[1] = ((Object[])ob)[1].toString();
						result.add(entry);
					}
				}
			}
			return result;
		}
	}
	
}
