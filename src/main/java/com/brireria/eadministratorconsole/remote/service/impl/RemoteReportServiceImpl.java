package com.brireria.eadministratorconsole.remote.service.impl;

import com.brireria.eadministratorconsole.remote.service.RemoteReportService;
import com.brireria.reports.ReportServices;

/**
 * What the batch scheduler calls when a report's job is due (the job's serviceUrl): the report is
 * generated at once, as an automatic run, and the id of the generated file is answered.
 */
public class RemoteReportServiceImpl implements RemoteReportService {

	private ReportServices reportServices;

	public String generateReportNow(Long reportId) {
		return reportServices.generateReportNowAuto(reportId);
	}

	public void setReportServices(ReportServices reportServices) {
		this.reportServices = reportServices;
	}
}
