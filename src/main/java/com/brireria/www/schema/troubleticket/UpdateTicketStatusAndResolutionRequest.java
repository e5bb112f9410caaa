package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in exactly this order. The receiver expects the schema's sequence, so keep
 * it in step with any field change. The empty type name makes this usable only as the root
 * element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "ticketId",
    "statusId",
    "resolutionId",
    "applyToDependentTickets",
    "sessionId"
})
@XmlRootElement(name = "UpdateTicketStatusAndResolutionRequest")
public class UpdateTicketStatusAndResolutionRequest implements Serializable
{

    // Primitive, so it is always sent; an unset ticket id goes out as 0.
    protected long ticketId;
    // Wrapper type: null leaves the element out of the message.
    protected Long statusId;
    protected Long resolutionId;
    // Null omits the element; the getter returns Boolean, so it can be null and unboxing it may
    // throw.
    protected Boolean applyToDependentTickets;
    // Required by the schema, yet JAXB marshals a null here without complaint unless validation is
    // on, so set it before sending.
    @XmlElement(required = true)
    protected String sessionId;

    /**
     * Gets the value of the ticketId property.
     * 
     */
    public long getTicketId() {
        return ticketId;
    }

    /**
     * Sets the value of the ticketId property.
     * 
     */
    public void setTicketId(long value) {
        this.ticketId = value;
    }

    /**
     * Gets the value of the statusId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getStatusId() {
        return statusId;
    }

    /**
     * Sets the value of the statusId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setStatusId(Long value) {
        this.statusId = value;
    }

    /**
     * Gets the value of the resolutionId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getResolutionId() {
        return resolutionId;
    }

    /**
     * Sets the value of the resolutionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setResolutionId(Long value) {
        this.resolutionId = value;
    }

    /**
     * Gets the value of the applyToDependentTickets property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isApplyToDependentTickets() {
        return applyToDependentTickets;
    }

    /**
     * Sets the value of the applyToDependentTickets property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setApplyToDependentTickets(Boolean value) {
        this.applyToDependentTickets = value;
    }

    /**
     * Gets the value of the sessionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sets the value of the sessionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSessionId(String value) {
        this.sessionId = value;
    }

}
