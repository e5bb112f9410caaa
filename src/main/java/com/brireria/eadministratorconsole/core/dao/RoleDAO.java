/*
 * Extends BaseDAO for Role with a name lookup returning a List and a method that hands out a
 * java.sql.Connection.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.Role;

import java.sql.Connection;
import java.util.List;

public interface RoleDAO extends BaseDAO<Role> {
	
	public List<Role> getByName(String name);

	public Connection getConnection();
	
}
