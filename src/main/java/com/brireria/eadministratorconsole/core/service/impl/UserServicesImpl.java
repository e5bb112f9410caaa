/*
 * Manages users and the group memberships that go with them. Users are read, saved and deleted
 * through UserDAO, the groups they touch are saved through UserGroupDAO, and each change is then
 * published through userRefreshProducer or groupRefreshProducer. A DTO whose JMS_remote_update is
 * true suppresses only the user message, while group messages are still sent. Through
 * LicenseProtectedBean it reports the user count for license checks. All collaborators are set
 * through setters and must be configured before use.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.UserDTO;
import com.brireria.common.dto.UserGroupDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dao.UserDAO;
import com.brireria.eadministratorconsole.core.dao.UserGroupDAO;
import com.brireria.eadministratorconsole.core.producer.impl.GroupRefreshProducer;
import com.brireria.eadministratorconsole.core.producer.impl.UserRefreshProducer;
import com.brireria.eadministratorconsole.core.service.EventServices;
import com.brireria.eadministratorconsole.core.service.LightUserServices;
import com.brireria.eadministratorconsole.core.service.SecurityLogServices;
import com.brireria.eadministratorconsole.model.User;
import com.brireria.eadministratorconsole.model.UserGroup;
import com.brireria.licensing.client.LicenseProtectedBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class UserServicesImpl extends BaseServices implements LightUserServices, LicenseProtectedBean {

	private UserDAO userDao;
	private UserGroupDAO groupDao;
	private EventServices eventLogService;
	private SecurityLogServices securityLogService;
	private UserRefreshProducer userRefreshProducer;
	private GroupRefreshProducer groupRefreshProducer;
	
	@Override
	public Collection<UserDTO> getAllUsers() {
		return convertCollection(userDao.getAll(), UserDTO.class);
	}
	
	@Override
	public void deleteUser(UserDTO dto) {
		// sendUpdate stays true unless JMS_remote_update is present and true; a null flag counts
		// as false.
		Boolean sendUpdate = true;	
		if(dto!=null)
			if(dto.getJMS_remote_update()!=null)
				if(dto.getJMS_remote_update()){
					sendUpdate = false;
				}
		// Groups listed on the DTO are saved as mapped from it and republished before the user is
		// deleted.
		if(dto.getGroups()!=null && dto.getGroups().size() != 0){
			for (UserGroupDTO u: dto.getGroups()) {
				UserGroup ugroup=	(UserGroup) getMapperIF().map(u,UserGroup.class);
				groupDao.save(ugroup);
				groupRefreshProducer.update(ugroup);
			}
		}
		
		// Event and security log entries are removed by login before the user row is deleted.
		eventLogService.removeLogsByUser(dto.getUser_login());
		securityLogService.removeLogsByUser(dto.getUser_login());
		userDao.delete((User) getMapperIF().map(dto,User.class));
		if (sendUpdate)
			userRefreshProducer.delete((User) getMapperIF().map(dto,User.class));
	}
	
	@Override
	public UserDTO saveUser(UserDTO dto) {
		Boolean sendUpdate = true;	
		if(dto!=null)
			if(dto.getJMS_remote_update()!=null)
				if(dto.getJMS_remote_update()){
					sendUpdate = false;
				}
		// The user is saved before any group is touched, so the groups below can reference it.
		User user = (User) getMapperIF().map(dto, User.class);
		userDao.saveObject(user);
		
		// Groups in groupsToDelete are saved exactly as mapped from the DTO, with no change made
		// here, and then republished.
		if(dto.getGroupsToDelete()!=null && dto.getGroupsToDelete().size() != 0){
			for (UserGroupDTO u: dto.getGroupsToDelete()) {
				UserGroup ugroup=	(UserGroup) getMapperIF().map(u,UserGroup.class);
				groupDao.save(ugroup);
				groupRefreshProducer.update(ugroup);
			}
		}
		
		if(dto.getGroups()!=null && dto.getGroups().size()!= 0){
			for (UserGroupDTO u: dto.getGroups()) {
				UserGroup ugroup=	(UserGroup) getMapperIF().map(u,UserGroup.class);
				// The user is added to each listed group's users before saving, so membership is
				// written from the group side.
				ugroup.getUsers().add(user);
				groupDao.save(ugroup);
				groupRefreshProducer.update(ugroup);
			}
		}
		if(sendUpdate){
			// Sent after all group saves, so the user message follows the group messages.
			userRefreshProducer.update(user);
		}

		// Maps the object that was passed to saveObject, because its return value is not kept
		// here.
		return (UserDTO) getMapperIF().map(user, UserDTO.class);
	}

	@Override
	public UserDTO saveUserWithImage(UserDTO dto) {
		Boolean sendUpdate = true;	
		if(dto!=null)
			if(dto.getJMS_remote_update()!=null)
				if(dto.getJMS_remote_update()){
					sendUpdate = false;
				}
		User user = (User) getMapperIF().map(dto, User.class);
		// Unlike saveUser, the object returned by saveObject replaces the mapped one, so the group
		// links and the returned DTO use the DAO's result.
		user = userDao.saveObject(user);
		
		if(dto.getGroupsToDelete()!=null && dto.getGroupsToDelete().size() != 0){
			for (UserGroupDTO u: dto.getGroupsToDelete()) {
				UserGroup ugroup=	(UserGroup) getMapperIF().map(u,UserGroup.class);
				groupDao.save(ugroup);
				groupRefreshProducer.update(ugroup);
			}
		}
		
		if(dto.getGroups()!=null && dto.getGroups().size()!= 0){
			for (UserGroupDTO u: dto.getGroups()) {
				UserGroup ugroup=	(UserGroup) getMapperIF().map(u,UserGroup.class);
				ugroup.getUsers().add(user);
				groupDao.save(ugroup);
				groupRefreshProducer.update(ugroup);
			}
		}
		if(sendUpdate){
			userRefreshProducer.update(user);
		}
		return (UserDTO) getMapperIF().map(user, UserDTO.class);
	}
	
	
	
	/**
	 * Loads the user, replaces both images and saves it; no refresh message is sent for this
	 * change.
	 */
	public void saveImage(long userId, byte[] imgPhoto, byte[] imgAvatar) {
		User user = userDao.getById(userId);
		user.setImagePhoto(imgPhoto);
		user.setImageAvatar(imgAvatar);
		userDao.save(user);
	}
	
	@Override
	public UserDTO getById(long id) {
		return (UserDTO) getMapperIF().map(userDao.getById(id), UserDTO.class);
	}

	public UserDAO getUserDao() {
		return userDao;
	}

	public void setUserDao(UserDAO userDao) {
		this.userDao = userDao;
	}

	public UserGroupDAO getGroupDao() {
		return groupDao;
	}

	public void setGroupDao(UserGroupDAO groupDao) {
		this.groupDao = groupDao;
	}

	/**
	 * Counts users with a default FilterSettingsDTO and reports the count under
	 * AC_NUMBER_OF_USERS, so 42 users give {AC_NUMBER_OF_USERS=42}.
	 */
	public Map<String, Integer> getRequiredLicenses() {
		logger.debug("start");
		Map<String,Integer> map = new HashMap<String, Integer>();
		Integer cc = userDao.getCount(new FilterSettingsDTO());
		logger.debug("request for users #"+cc);
		map.put("AC_NUMBER_OF_USERS", cc);
		return map;
	}

	public EventServices getEventLogService() {
		return eventLogService;
	}

	public void setEventLogService(EventServices eventLogService) {
		this.eventLogService = eventLogService;
	}

	public SecurityLogServices getSecurityLogService() {
		return securityLogService;
	}

	public void setSecurityLogService(SecurityLogServices securityLogService) {
		this.securityLogService = securityLogService;
	}

	public UserRefreshProducer getUserRefreshProducer() {
		return userRefreshProducer;
	}

	public void setUserRefreshProducer(UserRefreshProducer userRefreshProducer) {
		this.userRefreshProducer = userRefreshProducer;
	}

	public GroupRefreshProducer getGroupRefreshProducer() {
		return groupRefreshProducer;
	}

	public void setGroupRefreshProducer(GroupRefreshProducer groupRefreshProducer) {
		this.groupRefreshProducer = groupRefreshProducer;
	}

	@Override
	public boolean isSuperUser(String login) {
		// Only the exact, case-sensitive login admin matches; a null login returns false because
		// equals is called on the literal.
		if("admin".equals(login)) {
			return true;
		}
		return false;
	}

	@Override
	public Collection<UserDTO> getAllUsersLight() {
		// Returns null rather than an empty collection when the DAO gives null or an empty result,
		// so callers must check for null.
		Collection<UserDTO> out = null;
		Collection<User> in = userDao.getAllUsersLight();
		if(in!=null&&!in.isEmpty()){
			out = convertCollection(in, UserDTO.class);
		}
		return out;
	}
	
	@Override
	public Collection<UserDTO> getAllUsersLightF(Collection<String> filter) {
		Collection<UserDTO> out = null;
		// Same as getAllUsersLight but passes the filter to the DAO, with the same null result
		// when nothing matches.
		Collection<User> in = userDao.getAllUsersLight(filter);
		if(in!=null&&!in.isEmpty()){
			out = convertCollection(in, UserDTO.class);
		}
		return out;
	}
}
