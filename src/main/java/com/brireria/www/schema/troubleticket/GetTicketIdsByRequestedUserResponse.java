package com.brireria.www.schema.troubleticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="ticketIds" maxOccurs="unbounded" minOccurs="0">
 *           &lt;simpleType>
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}long">
 *             &lt;/restriction>
 *           &lt;/simpleType>
 *         &lt;/element>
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
    "ticketIds"
})
@XmlRootElement(name = "GetTicketIdsByRequestedUserResponse")
public class GetTicketIdsByRequestedUserResponse implements Serializable
{

    // Typed as Long to match the xs:long restriction. Each list entry becomes one repeated
    // ticketIds element, and an empty list writes no element at all.
    @XmlElement(type = Long.class)
    protected List<Long> ticketIds;

    /**
     * Gets the value of the ticketIds property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ticketIds property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTicketIds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     * 
     * 
     */
    public List<Long> getTicketIds() {
        // The list is created on first access, so callers never get null. A response with no
        // ticketIds elements yields an empty list here.
        if (ticketIds == null) {
            ticketIds = new ArrayList<Long>();
        }
        // This returns the live list rather than a copy, which is why no setter exists.
        return this.ticketIds;
    }

}
