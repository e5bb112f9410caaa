/*
 * Carries a request to attach a file to an existing ticket, bound by JAXB to the
 * AddAttachmentRequest XML root element. With field access, JAXB reads and writes the fields
 * directly, so the accessors serve only Java callers.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"attachment", "ticketId", "sessionId"})
@XmlRootElement(name = "AddAttachmentRequest")
public class AddAttachmentRequest implements Serializable {

	@XmlElement(required = true)
	protected AttachmentToAdd attachment;
	// This is a primitive long, so a missing ticketId element leaves 0 rather than null.
	protected long ticketId;
	@XmlElement(required = true)
	protected String sessionId;

	public AttachmentToAdd getAttachment() {
		return attachment;
	}

	public void setAttachment(AttachmentToAdd value) {
		this.attachment = value;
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
