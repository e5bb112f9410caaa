package com.brireria.eadministratorconsole.core.service;

import com.brireria.eadministratorconsole.core.dto.AuthenticationServersDTO;

import java.util.Collection;

/**
 * 
 * Interface which describes the services for AuthenticationServers entity.
 * 
 */
public interface AuthenticationServersServices {

	/**
	 * 
	 * Saves the AuthenticationServers in the database. If authentication servers id is 0, adds a new entry, otherwise updates existing.
	 * 
	 * @param authenticationServersDTO
	 * @return Saved authentication servers with updated fields
	 */
	public AuthenticationServersDTO saveAuthServers(AuthenticationServersDTO authenticationServersDTO);

	/**
	 * 
	 * Deletes the AuthenticationServers from the database.
	 * 
	 * @param authenticationServersDTO
	 * 
	 */
	public void deleteAuthServers(AuthenticationServersDTO authenticationServersDTO);

	/**
	 * 
	 * Gets all authentication servers.
	 * 
	 * @return List of all authentication servers
	 */
	public Collection<AuthenticationServersDTO> getAllAuthServers();

	/**
	 * 
	 * Gets authentication servers by id.
	 * @param id
	 *            - authentication servers id
	 * @return Authentication servers with given id
	 */
	public AuthenticationServersDTO getById(long id);
	
	/**
	 * Removes the selected server by user
	 * @param authenticationServersDTOs
	 */
	public void deleteSelectedServers (Collection <AuthenticationServersDTO> authenticationServersDTOs);
	
	/**
	 * Set the authentication servers order 
	 * @param as1DTO
	 * 			- authentication server 1 DTO
	 * @param as2DTO
	 * 			- authentication server 2 DTO
	 * @return collection of authentication server DTOs
	 */
	public Collection<AuthenticationServersDTO> setAuthServersOrder (AuthenticationServersDTO as1DTO, AuthenticationServersDTO as2DTO);
	
	/**
	 * 
	 * @param authServer
	 * @return names of the groups of the given authentication server
	 * @throws Exception
	 */
	public Collection<String> getAuthorizationServersGroups(AuthenticationServersDTO authServer) throws Exception;
}
