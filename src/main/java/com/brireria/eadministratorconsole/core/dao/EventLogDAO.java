/*
 * Extends ACBaseDAO for EventLog with a removal keyed by login and a filtered query that returns
 * its rows as String arrays.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.model.EventLog;

import java.util.Collection;

public interface EventLogDAO extends ACBaseDAO<EventLog> {
	
	public void removeLogsByUser(String login);

	/**
	 * Each result row is a String[]; the int size is passed alongside the user and the
	 * FilterSettingsDTO.
	 */
	public Collection<String[]> getLogIPList(String user, FilterSettingsDTO filter, int size);

}
