/*
 * Reply to an attachment upload, holding the numeric id of the new attachment as the only element
 * of the AddAttachmentResponse root.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"attachmentId"})
@XmlRootElement(name = "AddAttachmentResponse")
public class AddAttachmentResponse implements Serializable {

	// Defaults to 0 when the element is absent.
	protected long attachmentId;

	public long getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(long value) {
		this.attachmentId = value;
	}

}
