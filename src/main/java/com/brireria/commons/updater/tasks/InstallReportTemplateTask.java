/*
 * Reads a report template package from the classpath and uploads its bytes to a
 * ReportTemplateInstaller. The path comes from the first "reportTemplate.path.<dialect>" property
 * whose dialect matches the connection, and otherwise from plain "reportTemplate.path". A resource
 * that does not exist, or a read error, fails with a RuntimeException.
 */
package com.brireria.commons.updater.tasks;

import com.brireria.commons.updater.reports.ReportTemplateInstaller;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.FileCopyUtils;

/**
 * Task that installs report package on designated remote AC server.
 */
public class InstallReportTemplateTask extends AbstractTask {

	private static final Logger logger = Logger.getLogger(InstallReportTemplateTask.class);
	private static final String REPORT_TEMPLATE = "reportTemplate.path";
	private ReportTemplateInstaller remoteReportTemplateService;

	public InstallReportTemplateTask(ReportTemplateInstaller remoteReportTemplateService) {
		this.remoteReportTemplateService = remoteReportTemplateService;
	}

	@Override
	protected void execute(final Connection connection) throws SQLException {
		ClassPathResource reportTemplateResource = null;

		// getDialects and dialectMatch are inherited; the loop stops at the first match, so when
		// several dialects match, the order returned by getDialects decides.
		for (String dialect : getDialects(REPORT_TEMPLATE + ".")) {
			if (dialectMatch(connection, dialect)) {
				String reportTemplate = properties.get(REPORT_TEMPLATE + "." + dialect);
				reportTemplateResource = new ClassPathResource(reportTemplate);
				logger.debug("task " + application + "." + id + " is using script " + reportTemplate + " (dialect: "
						+ dialect + ").");
				break;
			}
		}

		if (reportTemplateResource == null) {
			reportTemplateResource = new ClassPathResource(properties.get(REPORT_TEMPLATE));
		}

		// Checking exists first gives an error that names the missing path, rather than a failure
		// while reading the stream.
		if (!reportTemplateResource.exists()) {
			throw new RuntimeException(String.format("Report templates file not found: %s", reportTemplateResource.getPath()));
		}

		try {
			logger.debug("Installing report template package: " + reportTemplateResource.getPath());
			remoteReportTemplateService.addTemplateFromPackage(FileCopyUtils.copyToByteArray(reportTemplateResource.getInputStream()));
		} catch (IOException e) {
			logger.error(e,e);
			throw new RuntimeException(e);
		}
	}

}
