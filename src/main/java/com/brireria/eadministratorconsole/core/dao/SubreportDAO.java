/*
 * Extends ACBaseDAO for Subreport and adds a query for all subreports under one template id.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.model.Subreport;

import java.util.Collection;

public interface SubreportDAO extends ACBaseDAO<Subreport> {
	
	public Collection<Subreport> getByTemplateId(long templateId);
}
