package com.brireria.eadministratorconsole.core.service;

import com.brireria.common.dto.SimpleUserDTO;
import com.brireria.common.dto.UserDTO;

/**
 * 
 * Interface which describes the services for User entity.
 * 
 */
public interface AuthenticationServices {

	/**
	 * Authenticates the user to access the application. Compares the given password and user to the existing one in the database.
	 * @param name
	 * 			- user's name
	 * @param password
	 * 			- user's password
	 * @return user's DTO 
	 */
	public UserDTO authenticateUser(String name, String password);
	
	/**
	 * logs out the user by removing its token in the user table.
	 * @param user
	 * 		- dto of the entity which needs to be modified
	 */
	public void logoutUser(SimpleUserDTO user);
	
	/**
	 * Updates the User in the database. If identifier is 0, adds a new entry, otherwise updates existing.
	 * 
	 * @param userDTO
	 * 			- user's DTO
	 * @return Updated user
	 */
	public UserDTO saveUser(UserDTO userDTO);
	
	/**
	 * Saves image and user entity
	 * @param userDTO
	 * 		- user's DTO
	 * @return user's DTO
	 */
	public UserDTO saveUserWithImage(UserDTO userDTO);
	
	/**
	 * Gets the user from the database
	 * @param id
	 * 		- id of the user which needs to be fetched
	 * @return user DTO
	 */
	public UserDTO getById(long id);
	
	/**
	 * Remind users password by sending an email with the aid of e-mail module.
	 * 
	 * @param id
	 * 			user's id
	 */
	public void remindUserPassword(long id);
}
