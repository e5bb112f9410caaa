package com.brireria.commons.updater.reports;

/**
 * Creates or updates the system report definition a descriptor describes.
 */
public interface ReportDefinitionInstaller {

	public void populateReportDefinition(ReportDescriptor descriptor);
}
