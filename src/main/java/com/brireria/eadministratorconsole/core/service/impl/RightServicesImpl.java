/*
 * Offers list, lookup, delete and save of rights by mapping RightDTO to the Right entity and back
 * around a RightDAO, which must be set through its setter before any call.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.RightDTO;
import com.brireria.eadministratorconsole.core.dao.RightDAO;
import com.brireria.eadministratorconsole.core.service.RightServices;
import com.brireria.eadministratorconsole.model.Right;

import java.util.Collection;

public class RightServicesImpl extends BaseServices implements RightServices {

	private RightDAO rightDao;

	@Override
	public Collection<RightDTO> getAllRights() {
		return super.convertCollection(rightDao.getAll(), RightDTO.class);
	}

	@Override
	public void deleteRight(RightDTO rightDTO) {
		rightDao.delete((Right) getMapperIF().map(rightDTO, Right.class));
	}

	@Override
	public RightDTO saveRight(RightDTO rightDTO) {
		Right right = (Right) getMapperIF().map(rightDTO, Right.class);
		rightDao.save(right);
		// The returned DTO is mapped from the entity object passed to save, not copied from the
		// incoming DTO.
		return (RightDTO) getMapperIF().map(right, RightDTO.class);
	}

	@Override
	public RightDTO getById(long id) {
		// Whatever getById returns, null included, goes straight to the mapper.
		return (RightDTO) getMapperIF().map(rightDao.getById(id),
				RightDTO.class);
	}

	public RightDAO getRightDao() {
		return rightDao;
	}

	public void setRightDao(RightDAO rightDao) {
		this.rightDao = rightDao;
	}
}
