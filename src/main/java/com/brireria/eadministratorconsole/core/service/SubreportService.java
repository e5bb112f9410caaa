/*
 * Declares listing subreports, fetching one by id, fetching all subreports of a template by the
 * template's id, saving and bulk removal.
 */
package com.brireria.eadministratorconsole.core.service;

import com.brireria.reports.dto.SubreportDTO;

import java.util.Collection;

public interface SubreportService {
	public Collection<SubreportDTO> getAll();
	
	public SubreportDTO getById(long id);
	
	public Collection<SubreportDTO> getByTemplateId(long id);
	
	public SubreportDTO saveSubreport(SubreportDTO subreport);
	
	public void removeSubreports(Collection<SubreportDTO> subreports);
}
