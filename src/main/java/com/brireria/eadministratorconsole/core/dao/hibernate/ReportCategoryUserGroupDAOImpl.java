/*
 * Data access for ReportCategoryUserGroup entities, relying entirely on methods inherited from
 * ACBaseDAOImpl.
 */
package com.brireria.eadministratorconsole.core.dao.hibernate;

import com.brireria.eadministratorconsole.core.dao.ReportCategoryUserGroupDAO;
import com.brireria.eadministratorconsole.model.ReportCategoryUserGroup;

public class ReportCategoryUserGroupDAOImpl extends
    ACBaseDAOImpl<ReportCategoryUserGroup> implements
    ReportCategoryUserGroupDAO {

}
