/*
 * Requests categories scoped by a systemId, sent with the session id under the
 * GetCategoriesRequest root.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"systemId", "sessionId"})
@XmlRootElement(name = "GetCategoriesRequest")
public class GetCategoriesRequest implements Serializable {

	// A primitive is always written, so an unset value is sent as 0 rather than being left out.
	protected long systemId;
	@XmlElement(required = true)
	protected String sessionId;

	public long getSystemId() {
		return systemId;
	}

	public void setSystemId(long value) {
		this.systemId = value;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

}
