package com.brireria.core.dao;

import com.brireria.core.dto.FilterSettingsDTO;

import java.util.Collection;
import java.util.List;

/**
 * Base DAO: the operations every DAO of the console offers on its entity.
 *
 * @param <T> the entity type
 */
public interface BaseDAO<T> {

	Collection<T> getAll();

	/**
	 * Returns the entity with the given id, or null when there is none.
	 */
	T getById(long id);

	void save(T object);

	T saveObject(T object);

	void delete(T object);

	void deleteList(Collection<T> collection);

	T merge(T object);

	void evictFromSession(T object);

	void sessionFlush();

	void clearSession();

	/**
	 * Returns the first result of an HQL query with one string parameter, or null.
	 */
	T findByName(String hqlQuery, String param);

	/**
	 * Returns the entities matching the filter, sorted and paged as it says.
	 */
	Collection<T> getFiltered(FilterSettingsDTO filterSettings);

	/**
	 * Counts the entities matching the filter's conditions; paging and sorting are ignored.
	 */
	Integer getCount(FilterSettingsDTO filterSettings);

	/**
	 * Returns the distinct values of a property (a dotted path may name an associated entity's
	 * property), in ascending order.
	 */
	List getDistinctProperty(String propertyName);
}
