package com.brireria.eadministratorconsole.core.service;

import com.brireria.common.dto.UserDTO;

import java.util.Collection;

/**
 * 
 * Interface which describes the services for LightUser entity.
 * 
 */
public interface LightUserServices extends UserServices {

	/**
	 * Gets all light users.
	 * 
	 * @return List of all light users
	 */
	public Collection<UserDTO> getAllUsersLight();

	/**
	 * Gets all light users, filtered.
	 * 
	 * @param usersLight
	 *            - list of user ids
	 * @return list of light users
	 */
	public Collection<UserDTO> getAllUsersLightF(Collection<String> usersLight);
}
