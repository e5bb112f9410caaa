/*
 * Declares for SecurityLog, on ACBaseDAO, the same removal by login and filtered String[] row
 * query that EventLogDAO declares.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.model.SecurityLog;

import java.util.Collection;

public interface SecurityLogDAO extends ACBaseDAO<SecurityLog> {
	
	public void removeLogsByUser(String login);

	public Collection<String[]> getLogIPList(String user, FilterSettingsDTO filter, int size);

}
