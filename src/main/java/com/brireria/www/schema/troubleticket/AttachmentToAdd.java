/*
 * Payload a client sends to upload a file, either alone in AddAttachmentRequest or as one entry of
 * the attachment list in AddTicketRequest. Only the file name and content are declared required;
 * the description and the requesting external user are optional.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttachmentToAdd", propOrder = {"fileName", "content",
		"description", "requestedByExtUser"})
public class AttachmentToAdd implements Serializable {

	@XmlElement(required = true)
	protected String fileName;
	@XmlElement(required = true)
	protected byte[] content;
	protected String description;
	protected User requestedByExtUser;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String value) {
		this.fileName = value;
	}

	public byte[] getContent() {
		return content;
	}

	// Keeps a reference to the passed array, not a copy, so any change made to that array before
	// marshalling is what gets sent.
	public void setContent(byte[] value) {
		this.content = ((byte[]) value);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public User getRequestedByExtUser() {
		return requestedByExtUser;
	}

	public void setRequestedByExtUser(User value) {
		this.requestedByExtUser = value;
	}

}
