package com.brireria.commons.contentmanager.dao;

import java.util.Collection;

public interface BaseDAO<T> {

	/**
	 * @return all objects in particular table
	 */
	public Collection<T> getAll();
	
	/**
	 * Save object
	 * @param object - object to save
	 */
	public void save(T object);
	
	/**
	 * Save object, returns saved object
	 * @param object - object to save
	 */
	public T saveObject(T object);
	
	/**
	 * Delete object
	 * @param object - object to delete
	 */
	public void delete(T object);
	
	/**
	 * Delete list of objects
	 * @param collection - list of object to delete
	 */
	public void deleteList(Collection<T> collection);

	/**
	 * Evict object from session
	 * @param object -object to evict;
	 */
	public void evictFromSession(T object);
	
	/**
	 * Select objects whose field equals the given value.
	 * @param field - field name in the form TABLE_COLUMN
	 * @param value - value to compare with
	 */
	public Collection<T> getByField(String field, String value);
	public Collection<T> getByField2(String field, Object value);
	public Collection<T> executeQuery(String query);

}
