/*
 * Wraps one full Attachment, contents included, as the only required element of the
 * GetAttachmentResponse root.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"attachment"})
@XmlRootElement(name = "GetAttachmentResponse")
public class GetAttachmentResponse implements Serializable {

	// Nested as the named Attachment type, so its child elements follow that class's propOrder.
	@XmlElement(required = true)
	protected Attachment attachment;

	public Attachment getAttachment() {
		return attachment;
	}

	public void setAttachment(Attachment value) {
		this.attachment = value;
	}

}
