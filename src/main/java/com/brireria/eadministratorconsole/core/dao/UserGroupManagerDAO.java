/*
 * Extends BaseDAO for UserGroupManager and adds one bulk deleteOrphans operation that takes no
 * arguments.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.UserGroupManager;

public interface UserGroupManagerDAO extends BaseDAO<UserGroupManager> {
	
	public void deleteOrphans();
}
