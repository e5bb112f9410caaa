/*
 * Extends ACBaseDAO for UserGroup with a delete variant, name-only and stripped listings, and a
 * map from each group to a collection of Long values.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.model.UserGroup;
import com.brireria.eadministratorconsole.model.UserGroupStripped;

import java.util.Collection;
import java.util.Map;

public interface UserGroupDAO extends ACBaseDAO<UserGroup> {
	
	public void deleteWithUpdate(UserGroup userGroup);
	
	public Collection<UserGroup> getAllWithNamesOnly();
	
	public Collection<UserGroupStripped> getAllStripped();
	
	/**
	 * Keys are UserGroup entities, so lookups in this map depend on how UserGroup defines equals
	 * and hashCode.
	 */
	public Map<UserGroup, Collection<Long>> getAllUserGroupsLight();
}
