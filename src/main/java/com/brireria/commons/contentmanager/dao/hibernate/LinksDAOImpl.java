/*
 * Adds free-form HQL querying over Links to the DAO operations inherited from BaseDAOImpl.
 */
package com.brireria.commons.contentmanager.dao.hibernate;

import com.brireria.commons.contentmanager.dao.LinksDAO;
import com.brireria.commons.contentmanager.model.Links;

import java.util.Collection;

/** Links DAO Implementation **/
public class LinksDAOImpl extends BaseDAOImpl<Links> implements LinksDAO {

	@Override
	public Collection<Links> executeQuery(String query) {
		// The caller's text follows "from Links ", so pass a where or order by clause, or an empty
		// string.
		return getHibernateTemplate().find("from Links "+query);
	}
	
}
