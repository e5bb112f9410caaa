/*
 * Adds group lookups to the remote user services: a group's users by id, a group by id, and a
 * group's managers as UserDTOs.
 */
package com.brireria.common.service;

import com.brireria.common.dto.UserDTO;
import com.brireria.common.dto.UserGroupDTO;

import java.util.Collection;

/**
 * The user services with the users' groups.
 */
public interface GroupAwareUserServices extends RemoteCommonUserServices {

	public Collection<UserDTO> getUsersInGroup(long id);

	public UserGroupDTO getUserGroupById(long id);

	public Collection<UserDTO> getManagersInGroup(UserGroupDTO groupDTO);
}
