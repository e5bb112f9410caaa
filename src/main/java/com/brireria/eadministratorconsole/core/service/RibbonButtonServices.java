/*
 * Declares saving, deleting and listing of ribbon button DTOs; unlike a ribbon, saving a button
 * returns nothing.
 */
package com.brireria.eadministratorconsole.core.service;

import com.brireria.common.dto.RibbonButtonDTO;

import java.util.Collection;

public interface RibbonButtonServices {
	
	public void saveRibbonButton (RibbonButtonDTO ribbonButtonDTO);
	
	public void deleteRibbonButton (RibbonButtonDTO ribbonButtonDTO);
	
	public Collection<RibbonButtonDTO> getAllRibbonButtons ();

}
