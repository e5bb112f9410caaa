/*
 * Builds a ReportDescriptor from the task properties and hands it to a ReportDefinitionInstaller.
 * Template name, name and description are copied as given, and the data source is set only when it
 * is non-empty. Every property starting with "param_" adds a report parameter, whose type comes
 * from the matching "paramType_" property. Without an installer the task fails with a
 * RuntimeException before reading any property.
 */
package com.brireria.commons.updater.tasks;

import com.brireria.commons.updater.reports.ReportDefinitionInstaller;
import com.brireria.commons.updater.reports.ReportDescriptor;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class InstallReportDefinitionTask extends AbstractTask {

    private static final Logger logger = Logger.getLogger(InstallReportDefinitionTask.class);

    private static final String REPORT_NAME = "reportName";
    private static final String REPORT_DESCRIPTION = "reportDescription";
    private static final String REPORT_TEMPLATE_NAME = "reportTemplateName";
    private static final String DATA_SOURCE = "dataSource";
    /**
     * Example: param_region=EU together with paramType_region=String adds a parameter named
     * region, of type String, with value EU.
     */
    private static final String REPORT_PARAMETER_PREFIX = "param_";
    private static final String REPORT_PARAMETER_TYPE_PREFIX = "paramType_";

    private ReportDefinitionInstaller remoteReportTemplateService;

    public InstallReportDefinitionTask(ReportDefinitionInstaller remoteReportTemplateService) {
        this.remoteReportTemplateService = remoteReportTemplateService;
    }

    @Override
    protected void execute(Connection conn) throws SQLException {
        if (remoteReportTemplateService == null) {
            throw new RuntimeException("Remote report service is not initialized.");
        }

        ReportDescriptor reportDescriptor = new ReportDescriptor();

        reportDescriptor.setTemplateName(properties.get(REPORT_TEMPLATE_NAME));

        // A null or empty dataSource leaves the descriptor's data source unset rather than blank.
        if (properties.get(DATA_SOURCE) != null && !properties.get(DATA_SOURCE).isEmpty()) {
            reportDescriptor.setDataSourceName(properties.get(DATA_SOURCE));
        }

        reportDescriptor.setName(properties.get(REPORT_NAME));
        reportDescriptor.setDescription(properties.get(REPORT_DESCRIPTION));

        String parameterName;
        String parameterValue;
        String parameterType;

        // Keys starting with paramType_ differ from param_ at the sixth character, so type entries
        // are never taken as parameters themselves.
        for (String property : properties.keySet()) {
            if (property.startsWith(REPORT_PARAMETER_PREFIX)) {
                parameterName = property.substring(REPORT_PARAMETER_PREFIX.length());
                parameterValue = properties.get(property);
                // A parameter with no matching type property is added with a null type.
                parameterType = properties.get(REPORT_PARAMETER_TYPE_PREFIX + parameterName);

                reportDescriptor.addReportParameter(parameterName, parameterType, parameterValue);
            }
        }

        logger.debug("Installing report definition: " + reportDescriptor.getName());
        remoteReportTemplateService.populateReportDefinition(reportDescriptor);
    }
}
