/*
 * Declares report template storage: listing, lookup by id or name, saving and bulk removal, plus
 * adding a template from a packaged byte array. Because it extends ReportDefinitionInstaller and
 * ReportTemplateInstaller, any implementation must also fulfil both installer contracts.
 */
package com.brireria.eadministratorconsole.core.service;

import com.brireria.commons.updater.reports.ReportDefinitionInstaller;
import com.brireria.commons.updater.reports.ReportTemplateInstaller;
import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.reports.dto.ReportTemplateDTO;

import java.util.Collection;

public interface ReportTemplateService extends ReportDefinitionInstaller, ReportTemplateInstaller {

	public Collection<ReportTemplateDTO> getAll();

	public ReportTemplateDTO getById(long id);

	public ReportTemplateDTO saveTemplate(ReportTemplateDTO reportTemplate);

	public void removeTemplates(Collection<ReportTemplateDTO> reportTemplates);

	public void addTemplateFromPackage(byte[] templateBytes);

	public ReportTemplateDTO getByName(String reportName);
	
	/**
	 * Takes an existing report definition together with a connection registry entry and returns
	 * nothing, so any result lands in the passed objects.
	 */
	public void populateReportDefinition (
			ReportDefinitionDTO reportDefinition,
			AcConnectionRegistryDTO acConnectionRegistry);
}
