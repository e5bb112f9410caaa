/*
 * Extends ACBaseDAO for ReportFile with queries by definition id, by category ids and across all
 * files, several summary queries, and one bulk operation on report status.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.model.ReportFile;
import com.brireria.eadministratorconsole.model.ReportFileLight;

import java.util.Collection;
import java.util.List;

public interface ReportFileDAO extends ACBaseDAO<ReportFile> {
       
	public Collection<ReportFile> getReportsForId(Long definitionId);
	
	public ReportFile getLatestReportForId(Long definitionId);
	
	public Collection<ReportFile> getLastGeneratedReports();
	
	/**
	 * Returns a raw Collection, so the element type is not fixed by this signature and callers
	 * must cast; the two summary queries below do the same.
	 */
	public Collection getAllLight();
	
	public Collection getReportsInitiationTypeSummary();
	
	public Collection getTopGeneratedReports();
	
	public List<Object> getReportsFormatSummary();
	
	public Collection<ReportFile> getAllByDefinition(long definitionId);
		
	/**
	 * Returns ReportFileLight instead of ReportFile for the same definition id that
	 * getAllByDefinition takes.
	 */
	public Collection<ReportFileLight> getAllByDefinitionFast(long definitionId);
	
	public void finishReportsWithIncorrectStatus();
	
	public Collection<ReportFile> getAllByCategories(Collection<Long> categoryIds);

}
