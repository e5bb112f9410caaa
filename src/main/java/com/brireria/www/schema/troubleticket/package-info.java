/**
 * Qualifies every element of these classes, local ones included, with the TroubleTicket namespace.
 */
@XmlSchema(namespace = "http://www.brireria.com/schema/TroubleTicket", elementFormDefault = XmlNsForm.QUALIFIED)
package com.brireria.www.schema.troubleticket;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
