/*
 * Link service that maps between LinksDTO and the Links entity with the inherited Dozer mapper and
 * delegates storage to the injected LinksDAO. Queries return DTO collections built by
 * convertCollection; save and delete map a single DTO to an entity first. Set the DAO and the
 * mapper before use.
 */
package com.brireria.commons.contentmanager.services.impl;

import com.brireria.commons.contentmanager.dao.LinksDAO;
import com.brireria.commons.contentmanager.dto.LinksDTO;
import com.brireria.commons.contentmanager.model.Links;
import com.brireria.commons.contentmanager.services.LinksServices;

import java.util.Collection;

/**
 * Links related services implementation
 */
public class LinksServicesImpl extends BaseServices implements
		LinksServices {
	
	/** Links DAO **/
	private LinksDAO linksDao;
	
	public Collection<LinksDTO> getAllLinks() {
		
		return convertCollection(linksDao.getAll(), LinksDTO.class);
		
	}

	public void deleteLink(LinksDTO linksDTO) {
		linksDao.delete((Links)getMapperIF().map(linksDTO, Links.class));
		
	}

	public void deleteAllLinks() {
		Collection<LinksDTO> links = getAllLinks();
		// Every link is loaded, turned into DTOs, then mapped back to entities so deleteList gets
		// entity objects; with no links the list is empty.
		linksDao.deleteList(convertCollection(links, Links.class));
		
	}

	@Override
	public void saveLink(LinksDTO linksDTO) {
		Links links = (Links)getMapperIF().map(linksDTO, Links.class);
		linksDao.save(links);
	}
	
	public Collection<LinksDTO> getByField(Fields field, String value) {
		// The enum constant's name, e.g. LINKS_TITLE, is the field string handed to the DAO.
		return convertCollection(linksDao.getByField(field.toString(), value), LinksDTO.class);
	}


	public Collection<LinksDTO> executeQuery(String query) {
		return	convertCollection(linksDao.executeQuery(query), LinksDTO.class);	
	}

	public LinksDAO getLinksDao() {
		return linksDao;
	}

	public void setLinksDao(LinksDAO linksDao) {
		this.linksDao = linksDao;
	}
	
	

}
