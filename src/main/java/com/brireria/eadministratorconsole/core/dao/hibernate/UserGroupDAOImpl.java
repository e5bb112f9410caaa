/*
 * Reads and changes UserGroup records. Most queries go through the Hibernate template, while
 * getAllUserGroupsLight reads groups and their member ids with plain JDBC. It uses the data source
 * injected through setDataSource, which must be set before that method is called. Deleting a group
 * first detaches its child groups by resetting their parent id to 0.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.UserGroupDAO;
import com.brireria.eadministratorconsole.model.UserGroup;
import com.brireria.eadministratorconsole.model.UserGroupStripped;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.JDBCConnectionException;
import org.hibernate.transform.Transformers;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.transaction.CannotCreateTransactionException;

public class UserGroupDAOImpl extends ACBaseDAOImpl<UserGroup> implements
		UserGroupDAO {

	private DataSource dataSource;

	/**
	 * Returns all groups, retrying the query once after a transaction, connection or resource
	 * failure.
	 */
	public Collection<UserGroup> getAll() {
		DetachedCriteria dc = DetachedCriteria.forClass(UserGroup.class);
		dc.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		List<UserGroup> groups = new ArrayList<UserGroup>();
		try {
			groups = this.getHibernateTemplate().findByCriteria(dc);
		} catch (CannotCreateTransactionException e1) {
			e1.printStackTrace();
			groups = this.getHibernateTemplate().findByCriteria(dc);
		} catch (JDBCConnectionException e1) {
			e1.printStackTrace();
			groups = this.getHibernateTemplate().findByCriteria(dc);
		} catch (DataAccessResourceFailureException e1) {
			e1.printStackTrace();
			groups = this.getHibernateTemplate().findByCriteria(dc);
		}
		return groups;
	}

	@SuppressWarnings("unchecked")
	public void deleteWithUpdate(UserGroup group) {
		// Finds the child groups of the given group, reloads each by id and sets its parent to 0,
		// so no child still points at the deleted group. The group itself is deleted last.
		Criteria criteria = this.getSession().createCriteria(UserGroup.class);
		criteria.add(Restrictions.like("parent_id", group.getGroup_id()));
		List list = criteria.list();
		for (UserGroup g : (List<UserGroup>) list) {
			g = this.getById(g.getGroup_id());
			g.setParent_id(0L);
			this.save(g);
		}
		this.delete(group);
	}

	public Collection<UserGroup> getAllWithNamesOnly() {
		DetachedCriteria dc = DetachedCriteria.forClass(UserGroup.class);
		// Create the list of fields you need
		ProjectionList properties = Projections.projectionList();
		// Only group_name is selected, and aliasToBean copies it into new UserGroup objects, so
		// every other property keeps its default value.
		properties.add(Projections.property("group_name"), "group_name");
		// Set the DetachedCriteria's projection
		dc.setProjection(properties);
		dc.setResultTransformer(Transformers.aliasToBean(UserGroup.class));
		return this.getHibernateTemplate().findByCriteria(dc);

	}

	public Collection<UserGroupStripped> getAllStripped() {
		DetachedCriteria dc = DetachedCriteria.forClass(UserGroupStripped.class);
		dc.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

		return findObjectsByCriteriaNoType(dc);
	}

	@Override
	public Map<UserGroup, Collection<Long>> getAllUserGroupsLight() {
		Map<UserGroup, Collection<Long>> result = new HashMap<>();
		// Ensures each group id gets a single UserGroup instance, which is then reused as its key
		// in result.
		Map<Long, UserGroup> groupsById = new HashMap<>();
		Connection connection = null;
		try {
			connection = dataSource.getConnection();

			// The left outer join keeps groups without members: such a group yields one row with a
			// null USER_ID.
			try (PreparedStatement prepStmt = connection.prepareStatement("select G.GROUP_ID, G.GROUP_NAME, G.GROUP_DESC, U.USER_ID from BSS_USERGROUPS G left outer join BSS_USERS_GROUPS U on G.GROUP_ID = U.GROUP_ID");
					ResultSet rs = prepStmt.executeQuery()) {

			while (rs.next()) {
				Long groupId = rs.getLong(1);
				String groupName = rs.getString(2);
				String groupDesc = rs.getString(3);
				Long userId = rs.getLong(4);

				UserGroup userGroup = groupsById.get(groupId);

				if (userGroup == null) {
					userGroup = new UserGroup();
					userGroup.setGroup_id(groupId);
					userGroup.setGroup_name(groupName);
					userGroup.setGroup_desc(groupDesc);
					groupsById.put(groupId, userGroup);
					result.put(userGroup, new ArrayList<Long>());
				}

				// wasNull refers to the last column read, USER_ID, so a row with no member adds
				// nothing. For example, group 5 with users 7 and 9 gives two rows and one entry
				// with the list [7, 9], while group 6 with no members gives an empty list.
				if (!rs.wasNull()) {
					result.get(userGroup).add(userId);
				}
			}
			}
		} catch (Exception e) {
			// Errors are logged and rethrown, with checked ones wrapped in RuntimeException. The
			// connection is closed in finally, and a failure to close it is only logged.
			logger.error(e, e);
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			} else {
				throw new RuntimeException(e);
			}
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				logger.warn(e);
			}
		}

		return result;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
}
