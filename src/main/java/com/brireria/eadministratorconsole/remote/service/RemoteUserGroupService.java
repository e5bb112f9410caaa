/*
 * Declares four group lookups: all groups as full or light DTOs, one group by id, and a user's
 * group ids.
 */
package com.brireria.eadministratorconsole.remote.service;

import com.brireria.common.dto.UserGroupDTO;
import com.brireria.common.dto.UserGroupLightDTO;

import java.util.Collection;

public interface RemoteUserGroupService {
	public Collection<UserGroupDTO> getAllGroups();
	public UserGroupDTO getById(long id);
	public Collection<Long> getUserGroups(Long userId);
	public Collection<UserGroupLightDTO> getAllUserGroupsLight();
}
