package com.brireria.eadministratorconsole.core.service;

import com.brireria.common.dto.RightDTO;

import java.util.Collection;

/**
 * Interface which describes the services for Right entity.
 * 
 * 
 */
public interface RightServices {

	/** Saves the Right in the database. If identifier is 0, adds a new entry,
	 * otherwise updates existing.
	 * 
	 * @param rightDTO
	 * 			- DTO of the entity
	 * @return Saved entity
	 */
	public RightDTO saveRight (RightDTO rightDTO);

	/** Deletes the Right from the database.
	 * 
	 * @param rightDTO
	 * 			- DTO of the entity
	 */
	public void deleteRight (RightDTO rightDTO);
	
	/** Gets all Rights 
	 * 
	 * @return Collection of rights DTOs
	 */
	public Collection<RightDTO> getAllRights();
	
	/** Gets a Right by Id
	 * 
	 * @param id
	 * 			- id of the Right
	 * @return Returns DTO of the Right
	 */
	public RightDTO getById(long id);
	
}
