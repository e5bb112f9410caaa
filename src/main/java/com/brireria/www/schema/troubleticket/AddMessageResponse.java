/*
 * Reply to adding a message, returning the new message id as the only element of the
 * AddMessageResponse root.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"messageId"})
@XmlRootElement(name = "AddMessageResponse")
public class AddMessageResponse implements Serializable {

	// This is a primitive, so it reads 0 when the reply omits the element.
	protected long messageId;

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long value) {
		this.messageId = value;
	}

}
