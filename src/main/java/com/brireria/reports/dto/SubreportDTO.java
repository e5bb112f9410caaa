package com.brireria.reports.dto;

/**
 * A subreport file of a report template. The template holds these in its subreports set.
 */
public class SubreportDTO extends BaseModelDTO {

    private static final long serialVersionUID = 1L;

    /**
     * File name of the subreport
     */
    private String name;

    /**
     * Contents of the subreport template file
     */
    private String templateFile;

    /**
     * The report template this subreport belongs to
     */
    private ReportTemplateDTO template;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplateFile() {
        return templateFile;
    }

    public void setTemplateFile(String templateFile) {
        this.templateFile = templateFile;
    }

    public ReportTemplateDTO getTemplate() {
        return template;
    }

    public void setTemplate(ReportTemplateDTO template) {
        this.template = template;
    }

}
