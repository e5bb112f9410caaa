package com.brireria.reports;

import com.brireria.commons.updater.reports.ReportDefinitionInstaller;
import com.brireria.commons.updater.reports.ReportTemplateInstaller;
import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.reports.dto.ReportTemplateDTO;

import java.util.Collection;

/**
 * The template service also acts as the installer for report definitions and templates, through
 * the two interfaces it extends.
 */
public interface ReportTemplateService extends ReportDefinitionInstaller, ReportTemplateInstaller {

    /**
     * Gets all of the report templates info trimmed to bare minimum
     * It does filter templates by the user that is logged
     * on currently. `templateData` is not included.
     *
     * @return Collection of available report templates
     */
    Collection<ReportTemplateDTO> getAll();

    /**
     * Retrieves the Report Template by its id
     * It does not filter templates by the user that is logged
     * on currently. `templateData` is included
     *
     * @param id template id
     * @return Report templates
     */
    ReportTemplateDTO getById(long id);

    /**
     * Validates the template and Save it into Report Center
     *
     * @param template ReportTemplateDTO
     * @return saved template
     */
    ReportTemplateDTO saveTemplate(ReportTemplateDTO template);

    /**
     * Remove the list of templates passed
     *
     * @param templates Collection of templates being removed
     */
    void removeTemplates(Collection<ReportTemplateDTO> templates);

    /**
     * Adds the template from package
     *
     * @param downloadedTemplate raw byte data
     */
    void addTemplateFromPackage(byte[] downloadedTemplate);

    /**
     * Deprecated lookup by name only. getByNameAndSystemFlag also takes the system template flag.
     */
    @Deprecated
    ReportTemplateDTO getByName(String name);

    /**
     * Matches on the template name together with the systemTemplate flag of ReportTemplateDTO.
     */
    ReportTemplateDTO getByNameAndSystemFlag(String name, boolean systemTemplate);

    /**
     * Populates the passed definition from the connection registry record. It returns nothing, so
     * the result is carried by the objects passed in.
     */
    void populateReportDefinition(ReportDefinitionDTO dto, AcConnectionRegistryDTO acConnectionRegistryDTO);
}
