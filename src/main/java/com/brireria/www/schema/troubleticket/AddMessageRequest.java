/*
 * Request to add a message to a ticket, bound to the AddMessageRequest root with its elements
 * written in the order message, ticketId, sessionId. It has the same shape as
 * AddAttachmentRequest, with a MessageToAdd payload in place of the attachment.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"message", "ticketId", "sessionId"})
@XmlRootElement(name = "AddMessageRequest")
public class AddMessageRequest implements Serializable {

	@XmlElement(required = true)
	protected MessageToAdd message;
	// As a primitive, an absent ticketId unmarshals as 0, so 0 cannot be told apart from a missing
	// value.
	protected long ticketId;
	@XmlElement(required = true)
	protected String sessionId;

	public MessageToAdd getMessage() {
		return message;
	}

	public void setMessage(MessageToAdd value) {
		this.message = value;
	}

	public long getTicketId() {
		return ticketId;
	}

	public void setTicketId(long value) {
		this.ticketId = value;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

}
