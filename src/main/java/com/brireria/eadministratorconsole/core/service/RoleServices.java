package com.brireria.eadministratorconsole.core.service;

import com.brireria.common.dto.RoleDTO;

import java.util.Collection;

/**
 * 
 * Interface which describes the services for Role entity.
 * 
 */
public interface RoleServices {

	/**
	 * 
	 * Saves the Role in the database. If role's id is 0, adds a new entry, otherwise updates existing.
	 * 
	 * @param roleDTO
	 *            - role's DTO
	 * @return Saved role with updated fields
	 */
	public RoleDTO saveRole (RoleDTO roleDTO);

	
	 /**
	 * Deletes the Role from the database.
	 * 
	 * @param roleDTO
	 *            - role's DTO
	 */
	public void deleteRole (RoleDTO roleDTO);

	/**
	 * 
	 * Gets all roles.
	 * 
	 * @return List of all roles
	 */
	public Collection<RoleDTO> getAllRoles();
	
	/**
	 * 
	 * Gets a role by id.
	 * 
	 * @param id
	 *            - role's id
	 * @return Role with given id
	 */
	public RoleDTO getById(long id);
	
}
