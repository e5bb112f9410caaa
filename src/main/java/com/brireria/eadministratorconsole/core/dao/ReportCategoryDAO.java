/*
 * Extends ACBaseDAO for ReportCategory with name lookups, one also scoped by a parent id, and a
 * query for all children of a parent.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.model.ReportCategory;

import java.util.Collection;

public interface ReportCategoryDAO extends ACBaseDAO<ReportCategory> {
	
	public ReportCategory getCategoryByName(String categoryName);
	
	public ReportCategory getCategoryByNameAndParentId(String categoryName, long parentId);
	
	public Collection<ReportCategory> getAllChildren(long parentid);
	
}
