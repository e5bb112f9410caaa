package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for Message complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Message">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="creationDate" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="submittedByUser" type="User"/>
 *         &lt;element name="requestedByUser" type="User"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Message", propOrder = {
    "message",
    "creationDate",
    "submittedByUser",
    "requestedByUser"
})
public class Message implements Serializable
{

    // message is optional (minOccurs 0), so it carries no required flag. A null value simply omits
    // the element. The fields are written in propOrder sequence, not declaration order.
    protected String message;
    // The value maps to xs:dateTime. XMLGregorianCalendar keeps the timezone offset, or its
    // absence, exactly as it appeared in the XML.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar creationDate;
    // The schema requires both user elements. A null value omits the element when marshalling, and
    // the document then fails validation.
    @XmlElement(required = true)
    protected User submittedByUser;
    // requestedByUser is independent of submittedByUser. Both must be set even when they refer to
    // the same user.
    @XmlElement(required = true)
    protected User requestedByUser;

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
     * Gets the value of the creationDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getCreationDate() {
        return creationDate;
    }

    /**
     * Sets the value of the creationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setCreationDate(XMLGregorianCalendar value) {
        this.creationDate = value;
    }

    /**
     * Gets the value of the submittedByUser property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getSubmittedByUser() {
        return submittedByUser;
    }

    /**
     * Sets the value of the submittedByUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setSubmittedByUser(User value) {
        this.submittedByUser = value;
    }

    /**
     * Gets the value of the requestedByUser property.
     * 
     * @return
     *     possible object is
     *     {@link User }
     *     
     */
    public User getRequestedByUser() {
        return requestedByUser;
    }

    /**
     * Sets the value of the requestedByUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link User }
     *     
     */
    public void setRequestedByUser(User value) {
        this.requestedByUser = value;
    }

}
