/*
 * Extends ACBaseDAO for ReportTemplate with name lookups, one plain and one that also takes a
 * boolean system flag.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.model.ReportTemplate;

public interface ReportTemplateDAO extends ACBaseDAO<ReportTemplate> {
	
	public ReportTemplate getByName(String name);

	public ReportTemplate getByNameAndSystemFlag(String name, boolean systemFlag);
}
