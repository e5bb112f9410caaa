package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.ProfileDAO;
import com.brireria.eadministratorconsole.model.Profile;

/**
 * The Profile DAO.
 */
public class ProfileDAOImpl extends BaseDAOImpl<Profile> implements ProfileDAO {

}
