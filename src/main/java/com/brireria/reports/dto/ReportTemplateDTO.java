/*
 * Describes a report template: its name, description and output format, the template and mediator
 * file contents as strings, its category, and the subreports and report definitions tied to it.
 * Links to other DTOs are plain references that the setters store as given. The template's
 * category and that category's templates set stay in step only if the caller sets both sides. The
 * same holds for the definitions set and each ReportDefinitionDTO's reportTemplate. Getters return
 * the stored objects themselves, not copies.
 */
package com.brireria.reports.dto;

import com.brireria.reports.OutputFormatEnum;

import java.util.Set;

public class ReportTemplateDTO extends BaseModelDTO {

    private static final long serialVersionUID = 1L;
    /**
     * Name of report template
     */
    private String templateName;

    /**
     * Short description of the report
     */
    private String description;

    /**
     * The output format of the report template
     */
    private OutputFormatEnum outputFormat;

    /**
     * Contents of the template file
     */
    private String templateFile;
    /**
     * Held as a string alongside templateFile; this class only stores and returns it.
     */
    private String mediatorFile;

    /**
     * Report Category for the report it's self
     *
     */
    private ReportCategoryDTO category;

    /**
     * Set of subreport templates
     */
    private Set<SubreportDTO> subreports;

    /**
     * Set of report definitions
     */
    private Set<ReportDefinitionDTO> definitions;

    /**
     * Flags which differentiates system specific or general user template
     */
    private boolean systemTemplate;

    /**
     * The version of the report template
     */
    private String reportVersion;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public OutputFormatEnum getOutputFormat() {
        return outputFormat;
    }

    public void setOutputFormat(OutputFormatEnum outputFormat) {
        this.outputFormat = outputFormat;
    }

    public ReportCategoryDTO getCategory() {
        return category;
    }

    public void setCategory(ReportCategoryDTO category) {
        this.category = category;
    }

    public String getTemplateFile() {
        return templateFile;
    }

    public void setTemplateFile(String templateFile) {
        this.templateFile = templateFile;
    }

    public String getMediatorFile() {
        return mediatorFile;
    }

    public void setMediatorFile(String mediatorFile) {
        this.mediatorFile = mediatorFile;
    }

    /**
     * Returns the live set, so adding or removing subreports through it changes this template.
     */
    public Set<SubreportDTO> getSubreports() {
        return subreports;
    }

    public void setSubreports(Set<SubreportDTO> subreports) {
        this.subreports = subreports;
    }

    public Set<ReportDefinitionDTO> getDefinitions() {
        return definitions;
    }

    public void setDefinitions(Set<ReportDefinitionDTO> definitions) {
        this.definitions = definitions;
    }

    /**
     * systemTemplate is a primitive, so a template where it was never set reads false and counts
     * as a user template.
     */
    public boolean getSystemTemplate() {
        return systemTemplate;
    }

    public void setSystemTemplate(boolean systemTemplate) {
        this.systemTemplate = systemTemplate;
    }

    public String getReportVersion() {
        return reportVersion;
    }

    /**
     * The version is free text; this class does not parse or compare it.
     */
    public void setReportVersion(String reportVersion) {
        this.reportVersion = reportVersion;
    }

}
