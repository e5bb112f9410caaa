/*
 * Saves user groups and users through UserGroupDAO and UserDAO, both injected by @Autowired.
 * noTxSaveGroup maps the DTO to a UserGroup and hands it to noTxSaveGroupModel, which returns the
 * same object it saved.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.UserGroupDTO;
import com.brireria.eadministratorconsole.core.dao.UserDAO;
import com.brireria.eadministratorconsole.core.dao.UserGroupDAO;
import com.brireria.eadministratorconsole.core.service.UserGroupServiceNoTx;
import com.brireria.eadministratorconsole.model.User;
import com.brireria.eadministratorconsole.model.UserGroup;

import org.springframework.beans.factory.annotation.Autowired;

public class UserGroupServiceNoTxImpl extends BaseServices implements UserGroupServiceNoTx {
	
	@Autowired
	private UserGroupDAO userGroupDao;
	
	@Autowired
	private UserDAO userDAO;
	
	
	@Override
	public UserGroup noTxSaveGroup(UserGroupDTO ug) {
		return noTxSaveGroupModel(((UserGroup)getMapperIF().map(ug, UserGroup.class)));
	}

	@Override
	public UserGroup noTxSaveGroupModel(UserGroup group) {
		userGroupDao.save(group);
		return group;
	}

	@Override
	public User noTxSaveUser(User user, String plainPass) {
		User toRet = null;
		// An existing user (id not 0) with a plain password goes through updateUser; any other
		// case, such as id 0 or a null password, is stored with saveObject, and that call's
		// returned object is given back.
		if (user.getUser_id() != 0 && plainPass != null){
			toRet = userDAO.updateUser(user, plainPass);
		} else {
			toRet = (User)userDAO.saveObject(user);
		} 
		return toRet;
	}

	
	

}
