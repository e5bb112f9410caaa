/*
 * Converts ribbons between RibbonDTO and Ribbon entities for list, lookup, delete and save,
 * through a RibbonDAO that must be set by its setter before use. Saving also rebuilds the ribbon's
 * button collection from the DTO's buttons before the ribbon is stored.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.RibbonButtonDTO;
import com.brireria.common.dto.RibbonDTO;
import com.brireria.eadministratorconsole.core.dao.RibbonDAO;
import com.brireria.eadministratorconsole.core.service.RibbonServices;
import com.brireria.eadministratorconsole.model.Ribbon;
import com.brireria.eadministratorconsole.model.RibbonButton;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

public class RibbonServicesImpl extends BaseServices implements RibbonServices {

	private RibbonDAO ribbonDao;

	@Override
	public Collection<RibbonDTO> getAllRibbons() {
		return super.convertCollection(ribbonDao.getAll(), RibbonDTO.class);
	}

	@Override
	public void deleteRibbon(RibbonDTO ribbonDTO) {
		ribbonDao.delete((Ribbon) getMapperIF().map(ribbonDTO, Ribbon.class));
	}

	@Override
	public RibbonDTO saveRibbon(RibbonDTO ribbonDTO) {
		Collection<RibbonButtonDTO> ribbonButtonsDTO = ribbonDTO.getRibbon_button();
		Ribbon ribbon = (Ribbon)getMapperIF().map(ribbonDTO, Ribbon.class);
		// A TreeSet keeps the buttons in their natural order, so RibbonButton must be comparable;
		// buttons that compare as equal are kept only once.
		SortedSet<RibbonButton> ribbonButtons = new TreeSet<RibbonButton>();
		Collection<RibbonButton> ribbuttonBtns_ = super.convertCollection(ribbonButtonsDTO, RibbonButton.class);
		for (RibbonButton btn : ribbuttonBtns_){
			ribbonButtons.add(btn);
		}
		ribbon.setRibbon_button(ribbonButtons);
		ribbonDao.saveObject(ribbon);
		// The result is mapped from the entity handed to saveObject, not from the incoming DTO.
		return (RibbonDTO) getMapperIF().map(ribbon, RibbonDTO.class);
	}

	@Override
	public RibbonDTO getById(long id) {
		return (RibbonDTO) getMapperIF().map(ribbonDao.getById(id),
				RibbonDTO.class);
	}

	public RibbonDAO getRibbonDao() {
		return ribbonDao;
	}

	public void setRibbonDao(RibbonDAO ribbonDao) {
		this.ribbonDao = ribbonDao;
	}
}
