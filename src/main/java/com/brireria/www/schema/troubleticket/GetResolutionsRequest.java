/*
 * Requests the resolution values, sending only the session id under the GetResolutionsRequest
 * root. Apart from the root name, its shape matches GetPrioritiesRequest.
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
@XmlRootElement(name = "GetResolutionsRequest")
public class GetResolutionsRequest implements Serializable {

	// Declared required, so the schema mapping does not allow it to be left out.
	@XmlElement(required = true)
	protected String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

}
