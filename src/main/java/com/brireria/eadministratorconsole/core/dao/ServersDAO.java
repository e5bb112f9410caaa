/*
 * Types the generic BaseDAO operations to Servers and adds nothing further.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.Servers;

public interface ServersDAO extends BaseDAO<Servers> {

}
