/*
 * Adds free-form HQL querying over Banners to the DAO operations inherited from BaseDAOImpl.
 */
package com.brireria.commons.contentmanager.dao.hibernate;

import com.brireria.commons.contentmanager.dao.BannersDAO;
import com.brireria.commons.contentmanager.model.Banners;

import java.util.Collection;

/** Banners DAO Implementation **/
public class BannersDAOImpl extends BaseDAOImpl<Banners> implements
		BannersDAO {
	
	@Override
	public Collection<Banners> executeQuery(String query) {
		// The caller's text is appended after "from Banners ", so it should be a clause such as a
		// where or order by clause, or empty for all rows.
		return this.getHibernateTemplate().find("from Banners "+query);
	}
}
