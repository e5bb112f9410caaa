package com.brireria.eadministratorconsole.core.service;

import com.brireria.common.dto.UserDTO;

import java.util.Collection;

/**
 * Interface which describes the services for User entity.
 * 
 */
public interface UserServices {

	/**
	 * Updates the User in the database. If identifier is 0, adds a new entry,
	 * otherwise updates existing.
	 * 
	 * @param userDTO
	 *            - DTO of the user
	 * @return Updated user
	 */
	public UserDTO saveUser(UserDTO userDTO);

	/**
	 * Deletes the User from the database.
	 * 
	 * @param userDTO
	 *            - DTO of the user
	 */
	public void deleteUser(UserDTO userDTO);

	/**
	 * Gets all users.
	 * 
	 * @return Collection of users
	 */
	public Collection<UserDTO> getAllUsers();

	/**
	 * Saves the User and image connected to that user.
	 * 
	 * @param userDTO
	 *            - DTO of the user
	 * @return Updated user
	 */
	public UserDTO saveUserWithImage(UserDTO userDTO);

	/**
	 * Gets the user by id from the databse.
	 * 
	 * @param id
	 *            - user's id
	 * @return User with given id
	 */
	public UserDTO getById(long id);

	/**
	 * Compares the user name , which is superuser to the given parameter.
	 * 
	 * @param userName
	 *            - user's name
	 * @return true if userName is the same as super user name set on starting
	 *         to the application
	 */
	public boolean isSuperUser(String userName);
}
