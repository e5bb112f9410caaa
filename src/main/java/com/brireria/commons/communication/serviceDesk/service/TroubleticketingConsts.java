package com.brireria.commons.communication.serviceDesk.service;

/**
 * Class containing constants for trouble ticketing.
 * 
 */
public class TroubleticketingConsts {

	/**
	 * Key for TT dummy.
	 */
	public static final String CFG_TT_DUMMY_KEY = "trouble-ticketing.dummy.enable";

	/**
	 * Disable key for error handler.
	 */
	public static final String CFG_BS_TICKET_BASE_ERRORHANDLER_DISABLE_KEY = 
		"bs.trouble-ticket.errorhandler.disable";

	/** Resolution and status names. **/
	public static final String RESOLUTION_FIXED = "FIXED";
	/**
	 * UNRESOLVED contains RESOLVED, so status names must be compared exactly, never by substring.
	 */
	public static final String STATUS_RESOLVED = "RESOLVED";
	public static final String STATUS_UNRESOLVED = "UNRESOLVED";

}
