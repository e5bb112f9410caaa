package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MessageToAdd complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MessageToAdd">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="requestedByExtUser" type="User" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageToAdd", propOrder = {
    "message",
    "requestedByExtUser"
})
public class MessageToAdd implements Serializable
{

    // Here message is required, unlike in Message where it is optional. A null value omits the
    // element, and the message fails validation.
    @XmlElement(required = true)
    protected String message;
    // requestedByExtUser is optional (minOccurs 0). Leaving it null omits the element entirely.
    protected User requestedByExtUser;

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value) {
        this.message = value;
    }

    /**
     * Gets the value of the requestedByExtUser property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getRequestedByExtUser() {
        return requestedByExtUser;
    }

    /**
     * Sets the value of the requestedByExtUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setRequestedByExtUser(User value) {
        this.requestedByExtUser = value;
    }

}
