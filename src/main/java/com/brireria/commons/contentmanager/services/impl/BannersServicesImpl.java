/*
 * Banner service that maps between BannersDTO and the Banners entity through the inherited Dozer
 * mapper and hands persistence to the injected BannersDAO. Reads map each returned entity to a
 * DTO, while saves and deletes first map the DTO to an entity. The DAO and the mapper must both be
 * set before any call.
 */
package com.brireria.commons.contentmanager.services.impl;

import com.brireria.commons.contentmanager.dao.BannersDAO;
import com.brireria.commons.contentmanager.dto.BannersDTO;
import com.brireria.commons.contentmanager.model.Banners;
import com.brireria.commons.contentmanager.services.BannersServices;

import java.util.Collection;

/**
 * Banners related services implementation
 */
public class BannersServicesImpl extends BaseServices implements BannersServices {
	
	/** Banners DAO **/
	private BannersDAO bannersDao;
	
	public Collection<BannersDTO> getAllBanners() {
		
		return convertCollection(bannersDao.getAll(), BannersDTO.class);
		
	}

	public void deleteBanner(BannersDTO bannersDTO) {
		bannersDao.delete((Banners)getMapperIF().map(bannersDTO, Banners.class));
		
	}

	public void deleteAllBanners() {
		// Deleting everything round-trips through DTOs: rows are read and mapped to DTOs, then
		// mapped back to entities for deleteList, so an empty table yields an empty list.
		Collection<BannersDTO> banners = getAllBanners();
		bannersDao.deleteList(convertCollection(banners, Banners.class));
		
	}

	@Override
	public void saveBanner(BannersDTO bannersDTO) {
		bannersDao.save((Banners)getMapperIF().map(bannersDTO, Banners.class));
		
	}
	
	public Collection<BannersDTO> getByField(Fields field, String value) {
		// field.toString() gives the constant's name, e.g. BANNERS_URL, which is the string the
		// DAO receives.
		return convertCollection(bannersDao.getByField(field.toString(), value), BannersDTO.class);
	}


	public Collection<BannersDTO> executeQuery(String query) {
		return	convertCollection(bannersDao.executeQuery(query), BannersDTO.class);	
	}

	public BannersDAO getBannersDao() {
		return bannersDao;
	}

	public void setBannersDao(BannersDAO bannersDao) {
		this.bannersDao = bannersDao;
	}
}
