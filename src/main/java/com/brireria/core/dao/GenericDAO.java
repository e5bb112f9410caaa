package com.brireria.core.dao;

import java.util.List;

/**
 * A DAO that can also find entities by example.
 *
 * @param <T> the entity type
 */
public interface GenericDAO<T> extends BaseDAO<T> {

	List<T> findByExample(T instance, String[] excludeProperty);
}
