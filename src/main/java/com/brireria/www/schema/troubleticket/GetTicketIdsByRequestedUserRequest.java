package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Both user and sessionId are marked required, yet the setters accept null; nothing here enforces
 * presence before marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"user", "sessionId"})
@XmlRootElement(name = "GetTicketIdsByRequestedUserRequest")
public class GetTicketIdsByRequestedUserRequest implements Serializable {

	// Bound through the field, so the accessors below play no part in the XML mapping.
	@XmlElement(required = true)
	protected User user;
	@XmlElement(required = true)
	protected String sessionId;

	/**
	 * Gets the value of the user property.
	 * 
	 */
	public User getUser() {
		return user;
	}

	/**
	 * Sets the value of the user property.
	 * 
	 */
	public void setUser(User value) {
		this.user = value;
	}

	/**
	 * Gets the value of the sessionId property.
	 * 
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Sets the value of the sessionId property.
	 * 
	 */
	public void setSessionId(String value) {
		this.sessionId = value;
	}

}
