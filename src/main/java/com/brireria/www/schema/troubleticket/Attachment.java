/*
 * Full stored attachment, including its bytes, creation timestamp, and the users who submitted and
 * requested it. It is a named XML type with no root element, so it only appears nested, as in
 * GetAttachmentResponse.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Attachment", propOrder = {"filename", "content",
		"description", "creationDate", "submittedByUser", "requestedByUser"})
public class Attachment implements Serializable {

	@XmlElement(required = true)
	protected String filename;
	// Under the default JAXB mapping, the bytes travel as base64 text in the XML.
	@XmlElement(required = true)
	protected byte[] content;
	protected String description;
	// Bound as xs:dateTime through XMLGregorianCalendar.
	@XmlElement(required = true)
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar creationDate;
	@XmlElement(required = true)
	protected User submittedByUser;
	@XmlElement(required = true)
	protected User requestedByUser;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String value) {
		this.filename = value;
	}

	public byte[] getContent() {
		return content;
	}

	// The cast has no effect: the caller's array itself is stored, so later writes to that array
	// change this attachment's content.
	public void setContent(byte[] value) {
		this.content = ((byte[]) value);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public XMLGregorianCalendar getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(XMLGregorianCalendar value) {
		this.creationDate = value;
	}

	public User getSubmittedByUser() {
		return submittedByUser;
	}

	public void setSubmittedByUser(User value) {
		this.submittedByUser = value;
	}

	public User getRequestedByUser() {
		return requestedByUser;
	}

	public void setRequestedByUser(User value) {
		this.requestedByUser = value;
	}

}
