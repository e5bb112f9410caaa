/**
 * Puts every binding class in this namespace, with qualified child elements.
 */
@XmlSchema(namespace = "http://www.brireria.com", elementFormDefault = XmlNsForm.QUALIFIED)
package com.brireria.eadministratorconsole.mediator.binding;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
