package com.brireria.commons.communication.serviceDesk.dto;

/**
 * Specific class describing single instance of priorities in service desk.
 * 
 */
public class PriorityDTO extends BaseDTO {

	/**
	 * Fixed version ID; changing it breaks reading back previously serialized priorities.
	 */
	private static final long serialVersionUID = 1L;

}
