/*
 * This is the JAXB root element returned by UpdateTicketStatusAndResolution. It has no fields, so
 * it always marshals as an empty element.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "UpdateTicketStatusAndResolutionResponse")
public class UpdateTicketStatusAndResolutionResponse
    implements Serializable
{


}
