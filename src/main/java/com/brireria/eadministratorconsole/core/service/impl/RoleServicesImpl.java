/*
 * Offers list, lookup, delete and save of roles by mapping RoleDTO to the Role entity and back
 * around a RoleDAO, which must be set through its setter before any call.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.RoleDTO;
import com.brireria.eadministratorconsole.core.dao.RoleDAO;
import com.brireria.eadministratorconsole.core.service.RoleServices;
import com.brireria.eadministratorconsole.model.Role;

import java.util.Collection;

public class RoleServicesImpl extends BaseServices implements RoleServices {

	private RoleDAO roleDao;

	@Override
	public Collection<RoleDTO> getAllRoles() {
		return super.convertCollection(roleDao.getAll(), RoleDTO.class);
	}

	@Override
	public void deleteRole(RoleDTO roleDTO) {
		roleDao.delete((Role) getMapperIF().map(roleDTO, Role.class));
	}

	@Override
	public RoleDTO saveRole(RoleDTO roleDTO) {
		Role role = (Role) getMapperIF().map(roleDTO, Role.class);
		roleDao.save(role);
		// The returned DTO is mapped from the entity object passed to save, not copied from the
		// incoming DTO.
		return (RoleDTO) getMapperIF().map(role, RoleDTO.class);
	}

	@Override
	public RoleDTO getById(long id) {
		return (RoleDTO) getMapperIF().map(roleDao.getById(id), RoleDTO.class);
	}

	public RoleDAO getRoleDao() {
		return roleDao;
	}

	public void setRoleDao(RoleDAO roleDao) {
		this.roleDao = roleDao;
	}
}
