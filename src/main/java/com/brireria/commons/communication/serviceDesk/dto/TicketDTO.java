/*
 * Serializable bean for a service desk ticket: id, subject, description, and the ids of its status
 * and resolution.
 */
package com.brireria.commons.communication.serviceDesk.dto;

import java.io.Serializable;

/**
 * A trouble ticket of the service desk.
 */
public class TicketDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long ticketId;
	private String subject;
	private String description;
	/**
	 * Status and resolution are referenced by primitive long ids, so an unset one reads 0 rather
	 * than null, and nothing here checks that an id exists.
	 */
	private long statusId;
	private long resolutionId;

	public long getTicketId() {
		return ticketId;
	}

	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getStatusId() {
		return statusId;
	}

	public void setStatusId(long statusId) {
		this.statusId = statusId;
	}

	public long getResolutionId() {
		return resolutionId;
	}

	public void setResolutionId(long resolutionId) {
		this.resolutionId = resolutionId;
	}
}
