/*
 * Requests status values, sending the session id and an optional objectType under the
 * GetStatusesRequest root.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"sessionId", "objectType"})
@XmlRootElement(name = "GetStatusesRequest")
public class GetStatusesRequest implements Serializable {

	// Written first in propOrder, before objectType, unlike the requests that put an id ahead of
	// the session.
	@XmlElement(required = true)
	protected String sessionId;
	// Not marked required, so when it is null the element is simply left out of the XML.
	protected String objectType;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}
	
	public String getObjectType() {
		return objectType;
	}
	
	public void setObjectType(String value) {
		this.objectType = value;
	}

}
