package com.brireria.commons.communication.serviceDesk.dto;

/**
 * Specific class describing single instance of resolutions in service desk.
 * 
 */
public class ResolutionDTO extends BaseDTO {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

}
