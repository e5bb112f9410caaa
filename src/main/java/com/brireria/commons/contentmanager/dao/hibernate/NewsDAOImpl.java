/*
 * Adds free-form HQL querying over News to the DAO operations inherited from BaseDAOImpl.
 */
package com.brireria.commons.contentmanager.dao.hibernate;

import com.brireria.commons.contentmanager.dao.NewsDAO;
import com.brireria.commons.contentmanager.model.News;

import java.util.Collection;

/** News DAO Implementation **/
public class NewsDAOImpl extends BaseDAOImpl<News> implements NewsDAO {
	@Override
	public Collection<News> executeQuery(String query) {
		// Builds "from News " plus the caller's clause; an empty clause selects every News row.
		query = ("from News "+query);
		return getHibernateTemplate().find(query);
	}
}
