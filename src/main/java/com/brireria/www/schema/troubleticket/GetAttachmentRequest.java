/*
 * Requests a single attachment by its numeric id, together with the session id, under the
 * GetAttachmentRequest root.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"attachmentId", "sessionId"})
@XmlRootElement(name = "GetAttachmentRequest")
public class GetAttachmentRequest implements Serializable {

	// This is a primitive long, so an absent element arrives as 0.
	protected long attachmentId;
	// Declared required, and second in propOrder, so on marshalling it always follows attachmentId
	// in the XML.
	@XmlElement(required = true)
	protected String sessionId;

	public long getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(long value) {
		this.attachmentId = value;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

}
