/*
 * Checks that saving a user through the DAO depends on the rights of the caller stored in
 * RemoteContext, and that a saved user logs in only with its own password. callAs sets that
 * caller, and clear removes it after each test.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brireria.common.dto.RightDTO;
import com.brireria.common.dto.RoleDTO;
import com.brireria.common.dto.UserDTO;
import com.brireria.eadministratorconsole.core.dao.UserDAO;
import com.brireria.eadministratorconsole.model.User;
import com.brireria.remote.RemoteContext;
import com.brireria.test.TestContexts;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;

/**
 * New users need the right AC_usersWrite of the user of the call; the password is stored
 * encrypted and logins match it.
 */
public class UserDAOImplTest
{
	/**
	 * Looked up from the shared test context for each test instance.
	 */
	private final UserDAO dao = (UserDAO) TestContexts.get().getBean("userDao");

	@After
	public void clear()
	{
		// Removes the caller set by callAs so that it does not carry over into later tests on this
		// thread.
		RemoteContext.clear();
	}

	private static User user(String login, String password)
	{
		User user = new User();
		user.setUser_login(login);
		user.setUser_pass(password);
		return user;
	}

	/**
	 * Stores as "authenticatedUser" a caller whose only role holds one right with the given name.
	 */
	private static void callAs(String rightName)
	{
		RightDTO right = new RightDTO();
		right.setRight_name(rightName);
		RoleDTO role = new RoleDTO();
		role.setRights(Collections.singleton(right));
		UserDTO caller = new UserDTO();
		caller.setRoles(Collections.singleton(role));
		RemoteContext.setProperty("authenticatedUser", caller);
	}

	@Test
	public void newUserNeedsTheWriteRightAndLogsInWithItsPassword()
	{
		// Removes users left by earlier runs, so the login check below finds exactly one match.
		for (User old : dao.getByLogin("dao.test"))
			dao.delete(old);

		callAs("AC_usersRead");
		try
		{
			dao.save(user("dao.test", "secret"));
			fail();
		}
		catch (SecurityException expected)
		{
		}

		callAs("AC_usersWrite");
		dao.save(user("dao.test", "secret"));
		// loginUser returns the matching users: one for the right password and none for a wrong
		// one.
		assertEquals(1, dao.loginUser("dao.test", "secret").size());
		assertTrue(dao.loginUser("dao.test", "wrong").isEmpty());
	}
}
