/*
 * Reply to ticket creation, carrying the id of the new ticket as the only element of the
 * AddTicketResponse root.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"ticketId"})
@XmlRootElement(name = "AddTicketResponse")
public class AddTicketResponse implements Serializable {

	// Reads 0 if the element is missing.
	protected long ticketId;

	public long getTicketId() {
		return ticketId;
	}

	public void setTicketId(long value) {
		this.ticketId = value;
	}

}
