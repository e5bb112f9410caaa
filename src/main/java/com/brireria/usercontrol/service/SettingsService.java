package com.brireria.usercontrol.service;

import java.util.Map;

/**
 * Settings stored by group.
 */
public interface SettingsService {

	/**
	 * Returns the settings of one group as a name to value map.
	 */
	public Map<String, String> getSettings(String groupName);
}
