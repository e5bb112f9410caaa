package com.brireria.commons.communication.serviceDesk.dto;

/**
 * Specific class describing single instance of statuses in service desk.
 * 
 * 
 */
public class StatusDTO extends BaseDTO {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

}
