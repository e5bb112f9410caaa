/*
 * Request to open a ticket, bound to the AddTicketRequest root, with its twelve elements
 * serialized in the propOrder sequence. The scalar fields have plain getters and setters. The
 * attachment and message collections are reached only through getters that create their lists on
 * first use. A caller fills the object by calling the setters and adding to those lists before it
 * is marshalled.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"subject", "description", "categoryCode",
		"urgencyId", "priorityId", "ticketType", "attachment", "message",
		"requestedByExtUser", "sessionId", "assignedToUserLogin",
		"assignedToUserGroup"})
@XmlRootElement(name = "AddTicketRequest")
public class AddTicketRequest implements Serializable {

	@XmlElement(required = true)
	protected String subject;
	@XmlElement(required = true)
	protected String description;
	@XmlElement(required = true)
	protected String categoryCode;
	// urgencyId and priorityId are primitives, so leaving them unset sends 0.
	protected long urgencyId;
	protected long priorityId;
	@XmlElement(required = true)
	protected String ticketType;
	// These are repeated elements: each AttachmentToAdd becomes its own attachment element, and an
	// empty or null list writes none.
	protected List<AttachmentToAdd> attachment;
	protected List<MessageToAdd> message;
	// This element is optional and is left out of the XML when null.
	protected User requestedByExtUser;
	@XmlElement(required = true)
	protected String sessionId;
	// Neither assignment field has required=true, so both are optional in the schema mapping and
	// are left out when null.
	protected String assignedToUserLogin;
	protected String assignedToUserGroup;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String value) {
		this.subject = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String value) {
		this.categoryCode = value;
	}

	public long getUrgencyId() {
		return urgencyId;
	}

	public void setUrgencyId(long value) {
		this.urgencyId = value;
	}

	public long getPriorityId() {
		return priorityId;
	}

	public void setPriorityId(long value) {
		this.priorityId = value;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String value) {
		this.ticketType = value;
	}

	// There is no setter, so callers add items to the returned live list. The list is created
	// empty on the first call, so the result is never null.
	public List<AttachmentToAdd> getAttachment() {
		if (attachment == null) {
			attachment = new ArrayList<AttachmentToAdd>();
		}
		return this.attachment;
	}

	public List<MessageToAdd> getMessage() {
		if (message == null) {
			message = new ArrayList<MessageToAdd>();
		}
		return this.message;
	}

	public User getRequestedByExtUser() {
		return requestedByExtUser;
	}

	public void setRequestedByExtUser(User value) {
		this.requestedByExtUser = value;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

	public String getAssignedToUserLogin() {
		return assignedToUserLogin;
	}

	public void setAssignedToUserLogin(String value) {
		this.assignedToUserLogin = value;
	}

	public String getAssignedToUserGroup() {
		return assignedToUserGroup;
	}

	public void setAssignedToUserGroup(String value) {
		this.assignedToUserGroup = value;
	}

}
