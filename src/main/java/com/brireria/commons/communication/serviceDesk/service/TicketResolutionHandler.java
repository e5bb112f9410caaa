package com.brireria.commons.communication.serviceDesk.service;

/**
 * Interface responsible for handling ticket resolution.
 */
public interface TicketResolutionHandler {

	/**
	 * Notifies that a ticket has been resolved.
	 * 
	 * @param ticketId
	 *            ID of ticket.
	 * @param context
	 *            request context.
	 */
	void handleTicketResolved(Long ticketId, Object context);

}
