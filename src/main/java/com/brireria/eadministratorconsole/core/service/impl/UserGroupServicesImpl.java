/*
 * Serves user-group reads and writes to local callers and to remote ones through
 * RemoteUserGroupService. Each write goes through a DAO or the non-transactional service and is
 * then followed by a message from groupRefreshProducer, so listeners learn of the change.
 * Role-right links and a user's group ids are read straight from the database with a JdbcTemplate
 * over the injected DataSource, while everything else comes from DAOs. The setter-injected DAOs
 * and producer and the autowired fields must all be in place before any call.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.RightDTO;
import com.brireria.common.dto.RoleDTO;
import com.brireria.common.dto.UserDTO;
import com.brireria.common.dto.UserGroupDTO;
import com.brireria.common.dto.UserGroupLightDTO;
import com.brireria.eadministratorconsole.core.dao.RightDAO;
import com.brireria.eadministratorconsole.core.dao.UserDAO;
import com.brireria.eadministratorconsole.core.dao.UserGroupDAO;
import com.brireria.eadministratorconsole.core.dao.UserGroupManagerDAO;
import com.brireria.eadministratorconsole.core.producer.impl.GroupRefreshProducer;
import com.brireria.eadministratorconsole.core.service.UserGroupServiceNoTx;
import com.brireria.eadministratorconsole.core.service.UserGroupServices;
import com.brireria.eadministratorconsole.model.UserGroup;
import com.brireria.eadministratorconsole.remote.service.RemoteUserGroupService;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public class UserGroupServicesImpl extends BaseServices implements UserGroupServices, RemoteUserGroupService {
	/**
	 * Set through setters rather than autowired, so this and userGroupManagerDao stay null until
	 * configured.
	 */
	private UserGroupDAO userGroupDao;
	private UserGroupManagerDAO userGroupManagerDao;
	
	@Autowired
	private DataSource dataSource;
	
	@Autowired
	private RightDAO rightDAO;
	
	@Autowired
	private UserDAO userDAO;
	@Autowired
	private UserGroupServiceNoTx noTxService; 

	public UserGroupManagerDAO getUserGroupManagerDao() {
		return userGroupManagerDao;
	}

	public void setUserGroupManagerDao(UserGroupManagerDAO userGroupManagerDao) {
		this.userGroupManagerDao = userGroupManagerDao;
	}

	private GroupRefreshProducer groupRefreshProducer;

	public GroupRefreshProducer getGroupRefreshProducer() {
		return groupRefreshProducer;
	}

	public void setGroupRefreshProducer(GroupRefreshProducer groupRefreshProducer) {
		this.groupRefreshProducer = groupRefreshProducer;
	}


	@Override
	public Collection<UserGroupDTO> getAllGroups() {
		// Rights are indexed by id so that each role-right row becomes a RightDTO with one map
		// lookup.
		Collection<RightDTO> rights = newConvertCollection(rightDAO.getAllStripped(), RightDTO.class); 
		final Map<Long, Collection<Long>> roleRightMap = new HashMap<Long, Collection<Long>>();
		Map<Long,RightDTO> rightsById = new HashMap<Long,RightDTO>();
		for (RightDTO r : rights){
			rightsById.put(r.getRight_id(),r);	
		}
		
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		
		// Loads the whole BSS_ROLE_RIGHTS table into roleRightMap as role id to a list of right
		// ids; rows (5,10) and (5,11) give 5 -> [10, 11].
		jdbc.query(
			"select * from BSS_ROLE_RIGHTS",
			new ResultSetExtractor() {
				public Object extractData(ResultSet rs) throws SQLException,DataAccessException {
					while (rs.next()) {
						Long roleId = rs.getLong("ROLE_ID");
						Long rightId = rs.getLong("RIGHT_ID");
						// A role's list is created on its first row, so roles without rows never
						// get a key.
						if (!roleRightMap.containsKey(roleId)) {
							roleRightMap.put(roleId,new ArrayList<Long>());
						}
						roleRightMap.get(roleId).add(rightId);
					}
					return null;
				}
			}
		);
		// fill the roles of every group member with their rights from the role-right table
		Collection<UserGroupDTO> groups = newConvertCollection(userGroupDao.getAllStripped(),UserGroupDTO.class);
		for (UserGroupDTO group : groups) {
			Collection<UserDTO> users = group.getUsers();
			for (UserDTO user : users) {
				Collection<RoleDTO> userRoles = user.getRoles();
				for (RoleDTO role : userRoles) {
					// Roles with no right rows are skipped and keep whatever rights they already
					// had, possibly null.
					if (!roleRightMap.containsKey(role.getRole_id()))
						continue;
					for (Long right_id : roleRightMap.get(role.getRole_id())) {
						// The rights set is created lazily, only for roles with at least one row;
						// the same right id always yields the same RightDTO instance, so the set
						// holds it once.
						if (role.getRights() == null)
							role.setRights(new HashSet<RightDTO>());
						role.getRights().add(rightsById.get(right_id));

					}
				}
			}
			
		}
		return groups;
	}

	@Override
	public void deleteGroup(UserGroupDTO dto) {
		// The group is deleted before the delete message is sent, so listeners are told only after
		// the DAO call returns.
		userGroupDao.deleteWithUpdate ((UserGroup) getMapperIF().map(dto, UserGroup.class));	
		groupRefreshProducer.delete((UserGroup) getMapperIF().map(dto,UserGroup.class));
	}

	@Override
	public UserGroupDTO saveGroup(UserGroupDTO dto) {
		// The group is saved first, deleteOrphans runs next, and only then is the update
		// published; the saved entity, not the input DTO, is published and returned.
		UserGroup noTx = noTxService.noTxSaveGroup(dto);
		userGroupManagerDao.deleteOrphans();			
		groupRefreshProducer.update(noTx);
		return (UserGroupDTO) getMapperIF().map(noTx, UserGroupDTO.class);
	}

	@Override
	public UserGroupDTO getById(long id) {
		return (UserGroupDTO) getMapperIF().map(userGroupDao.getById(id), UserGroupDTO.class);
	}

	public UserGroupDAO getUserGroupDao() {
		return userGroupDao;
	}

	public void setUserGroupDao(UserGroupDAO userGroupDao) {
		this.userGroupDao = userGroupDao;
	}

	@Override
	public Collection<UserGroupDTO> getAllStripped() {
		// Uses the DAO's getAllWithNamesOnly, unlike getAllGroups, which starts from
		// getAllStripped and adds rights.
		return convertCollection(userGroupDao.getAllWithNamesOnly(), UserGroupDTO.class);
	}

	@Override
	/** All groups with the ids of their members (RemoteUserGroupService). */
	public Collection<UserGroupLightDTO> getAllUserGroupsLight() {
		Collection<UserGroupLightDTO> result = new ArrayList<UserGroupLightDTO>();
		// Each map entry becomes one DTO with the group's id, name and description plus the member
		// id collection as given by the DAO; output order follows the map's iteration order.
		for (Map.Entry<UserGroup, Collection<Long>> entry : userGroupDao.getAllUserGroupsLight().entrySet()) {
			UserGroupLightDTO dto = new UserGroupLightDTO();
			dto.setGroup_id(entry.getKey().getGroup_id());
			dto.setGroup_name(entry.getKey().getGroup_name());
			dto.setGroup_desc(entry.getKey().getGroup_desc());
			dto.setUserIds(entry.getValue());
			result.add(dto);
		}
		return result;
	}

	public Collection<Long> getUserGroups(Long userId) {
		
		// Collects the GROUP_ID of every BSS_USERS_GROUPS row for the given user, with userId
		// bound as a query parameter; no rows give an empty list.
		final Collection<Long> groups = new ArrayList<Long>();
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		
		jdbc.query(
			"select * from BSS_USERS_GROUPS where USER_ID = ?", new Object[]{userId},
			new ResultSetExtractor() {
				public Object extractData(ResultSet rs) throws SQLException,DataAccessException {
					while (rs.next()) {					
						Long groupId = rs.getLong("GROUP_ID");					
						groups.add(groupId);
					}
					return null;
				}
			});
		return groups;
		
	}
}
