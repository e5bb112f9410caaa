package com.brireria.eadministratorconsole.mediator.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for parameter complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="parameter">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.brireria.com}dataprovider"/>
 *     &lt;/sequence>
 *     &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *     &lt;attribute name="display" use="required" type="{http://www.brireria.com}displayValue" />
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parameter", propOrder = {
    "dataprovider"
})
public class Parameter {

    // One dataprovider per parameter. DefaultReportMediatorImpl queries it to fill the possible
    // values. A missing element ends processing of this and every later parameter.
    @XmlElement(required = true)
    protected Dataprovider dataprovider;
    // Typed anySimpleType in the schema but bound as String, so any literal is kept as text.
    // DefaultReportMediatorImpl copies it unchanged as the parameter name.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    // Bound through DisplayValue's XML literals. DefaultReportMediatorImpl passes it through as
    // the display type and uses it in log messages.
    @XmlAttribute(required = true)
    protected DisplayValue display;

    /**
     * Gets the value of the dataprovider property.
     * 
     * @return
     *     possible object is
     *     {@link Dataprovider }
     *     
     */
    public Dataprovider getDataprovider() {
        return dataprovider;
    }

    /**
     * Sets the value of the dataprovider property.
     * 
     * @param value
     *     allowed object is
     *     {@link Dataprovider }
     *     
     */
    public void setDataprovider(Dataprovider value) {
        this.dataprovider = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the display property.
     * 
     * @return
     *     possible object is
     *     {@link DisplayValue }
     *     
     */
    public DisplayValue getDisplay() {
        return display;
    }

    /**
     * Sets the value of the display property.
     * 
     * @param value
     *     allowed object is
     *     {@link DisplayValue }
     *     
     */
    public void setDisplay(DisplayValue value) {
        this.display = value;
    }

}
