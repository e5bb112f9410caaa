/*
 * Adds sorting by tag value to the base DAO's filtered queries. getFiltered passes one of two
 * Hibernate callbacks to the template. TagAwareHcFilter selects distinct ids with paging and
 * ordering, then loads the entities in batches of 1000 ids. TagAwareHcFilterNoDistinct projects
 * the ids without distinct and loads the entities in one criteria query, whose id IN clause may be
 * split into chunks. A sortBy starting with tags. left-joins the tags association under a fixed
 * alias, limited to the named tag, and orders by that tag's value; other sort keys use the base
 * makeAlias and plain property ordering.
 */
package com.brireria.core.dao.hibernate.impl;

import com.brireria.core.dto.FilterSettingsDTO;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.transaction.CannotCreateTransactionException;

/**
 * Base DAO supporting filtering and sorting by entity tags.
 *
 * @param <T> the entity type
 */
public abstract class TagAwareBaseDAOImpl<T extends Serializable> extends BaseDAOImpl<T>
{

	/**
	 * A sortBy of tags.color sorts by the value of the tag named color; the single fixed alias
	 * allows one tag sort per criteria.
	 */
	public static final String TAG_SORTING_PREFIX = "tags.";
	public static final String TAG_SORTING_ALIAS = "tags_sort";

	/**
	 * Returns the entities matching the filter settings
	 */
	@Override
	public Collection<T> getFiltered(FilterSettingsDTO filterSettings, boolean applyFirstMaxToDistinct)
	{

		Collection<T> ret = null;
		List<?> test = null;
		
		// true selects the no-distinct callback, and any exception from it is logged and handed to
		// processAndThrowException.
		if (applyFirstMaxToDistinct)
		{
			try
			{
				ret = (Collection<T>) getHibernateTemplate().executeFind(new TagAwareHcFilterNoDistinct(filterSettings, getEntityClass(), getIdField()));
			} catch(Exception ex){
		    	logger.error("Exception found when running hibernate query", ex);
		    	processAndThrowException(ex);
			}
			return ret;
		}
		else
		{
			//on connection acquisition errors the query is retried once
			try
			{
				// Transaction-creation, connection and resource failures are retried once, and a
				// second failure propagates. Other DataAccessExceptions go to
				// processAndThrowException. The subclass catches must come before
				// DataAccessException for Java to accept them.
				test = getHibernateTemplate().executeFind(new TagAwareHcFilter(filterSettings, getEntityClass(), getIdField()));
			}
			catch (CannotCreateTransactionException e)
			{
				e.printStackTrace();
				test = getHibernateTemplate().executeFind(new TagAwareHcFilter(filterSettings, getEntityClass(), getIdField()));
			}
			catch (JDBCConnectionException e)
			{
				test = getHibernateTemplate().executeFind(new TagAwareHcFilter(filterSettings, getEntityClass(), getIdField()));
			}
			catch (DataAccessResourceFailureException e)
			{
				e.printStackTrace();
				test = getHibernateTemplate().executeFind(new TagAwareHcFilter(filterSettings, getEntityClass(), getIdField()));
			}
			catch (DataAccessException e)
			{
				processAndThrowException(e);
			}

			ret = (Collection<T>) test;
		}
		return ret;
	}

	/** {@inheritDoc} */
	@Override
	public Integer getCount(FilterSettingsDTO filterSettings)
	{
		return getCount(filterSettings, false);
	}

	/**
	 * makes an alias which will be used in sql query
	 */
	@Override
	public synchronized void makeSortingAlias(Criteria crit, String sortBy, HashMap<String, String> aliases)
	{
		// For tags.color the prefix is stripped to color, and tags is left-joined as tags_sort
		// with name = color in the join condition. Entities without that tag therefore stay in the
		// result with a null sort value. synchronized locks this DAO instance, not the criteria.
		if (sortBy != null && sortBy.startsWith(TAG_SORTING_PREFIX))
		{
			crit.createAlias("tags", TAG_SORTING_ALIAS, CriteriaSpecification.LEFT_JOIN, Restrictions.eq(TAG_SORTING_ALIAS + ".name", sortBy.substring(TAG_SORTING_PREFIX.length())));
			aliases.put("tags", TAG_SORTING_ALIAS);
		}
		else if (sortBy != null)
			makeAlias(crit, sortBy, aliases);
	}

	/**
	 * tag aware order by with ascending and descending
	 * 
	 * @param crit
	 * @param projList
	 * @param filterSettings
	 * @param aliases
	 */
	protected void tagAwareAddOrder(Criteria crit, ProjectionList projList, FilterSettingsDTO filterSettings, HashMap<String, String> aliases)
	{
		// projList is null when entities are loaded, so only the order is added. When ids are
		// selected, the sort column is also projected, because the ids are selected distinct and
		// ordered by it.
		if (filterSettings.getSortBy() != null && filterSettings.getSortBy().startsWith(TAG_SORTING_PREFIX))
		{									
			if (filterSettings.isSortAsc())
				crit.addOrder(Order.asc(TAG_SORTING_ALIAS + ".value"));
			else
				crit.addOrder(Order.desc(TAG_SORTING_ALIAS + ".value"));			
		
			if (projList != null) 			
				projList.add(Projections.property(TAG_SORTING_ALIAS + ".value"));				
		} 
		else if (filterSettings.getSortBy() != null)
		{
			if (projList != null)
				projList.add(Projections.property(filterSettings.getSortBy()));
			
			if (filterSettings.isSortAsc())
				crit.addOrder(Order.asc(filterSettings.getSortBy()));
			else
				crit.addOrder(Order.desc(filterSettings.getSortBy()));
		}
	}

	/**
	 * Setup the criteria for the filter
	 * @param session the current session
	 * @param filterSettings
	 * @return
	 */
	protected Criteria tagAwareSetupCriteria(Session session, Class<?> entityClass, FilterSettingsDTO filterSettings, HashMap<String, String> aliases)
	{
		return setupCriteria(session, entityClass, filterSettings, aliases);
	}

	/**
	 * just a default implementation of a HcFilter (callback)
	 * 
	 * @see BaseDAOImpl.HcFilter
	 */
	public class TagAwareHcFilter implements HibernateCallback<Object>
	{
		protected FilterSettingsDTO filterSettings;
		protected Class<?> entityClass;
		protected String idProperty;

		public TagAwareHcFilter(FilterSettingsDTO filterSettings, Class<?> entityClass, String idProperty)
		{
			this.filterSettings = filterSettings;
			this.entityClass = entityClass;
			this.idProperty = idProperty;
		}

		@Override
		public Object doInHibernate(Session session) throws HibernateException, SQLException
		{
			logger.debug("Filter, start_row=" + filterSettings.getFirstResult() + " max_res=" + filterSettings.getMaxResults() + " sortBy= " + filterSettings.getSortBy());
			List<?> results = null;
			HashMap<String, String> aliases = new HashMap<String, String>();
			Criteria crit = tagAwareSetupCriteria(session, _entityClass, filterSettings, aliases);
			
			//setup paging 
			if (filterSettings.getFirstResult() != null)
				crit.setFirstResult(filterSettings.getFirstResult());
			// A max of 0 means no limit; a null first result keeps the start at the first row.
			if (filterSettings.getMaxResults() != null && filterSettings.getMaxResults() != 0)
				crit.setMaxResults(filterSettings.getMaxResults());

			ProjectionList projList = Projections.projectionList();
			// The distinct id is the first column, and sort columns are appended after it, so a
			// row becomes an Object[] with the id at index 0.
			projList.add(Projections.distinct(Projections.property(idProperty)));

			tagAwareAddOrder(crit, projList, filterSettings, aliases);

			if (filterSettings.getAdditionalSorting() != null)
			{
				for (String prop : filterSettings.getAdditionalSorting())
				{
					projList.add(Projections.property(prop));
					crit.addOrder(Order.asc(prop));
				}
			}

			crit.setProjection(projList);
			// The id is added as a final ascending order so paged rows have a stable order, unless
			// it is already the sort key.
			if (!StringUtils.equals(idProperty, filterSettings.getSortBy())) // id property already included in order
				crit.addOrder(Order.asc(idProperty));
			
			List<?> tempResult = crit.list();

			ArrayList<Object> tempList = new ArrayList<Object>();
			
			//entities are loaded in batches of 1000 ids
			int c = 0;
			ArrayList<Object> resultsList = new ArrayList<Object>();
			for (Object o : tempResult)
			{
				// When only the id is projected a row is the bare id; otherwise it is an array.
				if (o instanceof Object[])
					tempList.add(((Object[]) o)[0]);
				else
					tempList.add(o);
				c++;
				// Each batch loads and orders its own entities: 2500 ids become queries of 1000,
				// 1000 and 500, with results concatenated in batch order.
				if (c == 1000)
				{					
					resultsList.addAll(getDistinctEntites(tempList, session));
					tempList.clear();
					c = 0;
				}
			}
						
			if (!tempList.isEmpty())
				resultsList.addAll(getDistinctEntites(tempList, session));

			results = resultsList;
			
			return results;
		}

		/**
		 * make a distinct search with tag  
		 * @param ids
		 * @param session
		 * @return
		 */
		protected List<?> getDistinctEntites(ArrayList<?> ids, Session session)
		{
			// An IN query returns rows in database order, not id-list order, so the sort alias and
			// orders are applied again here; DISTINCT_ROOT_ENTITY collapses duplicate roots
			// produced by the join.
			Criteria crit = session.createCriteria(entityClass);
			crit.add(Restrictions.in(idProperty, ids));
			crit.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

			if (filterSettings.getSortBy() != null)
			{
				HashMap<String, String> aliases = new HashMap<String, String>();
				makeSortingAlias(crit, filterSettings.getSortBy(), aliases);
				// A null aliases map is passed because tagAwareAddOrder does not read it.
				tagAwareAddOrder(crit, null, filterSettings, null);
			}
			if (filterSettings.getAdditionalSorting() != null)
			{
				for (String prop : filterSettings.getAdditionalSorting())
					crit.addOrder(Order.asc(prop));
			}
			if (!StringUtils.equals(idProperty, filterSettings.getSortBy())) // id property already included in order
				crit.addOrder(Order.asc(idProperty));

			return crit.list();
		}

		/**
		 * loads the entities with the given ids
		 * @param ids
		 * @param session
		 * @return
		 */
		protected List<?> getEntites(List<?> ids, Session session)
		{
			// Used by the no-distinct callback; it orders only by the main sort key, not the
			// additional sorting.
			Criteria crit = session.createCriteria(entityClass);

			Criterion clause = divideInClause(ids, session);

			crit.add(clause);

			tagAwareAddOrder(crit, null, filterSettings, null);

			return crit.list();
		}

		/**
		 * builds the id IN clause; on Oracle, or if the database can not be determined,
		 * lists above 1000 ids are split into chunks joined with OR
		 * @param ids
		 * @param session
		 * @return
		 */
		private Criterion divideInClause(List<?> ids, Session session)
		{
			Boolean divided = false;
			Criterion clause = null;
			int range = 1000;
			// Only lists longer than 1000 are split: 2500 ids on Oracle become in(0..999) or
			// in(1000..1999) or in(2000..2499), while other databases get a single IN.
			if (ids.size() > range)
			{
				Boolean isOracle = null;
				try
				{
					// Any failure reading the metadata leaves isOracle null, which is treated like
					// Oracle, so splitting still happens.
					isOracle = session.connection().getMetaData().getDatabaseProductName().equalsIgnoreCase("Oracle");
				}
				catch (Throwable t)
				{
				}
				if (isOracle == null || isOracle)
				{
					divided = true;
					for (int i = 0; i < ids.size(); i += range)
					{
						// min keeps the last chunk inside the list bounds.
						int sub = Math.min(ids.size(), i + range);
						if (clause == null)
							clause = Restrictions.in(idProperty, ids.subList(i, sub));
						else
							clause = Restrictions.or(clause, Restrictions.in(idProperty, ids.subList(i, sub)));
					}
				}
			}
			if (!divided)
				clause = Restrictions.in(idProperty, ids);

			return clause;
		}

	}
	
	/**
	 * tag aware filter callback without the distinct id projection
	 */
	protected class TagAwareHcFilterNoDistinct extends HcFilter
	{
		public TagAwareHcFilterNoDistinct(FilterSettingsDTO filterSettings, Class<?> entityClass, String idProperty)
		{
			super(filterSettings, entityClass, idProperty);
		}

		@Override
		public Object doInHibernate(Session session) throws HibernateException, SQLException
		{
			logger.debug("Filter (no distinct), start_row=" + filterSettings.getFirstResult() + " max_res=" + filterSettings.getMaxResults() + " sortBy= " + filterSettings.getSortBy());

			List<?> results = null;
			HashMap<String, String> aliases = new HashMap<String, String>();
			Criteria crit = tagAwareSetupCriteria(session, _entityClass, filterSettings, aliases);

			boolean firstSet = false;
			boolean maxSet = false;

			//setup paging only if is set in filter settings
			if (filterSettings.getFirstResult() != null && filterSettings.getFirstResult() != 0)
			{
				crit.setFirstResult(filterSettings.getFirstResult());
				firstSet = true;
			}
			if (filterSettings.getMaxResults() != null && filterSettings.getMaxResults() != 0)
			{
				crit.setMaxResults(filterSettings.getMaxResults());
				maxSet = true;
			}

			ProjectionList projList = Projections.projectionList();

			// Projects the mapped identifier without distinct, so the id list is used exactly as
			// the query returns it.
			projList.add(Projections.id());

			tagAwareAddOrder(crit, projList, filterSettings, aliases);

			//set order by first property which is set in query
			if ((firstSet || maxSet) && !StringUtils.equals(idProperty, filterSettings.getSortBy())) // id property already included in order
			{
				if (filterSettings.isSortAsc())
					crit.addOrder(Order.asc(idProperty));
				else
					crit.addOrder(Order.desc(idProperty));
			}

			crit.setProjection(projList);

			List<?> resultsList = crit.list();

			// A null result becomes an empty list, and an empty result is returned as is, so no
			// entity query runs with an empty IN list.
			if (resultsList == null)
			{
				results = new ArrayList<T>();
			}
			else if (resultsList.isEmpty())
			{
				results = resultsList;
			}
			else
			{
				List<?> entitesList = getEntites(resultsList, session);
				results = entitesList;
			}
			return results;
		}
	}
	
	
}
