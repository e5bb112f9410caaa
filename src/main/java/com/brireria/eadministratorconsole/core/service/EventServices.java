package com.brireria.eadministratorconsole.core.service;

import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dto.EventLogDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * getFiltered and getCount take the same FilterSettingsDTO, so a paged view must pass matching
 * settings to both or the total will not agree with the rows shown. The statistics methods return
 * raw ArrayList<Map>, so the compiler does not check key names or value types; implementation and
 * caller must agree on them. cleanEventLog works on an application id, while clearAllEventLog
 * takes an event DTO.
 */
public interface EventServices {
	
	/**
	 * Initializes logger. 
	 */
	public void init();
	/**
	 * Returns list of events convertet from filtered event lists to DTO objects.
	 * @param settings
	 * 			 - settings of filters patterns
	 * @return list of DTO objects
	 */
	public Collection<EventLogDTO> getFiltered(FilterSettingsDTO settings);
	
	/**
	 * Dummy method.
	 * @return - Collection of application names.
	 */
	public Collection getApplicationNames();
	
	/**
	 * Returns DTO object based on given id
	 * @param eventId 
	 * 		  - id of event that is searched
	 * @return event DTO object
	 */
	public EventLogDTO getEventById(long eventId);
	
	/**
	 * Marks all logs as seen
	 * @param applicationId
	 */
	public void cleanEventLog(long applicationId);
	
	/**
	 * Deletes all LOG entities with given applicationId
	 * @param eventLog
	 */
	public void clearAllEventLog(EventLogDTO eventLog);
	
	/**
	 * Adds event to log only if event caused by logged and authenticated user
	 * @param eventLog
	 */
	public void addEventLog(EventLogDTO eventLog);
	
	/**
	 * Returns list of EventDTO objects
	 * @return list of EventDTO objects
	 */
	public Collection<EventLogDTO> getAllEvent();

	/**
	 * Removes events caused by user with given username
	 * @param username
	 */
	public void removeLogsByUser(String username);

	/**
	 * Gets number of filtered and convertet objects
	 * @param settings
	 * 		  -list of filtering settings
	 * @return number of elements
	 */
	public Integer getCount(FilterSettingsDTO settings);
	
	/**
	 * Retrieves the number of log records then the application name is returned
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
