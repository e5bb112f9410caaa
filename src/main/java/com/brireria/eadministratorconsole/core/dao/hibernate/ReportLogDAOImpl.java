/*
 * Fetches report logs, optionally filtered by status and by a minimum log date, and repeats the
 * criteria query once after a connection or transaction failure.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.ReportLogDAO;
import com.brireria.eadministratorconsole.model.ReportLog;

import java.util.Collection;
import java.util.Date;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.transaction.CannotCreateTransactionException;

public class ReportLogDAOImpl extends BaseDAOImpl<ReportLog> implements ReportLogDAO {

	/**
	 * A status of -1 means no status filter and a null date means no date filter; with both absent
	 * it returns getAll() directly, without the retry.
	 */
	public Collection<ReportLog> getReportLogs(int status, Date date) {
		Collection<ReportLog> logs = null;

		if (status == -1 && date == null) {
			logs = getAll();
		} else {
			DetachedCriteria criteria = DetachedCriteria
					.forClass(ReportLog.class);
			if (status != -1) {
				criteria.add(Expression.eq("status", status));
			}
			if (date != null) {
				// Inclusive lower bound: logs dated exactly at date are included.
				criteria.add(Restrictions.ge("logDate", date));
			}

			try {
				logs = getHibernateTemplate().findByCriteria(criteria);
			} catch (CannotCreateTransactionException e) {
				e.printStackTrace();
				logs = getHibernateTemplate().findByCriteria(criteria);
			} catch (JDBCConnectionException e) {
				e.printStackTrace();
				logs = getHibernateTemplate().findByCriteria(criteria);
			}catch (DataAccessResourceFailureException e) {
				e.printStackTrace();
				logs = getHibernateTemplate().findByCriteria(criteria);
			}
		}

		return logs;
	}

}
