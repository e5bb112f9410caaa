/*
 * Lists a ticket's attachments as summaries, each holding an id, file name and creation date; the
 * file contents are not part of it. Each summary is the nested Attachments class, an anonymous XML
 * type that exists only inside this response.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"attachments"})
@XmlRootElement(name = "GetAttachmentListResponse")
public class GetAttachmentListResponse implements Serializable {

	protected List<Attachments> attachments;

	// The list is created empty on first access and returned live, so callers append entries
	// directly and never see null.
	public List<Attachments> getAttachments() {
		if (attachments == null) {
			attachments = new ArrayList<Attachments>();
		}
		return this.attachments;
	}

	// The class is static so JAXB can create it without an outer instance. Despite the plural
	// name, each instance holds one entry.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"attachmentId", "fileName", "creationDate"})
	public static class Attachments implements Serializable {

		protected long attachmentId;
		@XmlElement(required = true)
		protected String fileName;
		@XmlElement(required = true)
		@XmlSchemaType(name = "dateTime")
		protected XMLGregorianCalendar creationDate;

		public long getAttachmentId() {
			return attachmentId;
		}

		public void setAttachmentId(long value) {
			this.attachmentId = value;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String value) {
			this.fileName = value;
		}

		public XMLGregorianCalendar getCreationDate() {
			return creationDate;
		}

		public void setCreationDate(XMLGregorianCalendar value) {
			this.creationDate = value;
		}

	}

}
