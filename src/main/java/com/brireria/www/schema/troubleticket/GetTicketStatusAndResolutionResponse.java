package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="statusId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="resolutionId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "statusId",
    "resolutionId"
})
@XmlRootElement(name = "GetTicketStatusAndResolutionResponse")
public class GetTicketStatusAndResolutionResponse implements Serializable
{

    // Both ids are primitive longs. A missing element on unmarshalling leaves 0, which cannot be
    // told apart from a real id of 0.
    protected long statusId;
    // statusId is written before resolutionId, following propOrder. That order must match the
    // schema sequence, or strict readers will reject the document.
    protected long resolutionId;

    /**
     * Gets the value of the statusId property.
     * 
     */
    public long getStatusId() {
        return statusId;
    }

    /**
     * Sets the value of the statusId property.
     * 
     */
    public void setStatusId(long value) {
        this.statusId = value;
    }

    /**
     * Gets the value of the resolutionId property.
     * 
     */
    public long getResolutionId() {
        return resolutionId;
    }

    /**
     * Sets the value of the resolutionId property.
     * 
     */
    public void setResolutionId(long value) {
        this.resolutionId = value;
    }

}
