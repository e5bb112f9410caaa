package com.brireria.commons.contentmanager.services;

import com.brireria.commons.contentmanager.dto.BannersDTO;
import com.brireria.commons.contentmanager.services.impl.BaseServices;

import java.util.Collection;

/**
 * Banners related services
 */
public interface BannersServices {
	
	/** Save Banner 
	 * @params banners object **/
	public void saveBanner(BannersDTO banner);


	/** Delete Banner
	 * @params banner object **/
	public void deleteBanner(BannersDTO banner);

	/**
	 * Removes all banners
	 */
	public void deleteAllBanners();
	
	public Collection<BannersDTO> getByField(BaseServices.Fields field, String value);

	/**
	 * Get All banners objects
	 */
	public Collection<BannersDTO> getAllBanners();
	
	public Collection<BannersDTO> executeQuery(String query);

}
