package com.brireria.core.dao.hibernate.impl;

import com.brireria.core.dao.GenericDAO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Example;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A base class for all generic DAO implementations of hibernate.
 * 
 * @param <T>
 */
public abstract class GenericDAOImpl<T extends Serializable> extends BaseDAOImpl<T> implements GenericDAO<T>
{

	/**
	 * Called by the container {@link SessionFactory} is set from Spring
	 */
	@Autowired
	public void init(SessionFactory factory)
	{
		// Spring calls this autowired method with the session factory, which must be set before
		// any query here runs.
		setSessionFactory(factory);
	}

	@Override
	public List<T> findByExample(T instance, String[] excludeProperty)
	{
		DetachedCriteria crit = DetachedCriteria.forClass(getEntityClass());
		Example example = Example.create(instance);

		// A null excludeProperty throws; an empty array excludes nothing.
		for (String exclude : excludeProperty)
			example.excludeProperty(exclude);

		crit.add(example);
		return getHibernateTemplate().findByCriteria(crit);
	}

	/**
	 * Counts total number of records in table
	 */
	@SuppressWarnings("unchecked")
	public Long count()
	{
		// Addresses the entity by its simple class name in HQL.
		String hql = "select count(*) from " + getEntityClass().getSimpleName();

		return (Long) getSession().createQuery(hql).uniqueResult();

	}

	public void save(Collection<T> objects)
	{
		for (T t : objects)
			save(t);
	}

	/**
	 * Saves the objects by their class
	 */
	public Collection<T> saveObjects(Collection<T> objects)
	{
		Collection<T> ret = null;

		// Null or empty input returns null, not an empty collection.
		if (objects != null && !objects.isEmpty())
		{			
			ret = new ArrayList<T>();
			for (T o : objects)
				ret.add(saveObject(o));
		}
		return ret;
	}

	/**
	 * Loads the entities with the given ids, or null for a null or empty id collection
	 */
	public Collection<T> getByIds(Collection<Long> ids)
	{
		Collection<T> ret = null;
		if (ids != null && !ids.isEmpty())
		{			
			ret = new ArrayList<T>();
			for (Long id : ids)
				ret.add(getById(id));
		}
		
		return ret;
	}

}
