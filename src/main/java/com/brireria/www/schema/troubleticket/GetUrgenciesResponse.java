package com.brireria.www.schema.troubleticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
 *         &lt;element name="urgencies" type="Urgency" maxOccurs="unbounded" minOccurs="0"/>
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
    "urgencies"
})
@XmlRootElement(name = "GetUrgenciesResponse")
public class GetUrgenciesResponse implements Serializable
{

    // No element annotation is needed here: the element name defaults to the field name, and each
    // list entry becomes one urgencies element. An empty list writes none.
    protected List<Urgency> urgencies;

    /**
     * Gets the value of the urgencies property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the urgencies property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUrgencies().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Urgency }
     * 
     * 
     */
    public List<Urgency> getUrgencies() {
        // The list is created on first access, so callers never see null. It is the live list and
        // the only way to add urgencies, since no setter exists.
        if (urgencies == null) {
            urgencies = new ArrayList<Urgency>();
        }
        return this.urgencies;
    }

}
