/*
 * Provides data access for the Servers entity solely through the generic operations inherited from
 * BaseDAOImpl.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.ServersDAO;
import com.brireria.eadministratorconsole.model.Servers;

public class ServersDAOImpl extends BaseDAOImpl<Servers> implements
		ServersDAO {
	//Nothing special but ServersDAO entity
}
