/*
 * Maps ribbon button DTOs to RibbonButton entities and back around a RibbonButtonDAO, offering
 * list, delete and save. The DAO field is set only through its setter, and every operation uses
 * it, so it must be set before any call.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.RibbonButtonDTO;
import com.brireria.eadministratorconsole.core.dao.RibbonButtonDAO;
import com.brireria.eadministratorconsole.core.service.RibbonButtonServices;
import com.brireria.eadministratorconsole.model.RibbonButton;

import java.util.Collection;

public class RibbonButtonServicesImpl extends BaseServices implements
		RibbonButtonServices {

	private RibbonButtonDAO ribbonButtonDao;

	@Override
	public Collection<RibbonButtonDTO> getAllRibbonButtons() {
		// Each entity the DAO returns is converted to a RibbonButtonDTO by the inherited
		// convertCollection.
		return super.convertCollection(ribbonButtonDao.getAll(), RibbonButtonDTO.class);
	}

	@Override
	public void deleteRibbonButton(RibbonButtonDTO ribbonButtonDTO) {
		ribbonButtonDao.delete((RibbonButton) getMapperIF().map(ribbonButtonDTO, RibbonButton.class));
	}
	
	@Override
	public void saveRibbonButton(RibbonButtonDTO ribbonButtonDTO) {
		RibbonButton btn = (RibbonButton)getMapperIF().map(ribbonButtonDTO, RibbonButton.class);
		ribbonButtonDao.save(btn);
	}

	public RibbonButtonDAO getRibbonButtonDao() {
		return ribbonButtonDao;
	}

	public void setRibbonButtonDao(RibbonButtonDAO ribbonButtonDao) {
		this.ribbonButtonDao = ribbonButtonDao;
	}
}
