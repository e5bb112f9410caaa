package com.brireria.commons.communication.serviceDesk.service;

/**
 * Exception related to ticket resolution.
 * 
 * 
 */
public class TicketResolutionException extends Exception {

	/**
	 * Serial version ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed so it can stay null: the message-only constructor never sets it, and getTicketId
	 * returns it as is.
	 */
	private Long ticketId;

	/**
	 * Constructor.
	 * 
	 * @param message
	 *            exception message.
	 */
	public TicketResolutionException(final String message) {
		super(message);
	}

	/**
	 * Constructor.
	 * 
	 * @param message
	 *            message text.
	 * @param ticketId
	 *            ticket ID.
	 */
	public TicketResolutionException(final String message, final Long ticketId) {
		super(message);
		this.ticketId = ticketId;
	}

	/**
	 * Gets ticket id.
	 * 
	 * @return ticket id.
	 */
	public Long getTicketId() {
		return ticketId;
	}

}
