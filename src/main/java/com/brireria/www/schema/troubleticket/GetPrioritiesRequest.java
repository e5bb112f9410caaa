/*
 * Requests the priority list; the session id is its only element, so the request carries no
 * filter.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"sessionId"})
@XmlRootElement(name = "GetPrioritiesRequest")
public class GetPrioritiesRequest  implements Serializable {

	// Marked required, and not nillable, in the schema mapping.
	@XmlElement(required = true)
	protected String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

}
