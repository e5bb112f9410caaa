package com.brireria.eadministratorconsole.core.service;

import com.brireria.eadministratorconsole.core.dto.ServersDTO;

import java.util.Collection;

/**
 * 
 * Interface which describes the services for Server entity.
 * 
 */
public interface ServersServices {

	/**
	 * 
	 * Saves the Server in the database. If servers's id is 0, adds a new entry, otherwise updates existing.
	 * 
	 * @param serversDTO
	 *            - servers's DTO
	 */
	public void saveServers (ServersDTO serversDTO);

	
	 /**
	 * Deletes the servers from the database.
	 * 
	 * @param serversDTO
	 *            - servers's DTO
	 */
	public void deleteServers (ServersDTO serversDTO);

	/**
	 * 
	 * Gets all servers.
	 * 
	 * @return List of all servers
	 */
	public Collection<ServersDTO> getAllServers();
	
}
