/*
 * Replaces every user group with two named ones, then checks that getAllWithNamesOnly still
 * returns each group with its name filled in.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import static org.junit.Assert.assertEquals;

import com.brireria.eadministratorconsole.core.dao.UserGroupDAO;
import com.brireria.eadministratorconsole.model.UserGroup;
import com.brireria.test.TestContexts;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class UserGroupDAOImplTest
{
	@Test
	public void groupsWithNamesOnlyCarryTheirNames()
	{
		UserGroupDAO dao = (UserGroupDAO) TestContexts.get().getBean("userGroupDao");
		for (UserGroup group : dao.getAll())
			dao.delete(group);
		for (String name : new String[] { "operators", "auditors" })
		{
			UserGroup group = new UserGroup();
			group.setGroup_name(name);
			dao.save(group);
		}

		// A TreeSet sorts the names, so the string comparison does not depend on the order in
		// which the DAO returns groups.
		Set<String> names = new TreeSet<String>();
		for (UserGroup group : dao.getAllWithNamesOnly())
			names.add(group.getGroup_name());
		assertEquals("[auditors, operators]", names.toString());
	}
}
