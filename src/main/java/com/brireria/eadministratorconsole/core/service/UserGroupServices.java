package com.brireria.eadministratorconsole.core.service;

import com.brireria.common.dto.UserGroupDTO;

import java.util.Collection;

/**
 * 
 * Interface which describes the services for UserGroups entity.
 * 
 */
public interface UserGroupServices {

	/**
	 * 
	 * Saves a userGroup in the database. If group's id is 0, adds a new entry,
	 * otherwise updates existing.
	 * 
	 * @param group
	 *            - userGroup's DTO
	 * @return Updated userGroup
	 */
	public UserGroupDTO saveGroup (UserGroupDTO group);

	 /**
	 * Deletes a userGroup from the database.
	 * 
	 * @param group
	 *            - userGroup's DTO
	 * 
	 */
	public void deleteGroup (UserGroupDTO group);

	/**
	 * Gets all userGroups.
	 * 
	 * @return List of userGroups
	 */
	public Collection<UserGroupDTO> getAllGroups();
	
	/**
	 * Gets a userGroup by id.
	 * 
	 * @param id
	 *            - userGroup's id
	 * @return userGroup with given id
	 */
	public UserGroupDTO getById(long id);
	
	/**
	 * Gets all userGroups.
	 * 
	 * @return List of userGroups
	 */
	public Collection<UserGroupDTO> getAllStripped();

	/**
	 * Returns ids of all groups a user belongs to and all its parent groups
	 * @param groupId
	 * 			- id of a container group
	 * @return Returns collection with ids of all container groups 
	 */
	public Collection<Long> getUserGroups(Long groupId);
}
