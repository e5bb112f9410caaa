package com.brireria.eadministratorconsole.core.service;

import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dto.SecurityLogDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * getFiltered and getCount take the same FilterSettingsDTO, so a paged table must pass identical
 * filter terms to both or the page count will drift from the rows. getDistinctProperty takes a
 * property name as a plain string, which the compiler cannot check against the log's fields. The
 * statistics methods return raw ArrayList<Map>, so their keys are an agreement between
 * implementation and caller. removeLogsByUser matches by user name, not id.
 */
public interface SecurityLogServices {

	/**
	 * Initializes logger.
	 */
	public void init();

	/**
	 * Gets all existing logs.
	 * 
	 * @return Collection of existing logs
	 */
	public Collection<SecurityLogDTO> getAllSecurityLog();

	/**
	 * Gets log by id.
	 * 
	 * @param id
	 *            - log id
	 * @return Existing log
	 */
	public SecurityLogDTO getSecurityLogById(long id);

	/**
	 * Removes a log by id.
	 * 
	 * @param id
	 *            - log id
	 */
	public void cleanSecurityLog(long id);

	/**
	 * Adds a new log.
	 * 
	 * @param securityLogDTO
	 *            - log's DTO
	 */
	public void addSecurityLog(SecurityLogDTO securityLogDTO);

	/**
	 * Clears all logs.
	 * 
	 * @param securityLogDTO
	 *            - log's DTO
	 */
	public void clearAllSecurityLog(SecurityLogDTO securityLogDTO);

	/**
	 * Gets all filtered logs.
	 * 
	 * @param filterSettings
	 *            - filter settings
	 * @return Collection of filtered SecurityLog
	 */
	public Collection<SecurityLogDTO> getFiltered(
			FilterSettingsDTO filterSettings);

	/**
	 * Gets the amount of logs matching filter terms. needed for
	 * pagination.
	 * 
	 * @param filterSettings
	 *            - filter settings
	 * @return amount of filtered SecurityLog
	 */
	public Integer getCount(FilterSettingsDTO filterSettings);

	/**
	 * Removes all users logs (when user is removed).
	 * 
	 * @param username
	 *            - user's name
	 */
	public void removeLogsByUser(String username);
	
	/**
	 * Gets the distinct values of the given log property.
	 * 
	 * @param property
	 *            - property name
	 * @return Collection of distinct values
	 */
	public Collection getDistinctProperty (String property);
	
	/**
	 * Retrieves the number of log records then the module name is returned
	 * @param settings
	 * 				- filter settings
	 * @return contains entry for every record that was fount.
	 */
	public ArrayList<Map> getSeverityStatistics(FilterSettingsDTO settings);

	/**
	 * Retrieves the number of log records per day - last week
	 * @param settings
	 * 				- filter settings
	 * @return contains entry for every record that was fount.
	 */
	public ArrayList<Map> getSeverityStatistics_lastWeek(FilterSettingsDTO settings);
	
	/**
	 * Retrieves the number of log records then the application name is returned
	 * @param settings
	 * 				- filter settings
	 * @return contains entry for every record that was fount.
	 */
	public ArrayList<Map> getIPStatistics(FilterSettingsDTO settings);
}
