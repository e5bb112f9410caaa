/*
 * Extends BaseDAO for ReportLog with one query bounded by a row limit and a since Date.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.eadministratorconsole.model.ReportLog;

import java.util.Collection;
import java.util.Date;

public interface ReportLogDAO extends BaseDAO<ReportLog> {
	
	/**
	 * Int constant -1, the same type as the maxRows parameter of getReportLogs.
	 */
	public static final int GET_ALL_REPORT_LOGS = -1;
			
	public Collection<ReportLog> getReportLogs(int maxRows, Date since);
	
}
