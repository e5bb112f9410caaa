/*
 * Types the generic BaseDAO operations to GlobalSettings and adds nothing further.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.GlobalSettings;

public interface GlobalSettingsDAO extends BaseDAO<GlobalSettings> {

}
