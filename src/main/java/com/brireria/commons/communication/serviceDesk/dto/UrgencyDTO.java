package com.brireria.commons.communication.serviceDesk.dto;

/**
 * Specific class describing single instance of urgencies in service desk.
 * 
 */
public class UrgencyDTO extends BaseDTO {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

}
