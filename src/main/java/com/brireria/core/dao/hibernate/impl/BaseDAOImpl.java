package com.brireria.core.dao.hibernate.impl;

import com.brireria.core.dao.BaseDAO;
import com.brireria.core.dao.exception.ExceptionCodes;
import com.brireria.core.dao.exception.VxSpringUncheckedException;
import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.JDBCException;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Base DAO implementation on Hibernate: the common operations, and filtering, sorting and paging
 * by {@link FilterSettingsDTO}.
 *
 * @param <T> the entity type
 */
public abstract class BaseDAOImpl<T extends Serializable> extends HibernateDaoSupport implements BaseDAO<T>
{
	protected Class<T> _entityClass;

	public Collection<T> getAll()
	{
		return getHibernateTemplate().loadAll(getEntityClass());
	}

	public T getById(long id)
	{
		return getHibernateTemplate().get(getEntityClass(), id);
	}

	public void save(T object)
	{
		getHibernateTemplate().saveOrUpdate(object);
	}

	public T saveObject(T object)
	{
		getHibernateTemplate().saveOrUpdate(object);
		return object;
	}

	public void delete(T object)
	{
		getHibernateTemplate().delete(object);
	}

	public void deleteList(Collection<T> collection)
	{
		getHibernateTemplate().deleteAll(collection);
	}

	public T merge(T object)
	{
		return getHibernateTemplate().merge(object);
	}

	public void evictFromSession(T object)
	{
		getHibernateTemplate().evict(object);
	}

	public void sessionFlush()
	{
		getHibernateTemplate().flush();
	}

	public void clearSession()
	{
		getHibernateTemplate().clear();
	}

	@SuppressWarnings("unchecked")
	public T findByName(String hqlQuery, String param)
	{
		List<T> list = getHibernateTemplate().find(hqlQuery, param);
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	protected Collection<T> findObjectsByCriteria(DetachedCriteria crit)
	{
		return getHibernateTemplate().findByCriteria(crit);
	}

	public Collection<T> getFiltered(FilterSettingsDTO filterSettings)
	{
		return getFiltered(filterSettings, false);
	}

	/**
	 * Returns the entities matching the filter settings. The page is taken of the distinct ids, so
	 * eagerly joined collections do not change its size.
	 */
	@SuppressWarnings("unchecked")
	public Collection<T> getFiltered(FilterSettingsDTO filterSettings, boolean applyFirstMaxToDistinct)
	{
		Collection<T> ret = null;
		try
		{
			ret = getHibernateTemplate().executeFind(new HcFilter(filterSettings, getEntityClass(), getIdField()));
		}
		catch (Exception ex)
		{
			processAndThrowException(ex);
		}
		return ret;
	}

	public Integer getCount(FilterSettingsDTO filterSettings)
	{
		return getCount(filterSettings, true);
	}

	/**
	 * Counts the entities matching the conditions; paging and sorting are not applied.
	 */
	public Integer getCount(final FilterSettingsDTO filterSettings, final boolean distinct)
	{
		Number count = null;
		try
		{
			count = getHibernateTemplate().execute(new HibernateCallback<Number>()
			{
				public Number doInHibernate(Session session) throws HibernateException, SQLException
				{
					Criteria crit = setupCriteria(session, getEntityClass(), filterSettings);
					crit.setProjection(distinct ? Projections.countDistinct(getIdField()) : Projections.rowCount());
					return (Number) crit.uniqueResult();
				}
			});
		}
		catch (Exception ex)
		{
			processAndThrowException(ex);
		}
		return count == null ? 0 : count.intValue();
	}

	/**
	 * Returns the distinct values of the property, in ascending order.
	 */
	@SuppressWarnings("rawtypes")
	public List getDistinctProperty(final String propertyName)
	{
		return getHibernateTemplate().executeFind(new HibernateCallback<List>()
		{
			public List doInHibernate(Session session) throws HibernateException, SQLException
			{
				Criteria crit = session.createCriteria(getEntityClass());
				makeAlias(crit, propertyName, new HashMap<String, String>());
				crit.setProjection(Projections.distinct(Projections.property(propertyName)));
				crit.addOrder(Order.asc(propertyName));
				return crit.list();
			}
		});
	}

	public Criteria setupCriteria(Session session, Class entityClass, FilterSettingsDTO filterSettings)
	{
		return setupCriteria(session, entityClass, filterSettings, new HashMap<String, String>());
	}

	/**
	 * Creates the criteria of the entity with the filter's conditions and the aliases they and
	 * the sort property need. Adds no order, projection or paging. Conditions with an operator
	 * this method does not know are left to the caller.
	 */
	public Criteria setupCriteria(Session session, Class<?> entityClass, FilterSettingsDTO filterSettings, HashMap<String, String> aliases)
	{
		Criteria crit = session.createCriteria(entityClass);
		if (filterSettings == null)
			return crit;

		if (filterSettings.getFilterConditions() != null)
		{
			for (BaseFilterConditionDTO condition : filterSettings.getFilterConditions())
			{
				Criterion criterion = makeCriterion(crit, condition, aliases);
				if (criterion != null)
					crit.add(criterion);
			}
		}
		makeSortingAlias(crit, filterSettings.getSortBy(), aliases);
		return crit;
	}

	/**
	 * The restriction of one condition; DISJUNCTION and CONJUNCTION join the conditions in their
	 * value. Null for an operator without a restriction here.
	 */
	@SuppressWarnings("unchecked")
	protected Criterion makeCriterion(Criteria crit, BaseFilterConditionDTO condition, HashMap<String, String> aliases)
	{
		String field = condition.getDataField();
		Object value = condition.getValue();
		int operator = condition.getOperator();
		if (value instanceof Object[])
			value = Arrays.asList((Object[]) value);
		if (operator == BaseFilterConditionDTO.DISJUNCTION || operator == BaseFilterConditionDTO.CONJUNCTION)
		{
			Junction junction = operator == BaseFilterConditionDTO.DISJUNCTION ? Restrictions.disjunction() : Restrictions.conjunction();
			for (BaseFilterConditionDTO part : (Collection<BaseFilterConditionDTO>) value)
			{
				Criterion criterion = makeCriterion(crit, part, aliases);
				if (criterion != null)
					junction.add(criterion);
			}
			return junction;
		}
		makeAlias(crit, field, aliases);
		switch (operator)
		{
			case BaseFilterConditionDTO.GT:
				return Restrictions.gt(field, value);
			case BaseFilterConditionDTO.LT:
				return Restrictions.lt(field, value);
			case BaseFilterConditionDTO.GT_OR_EQ:
				return Restrictions.ge(field, value);
			case BaseFilterConditionDTO.LT_OR_EQ:
				return Restrictions.le(field, value);
			case BaseFilterConditionDTO.EQ:
				return Restrictions.eq(field, value);
			case BaseFilterConditionDTO.NO_EQ:
				return Restrictions.ne(field, value);
			case BaseFilterConditionDTO.IS_NULL:
				return Restrictions.isNull(field);
			case BaseFilterConditionDTO.IS_NOT_NULL:
				return Restrictions.isNotNull(field);
			case BaseFilterConditionDTO.STRING_CONTAINS:
				return Restrictions.like(field, "%" + value + "%");
			case BaseFilterConditionDTO.IN:
				return Restrictions.in(field, (Collection<?>) value);
			case BaseFilterConditionDTO.NOT_IN:
				return Restrictions.not(Restrictions.in(field, (Collection<?>) value));
			default:
				return null;
		}
	}

	/**
	 * Makes the alias that sorting by the property needs.
	 */
	public synchronized void makeSortingAlias(Criteria crit, String sortBy, HashMap<String, String> aliases)
	{
		if (sortBy != null)
			makeAlias(crit, sortBy, aliases);
	}

	/**
	 * For a dotted path such as "application.name", left-joins the association under an alias of
	 * its own name, once per criteria.
	 */
	protected void makeAlias(Criteria crit, String propertyPath, HashMap<String, String> aliases)
	{
		if (propertyPath == null || propertyPath.indexOf('.') < 0)
			return;
		String association = propertyPath.substring(0, propertyPath.indexOf('.'));
		if (!aliases.containsKey(association))
		{
			crit.createAlias(association, association, CriteriaSpecification.LEFT_JOIN);
			aliases.put(association, association);
		}
	}

	/**
	 * The entity class: the type argument of the DAO class.
	 */
	@SuppressWarnings("unchecked")
	protected synchronized Class<T> getEntityClass()
	{
		if (_entityClass == null)
		{
			Type genericType = getClass().getGenericSuperclass();
			while (genericType != Object.class)
			{
				if (genericType instanceof ParameterizedType)
				{
					for (Type t : ((ParameterizedType) genericType).getActualTypeArguments())
					{
						if (t instanceof Class)
						{
							_entityClass = (Class<T>) t;
							return _entityClass;
						}
					}
					genericType = ((ParameterizedType) genericType).getRawType();
				}
				genericType = ((Class<?>) genericType).getGenericSuperclass();
			}
			throw new RuntimeException("Could not find the entity class of " + getClass());
		}
		return _entityClass;
	}

	protected String getIdField()
	{
		return getSessionFactory().getClassMetadata(getEntityClass()).getIdentifierPropertyName();
	}

	/**
	 * Logs the exception and throws it again as a {@link VxSpringUncheckedException} whose message
	 * is the error code of its kind.
	 */
	protected void processAndThrowException(Exception ex)
	{
		logger.error("Exception in DAO of " + getEntityClass().getSimpleName(), ex);
		String code = ExceptionCodes.UNKNOWN_ERROR;
		if (ex instanceof DataIntegrityViolationException)
			code = ExceptionCodes.DATA_INTEGRITY_EXCEPTION;
		else if (ex instanceof UncategorizedSQLException)
			code = ExceptionCodes.UNCATEGORIZED_SQL_EXCEPTION;
		else if (ex instanceof DataAccessResourceFailureException || ex instanceof JDBCException)
			code = ExceptionCodes.JDBC_EXCEPTION;
		throw new VxSpringUncheckedException(code, ex);
	}

	/**
	 * Filter callback: selects the page of distinct ids in the filter's order, then loads their
	 * entities in the same order.
	 */
	public class HcFilter implements HibernateCallback<Object>
	{
		protected FilterSettingsDTO filterSettings;
		protected Class<?> entityClass;
		protected String idProperty;

		public HcFilter(FilterSettingsDTO filterSettings, Class<?> entityClass, String idProperty)
		{
			this.filterSettings = filterSettings == null ? new FilterSettingsDTO() : filterSettings;
			this.entityClass = entityClass;
			this.idProperty = idProperty;
		}

		public Object doInHibernate(Session session) throws HibernateException, SQLException
		{
			HashMap<String, String> aliases = new HashMap<String, String>();
			Criteria crit = setupCriteria(session, entityClass, filterSettings, aliases);

			if (filterSettings.getFirstResult() != null)
				crit.setFirstResult(filterSettings.getFirstResult());
			if (filterSettings.getMaxResults() != null && filterSettings.getMaxResults() != 0)
				crit.setMaxResults(filterSettings.getMaxResults());

			// The id stays the first projection; sort properties are selected too, as DISTINCT needs.
			ProjectionList projList = Projections.projectionList();
			projList.add(Projections.distinct(Projections.property(idProperty)));
			addOrder(crit, projList);
			crit.setProjection(projList);

			List<?> ids = crit.list();
			if (ids.isEmpty())
				return new ArrayList<T>();
			return getEntites(ids, session);
		}

		/**
		 * Loads the entities of the ids (or of the first elements of projection rows), in the
		 * filter's order.
		 */
		protected List<?> getEntites(List<?> ids, Session session)
		{
			List<Object> idList = new ArrayList<Object>();
			for (Object o : ids)
				idList.add(o instanceof Object[] ? ((Object[]) o)[0] : o);

			Criteria crit = session.createCriteria(entityClass);
			crit.add(Restrictions.in(idProperty, idList));
			crit.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
			makeSortingAlias(crit, filterSettings.getSortBy(), new HashMap<String, String>());
			addOrder(crit, null);
			return crit.list();
		}

		/**
		 * Orders by the sort property, the additional sorting and, to break ties, the id; adds the
		 * sort properties to the projection list when one is given.
		 */
		protected void addOrder(Criteria crit, ProjectionList projList)
		{
			String sortBy = filterSettings.getSortBy();
			if (sortBy != null)
			{
				if (projList != null && !StringUtils.equals(idProperty, sortBy))
					projList.add(Projections.property(sortBy));
				crit.addOrder(filterSettings.isSortAsc() ? Order.asc(sortBy) : Order.desc(sortBy));
			}
			if (filterSettings.getAdditionalSorting() != null)
			{
				for (String prop : filterSettings.getAdditionalSorting())
				{
					if (projList != null)
						projList.add(Projections.property(prop));
					crit.addOrder(Order.asc(prop));
				}
			}
			if (!StringUtils.equals(idProperty, sortBy))
				crit.addOrder(Order.asc(idProperty));
		}
	}
}
