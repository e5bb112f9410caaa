/*
 * Extends BaseDAO for User with login-based queries, a lookup of a group's managers, light
 * listings and two update methods.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.User;
import com.brireria.eadministratorconsole.model.UserGroup;

import java.util.Collection;
import java.util.List;

public interface UserDAO extends BaseDAO<User> {
	
	/**
	 * Returns a List, not a single User, so callers must check its size to tell a match from no
	 * match.
	 */
	public List<User> loginUser(String login, String password);
	
	public List<User> getByLogin(String login);
	
	public List<User> getGroupManagers(UserGroup group);
	
	public List<User> getAllUsersLight();
	
	/**
	 * Overload of getAllUsersLight limited to the given collection of logins.
	 */
	public List<User> getAllUsersLight(Collection<String> logins);
	
	/**
	 * Unlike updateUserForPasswordChange, takes an extra privateKey String and returns a User
	 * instead of void.
	 */
	public User updateUser(User user, String privateKey);	
	
	public void updateUserForPasswordChange(User user);	
}
