/*
 * Requests the messages of one ticket. It has the same two elements, in the same order, as
 * GetAttachmentListRequest, under its own GetMessagesRequest root.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"ticketId", "sessionId"})
@XmlRootElement(name = "GetMessagesRequest")
public class GetMessagesRequest implements Serializable {

	// Always written because it is a primitive, so an unset field goes out as 0.
	protected long ticketId;
	@XmlElement(required = true)
	protected String sessionId;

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
