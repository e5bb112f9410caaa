/*
 * Exposes only the inherited ACBaseDAO operations, typed to ReportCategoryUserGroup.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.model.ReportCategoryUserGroup;

public interface ReportCategoryUserGroupDAO extends ACBaseDAO<ReportCategoryUserGroup> {
	
}
