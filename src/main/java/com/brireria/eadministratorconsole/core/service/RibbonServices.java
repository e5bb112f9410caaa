/*
 * Declares saving, deleting, listing and id lookup of ribbon DTOs, with save returning a DTO.
 */
package com.brireria.eadministratorconsole.core.service;

import com.brireria.common.dto.RibbonDTO;

import java.util.Collection;

public interface RibbonServices {
	
	public RibbonDTO saveRibbon (RibbonDTO ribbonDTO);
	
	public void deleteRibbon (RibbonDTO ribbonDTO);
	
	public Collection<RibbonDTO> getAllRibbons ();
	
	public RibbonDTO getById(long id);

}
