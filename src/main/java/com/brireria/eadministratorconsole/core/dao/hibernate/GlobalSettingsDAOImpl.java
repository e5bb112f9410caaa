package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.GlobalSettingsDAO;
import com.brireria.eadministratorconsole.model.GlobalSettings;

/**
 * Global Preferences DAO.
 */
public class GlobalSettingsDAOImpl extends BaseDAOImpl<GlobalSettings> implements GlobalSettingsDAO {

}
