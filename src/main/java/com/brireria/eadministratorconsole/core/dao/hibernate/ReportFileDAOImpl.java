/*
 * Queries and maintains generated report files: listings by report, definition or category,
 * dashboard summaries grouped by one property, and cleanup that mixes Hibernate with plain JDBC
 * through the injected DataSource. Several reads repeat their query once in a catch block after a
 * connection or transaction failure, and a second failure propagates. Deleting files first removes
 * their blob rows by shared ID, and a bulk update marks any run still queued or running as failed.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.ReportFileDAO;
import com.brireria.eadministratorconsole.model.ReportFile;
import com.brireria.eadministratorconsole.model.ReportFileLight;
import com.brireria.reports.ReportStatusEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.CannotCreateTransactionException;

public class ReportFileDAOImpl extends ACBaseDAOImpl<ReportFile> implements ReportFileDAO {

	/**
	 * Used only for the JdbcTemplate statements in deleteList and
	 * finishReportsWithIncorrectStatus, which bypass Hibernate.
	 */
	@Autowired
	private DataSource dataSource;

	/**
	 * Loads every row through the ReportFileLight mapping instead of full ReportFile entities.
	 */
	public Collection<ReportFileLight> getAllLight() {
		return this.getHibernateTemplate().loadAll(ReportFileLight.class);
	}
	
	public Collection<ReportFile> getReportsForId(Long id) {
		// The id is embedded as a quoted literal in the HQL, so a null id throws
		// NullPointerException before any query runs; results come newest first.
		String sqlQuery = "from ReportFile reportfile where reportfile.reportId = '"
				+ id.toString() + "' order by reportfile.startedOn desc";
		List<ReportFile> ret = new ArrayList<ReportFile>();
		try {
			ret = (List<ReportFile>) getHibernateTemplate().find(sqlQuery);
		} catch (CannotCreateTransactionException e) {
			e.printStackTrace();
			// Repeats the same query once; an exception thrown here is not caught.
			ret = (List<ReportFile>) getHibernateTemplate().find(sqlQuery);
		} catch (JDBCConnectionException e) {
			e.printStackTrace();
			ret = (List<ReportFile>) getHibernateTemplate().find(sqlQuery);
		}catch (DataAccessResourceFailureException e) {
			e.printStackTrace();
			ret = (List<ReportFile>) getHibernateTemplate().find(sqlQuery);
		}
		return ret;
	}

	/**
	 * Restricts to COMPLETED files of the report, orders them by startedOn newest first, and hands
	 * the criteria to the inherited single-result helper.
	 */
	public ReportFile getLatestReportForId(Long reportId) {
		DetachedCriteria crit = DetachedCriteria.forClass(ReportFile.class);
		crit.add(Restrictions.eq("reportId", reportId));
		crit.add(Restrictions.eq("status", ReportStatusEnum.COMPLETED));
		crit.addOrder(Order.desc("startedOn"));

		return this.findSingleObjectByCriteria(crit);
	}

	@SuppressWarnings("unchecked")
	public Collection<ReportFile> getLastGeneratedReports() {

		DetachedCriteria crit = DetachedCriteria.forClass(ReportFile.class);
		crit.addOrder(Order.desc("startedOn"));
		
		Collection<ReportFile> ret = new ArrayList<ReportFile>();
		Collection<ReportFile> col = new ArrayList<ReportFile>();
		try {
			col = this.getHibernateTemplate().findByCriteria(crit);
		} catch (CannotCreateTransactionException e) {
			e.printStackTrace();
			col = this.getHibernateTemplate().findByCriteria(crit);
		} catch (JDBCConnectionException e) {
			e.printStackTrace();
			col = this.getHibernateTemplate().findByCriteria(crit);
		}catch (DataAccessResourceFailureException e) {
			e.printStackTrace();
			col = this.getHibernateTemplate().findByCriteria(crit);
		}
		// Copies the result into a fresh list, so a null or empty result yields an empty
		// collection rather than null.
		if (col != null && col.size() > 0) {
			Iterator<ReportFile> it = col.iterator();
			while (it.hasNext()) {
				ret.add(((ReportFile) it.next()));
			}
		}
		return ret;
	}

	@SuppressWarnings("unchecked")
	public Collection getReportsInitiationTypeSummary() {

		DetachedCriteria crit = DetachedCriteria.forClass(ReportFile.class);

		ProjectionList props = Projections.projectionList();
		// The row count is aliased "count" so the order below can sort groups by size, largest
		// first.
		props.add(Projections.rowCount(), "count");
		props.add(Projections.groupProperty("initiationType"));
		crit.setProjection(props);
		crit.addOrder(Order.desc("count"));
		List<Object[]> tmp = this.getHibernateTemplate().findByCriteria(crit);
		List<Object> ret = new ArrayList<Object>();
		Iterator<Object[]> it = tmp.iterator();
		while (it.hasNext()) {
			Object vals[] = (Object[]) it.next();
			Map<String, Object> map = new HashMap<String, Object>();
			// Each projected row is [count, group value]; a group of 7 files becomes a map with
			// cnt=7 and name set to that initiationType value.
			map.put("cnt", vals[0]);
			map.put("name", vals[1]);
			ret.add(map);
		}

		// An empty result returns null, not an empty collection, so callers must check for null.
		if (ret.size() > 0) {
			return ret;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public Collection getTopGeneratedReports() {
		// Same shape as the initiation-type summary but grouped by reportFileName: one cnt/name
		// map per file name, most frequent first, or null when there are none.
		DetachedCriteria crit = DetachedCriteria.forClass(ReportFile.class);

		ProjectionList props = Projections.projectionList();
		props.add(Projections.rowCount(), "count");
		props.add(Projections.groupProperty("reportFileName"));
		crit.setProjection(props);
		crit.addOrder(Order.desc("count"));

		List<Object[]> tmp = this.getHibernateTemplate().findByCriteria(crit);
		List<Object> ret = new ArrayList<Object>();
		Iterator<Object[]> it = tmp.iterator();
		while (it.hasNext()) {
			Object vals[] = (Object[]) it.next();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cnt", vals[0]);
			map.put("name", vals[1]);
			ret.add(map);
		}

		if (ret.size() > 0) {
			return ret;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public List<Object> getReportsFormatSummary() {

		// Groups by fileExt; for example, 3 files with extension pdf give cnt=3, name=pdf. Returns
		// null rather than an empty list when nothing is found.
		DetachedCriteria crit = DetachedCriteria.forClass(ReportFile.class);

		ProjectionList props = Projections.projectionList();
		props.add(Projections.rowCount(), "count");
		props.add(Projections.groupProperty("fileExt"));
		crit.setProjection(props);
		crit.addOrder(Order.desc("count"));
		List<Object[]> tmp = this.getHibernateTemplate().findByCriteria(crit);
		List<Object> ret = new ArrayList<Object>();
		Iterator<Object[]> it = tmp.iterator();
		while (it.hasNext()) {
			Object vals[] = (Object[]) it.next();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("cnt", vals[0]);
			map.put("name", vals[1]);
			ret.add(map);
		}
		if (ret.size() > 0) {
			return ret;
		}
		return null;
	}

	/**
	 * Same filter as getAllByDefinition but over the lighter ReportFileLight mapping, run through
	 * the retrying helper below.
	 */
	public Collection<ReportFileLight> getAllByDefinitionFast(long definitionId) {
		DetachedCriteria crit = DetachedCriteria.forClass(ReportFileLight.class);
		// DISTINCT_ROOT_ENTITY collapses repeated root rows from the reportDefinition join to one
		// object each.
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.createAlias("reportDefinition", "reportDefinition");
		crit.add(Restrictions.eq("reportDefinition.id", definitionId));

		return myFindObjectsByCriteria(crit);
	}

	/**
	 * Runs the query, retrying once if the database connection fails.
	 */
	protected Collection<ReportFileLight> myFindObjectsByCriteria(DetachedCriteria crit) {
		List<ReportFileLight> ret = new ArrayList<ReportFileLight>();
		// A failure inside a catch block is not retried again and propagates to the caller.
		try {
			ret = (List<ReportFileLight>) this.getHibernateTemplate().findByCriteria(crit);
		} catch (CannotCreateTransactionException e) {
			e.printStackTrace();
			ret = (List<ReportFileLight>) this.getHibernateTemplate().findByCriteria(crit);
		} catch (JDBCConnectionException e) {
			e.printStackTrace();
			ret = (List<ReportFileLight>) this.getHibernateTemplate().findByCriteria(crit);
		}catch (DataAccessResourceFailureException e) {
			e.printStackTrace();
			ret = (List<ReportFileLight>) this.getHibernateTemplate().findByCriteria(crit);
		}
		return ret;
	}
	
	
	
	/**
	 * Files of one definition, joined through the reportDefinition alias and filtered on its id;
	 * runs through the inherited findObjectsByCriteria rather than myFindObjectsByCriteria.
	 */
	public Collection<ReportFile> getAllByDefinition(long definitionId) {
		DetachedCriteria crit = DetachedCriteria.forClass(ReportFile.class);
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		crit.createAlias("reportDefinition", "reportDefinition");
		crit.add(Restrictions.eq("reportDefinition.id", definitionId));
		
		return findObjectsByCriteria(crit);
	}
	
	@Override
	public void deleteList(Collection<ReportFile> ReportFileList){

		// Blob rows are keyed by their report file's ID, so each is deleted by that ID with plain
		// JDBC before the inherited delete removes the files; an empty list goes straight to the
		// inherited delete.
		JdbcTemplate template = new JdbcTemplate(dataSource);
		
		for(ReportFile rf: ReportFileList)
			template.update("delete from REPORT_FILE_BLOB WHERE ID = ?", new Object[] {rf.getId()});

		super.deleteList(ReportFileList);
	}
	
	@Override
	public void finishReportsWithIncorrectStatus(){
		JdbcTemplate template = new JdbcTemplate(dataSource);
		
		// Statuses are stored as the enum's toString text; this single statement turns every
		// QUEUED or RUNNING file into FAILED with the exception text 'Server restart'.
		template.update(
				"update REPORT_FILE set STATUS = ?, EXCEPTION = 'Server restart' where STATUS = ? OR STATUS = ?", 
				new Object[] {ReportStatusEnum.FAILED.toString(), ReportStatusEnum.QUEUED.toString(), ReportStatusEnum.RUNNING.toString()});
	}

	public Collection<ReportFile> getAllByCategories(Collection<Long> categoryIds) {
		DetachedCriteria crit = DetachedCriteria.forClass(ReportFile.class);
		crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		// The alias walks reportDefinition, then its reportTemplate, then category, so files match
		// on their template's category id; distinct roots drop join duplicates.
		crit.createAlias("reportDefinition.reportTemplate.category", "category");
		crit.add(Restrictions.in("category.id", categoryIds));
		
		return findObjectsByCriteria(crit);
	}
}
