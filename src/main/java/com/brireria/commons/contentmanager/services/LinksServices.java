package com.brireria.commons.contentmanager.services;

import com.brireria.commons.contentmanager.dto.LinksDTO;
import com.brireria.commons.contentmanager.services.impl.BaseServices;

import java.util.Collection;

/**
 * Links related services
 */
public interface LinksServices {
	
	/** Save Link
	 * @params Links object **/
	public void saveLink(LinksDTO links);

	/**
	 * Remove a link
	 * @param LinksDTO
	 */
	public void deleteLink(LinksDTO LinksDTO);

	/**
	 * Removes all links
	 */
	public void deleteAllLinks();
	
	public Collection<LinksDTO> getByField(BaseServices.Fields field, String value);
	
	/** Get all links  **/
	public Collection<LinksDTO> getAllLinks();
	
	public Collection<LinksDTO> executeQuery(String query);
	
}
