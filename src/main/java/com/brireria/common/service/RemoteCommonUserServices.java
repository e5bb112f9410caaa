package com.brireria.common.service;

import com.brireria.common.dto.SimpleUserDTO;
import com.brireria.common.dto.UserDTO;

import java.util.Collection;

/**
 * Login, logout and the users, as the console offers them to its client and to other
 * applications.
 */
public interface RemoteCommonUserServices {

	public UserDTO authenticateUser(String login, String password);

	public UserDTO authenticateUserWithIP(String login, String password, String IP);

	public void logoutUser(SimpleUserDTO user);

	public void logoutUserWithIP(SimpleUserDTO user, String IP);

	public void remindUserPassword(String login);

	public String getAuthSeed();

	public boolean getPassChangeFlag(String login);

	public Collection<UserDTO> getAllUsers();

	public Collection<UserDTO> getAllUsersLight();

	public UserDTO getById(long user_id);

	public void saveUser(UserDTO user);

	public UserDTO saveUserWithImage(UserDTO user);
}
