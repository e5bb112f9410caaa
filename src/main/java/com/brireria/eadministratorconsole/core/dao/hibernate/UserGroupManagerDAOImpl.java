/*
 * Gives UserGroupManager entities the generic base DAO operations, plus deleteOrphans, which
 * deletes every manager record whose group is null. Any error during the lookup or the deletion is
 * printed and swallowed, so the caller is not told of it.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.UserGroupManagerDAO;
import com.brireria.eadministratorconsole.model.UserGroupManager;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class UserGroupManagerDAOImpl extends BaseDAOImpl<UserGroupManager>
		implements UserGroupManagerDAO {
	public void deleteOrphans() {
		try {
			DetachedCriteria dc = DetachedCriteria.forClass(
					UserGroupManager.class)
					.add(Restrictions.isNull("group"));
			this.deleteList(this.findObjectsByCriteria(dc));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
