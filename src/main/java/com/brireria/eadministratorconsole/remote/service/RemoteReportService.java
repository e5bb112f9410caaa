/*
 * Declares one call generating a report by id, returning a String.
 */
package com.brireria.eadministratorconsole.remote.service;

public interface RemoteReportService {
	
	public String generateReportNow(Long reportId);

}
