package com.brireria.commons.updater.reports;

/**
 * Installs the report templates of a template package (zip).
 */
public interface ReportTemplateInstaller {

	public void addTemplateFromPackage(byte[] templatePackage);
}
