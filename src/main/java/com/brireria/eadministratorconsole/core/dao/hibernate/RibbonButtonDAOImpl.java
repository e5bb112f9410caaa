/*
 * Provides RibbonButton persistence purely through inherited BaseDAOImpl operations; the class
 * adds no members.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.eadministratorconsole.core.dao.RibbonButtonDAO;
import com.brireria.eadministratorconsole.model.RibbonButton;

public class RibbonButtonDAOImpl extends BaseDAOImpl<RibbonButton> implements RibbonButtonDAO {
	
}
