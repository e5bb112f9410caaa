/*
 * Declares saves that return model entities rather than DTOs; saving a user also takes a separate
 * password.
 */
package com.brireria.eadministratorconsole.core.service;

import com.brireria.common.dto.UserGroupDTO;
import com.brireria.eadministratorconsole.model.User;
import com.brireria.eadministratorconsole.model.UserGroup;

public interface UserGroupServiceNoTx {
	
	public UserGroup noTxSaveGroup(UserGroupDTO groupDTO);
	
	public UserGroup noTxSaveGroupModel(UserGroup group);
	
	public User noTxSaveUser(User user, String password);

}
