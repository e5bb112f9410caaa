package com.brireria.eadministratorconsole.mediator.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dataprovider complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="dataprovider">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.brireria.com}sqlDataProvider"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataprovider", propOrder = {
    "sqlDataProvider"
})
public class Dataprovider {

    // The only provider kind the schema allows. If it is missing, this field is null, and
    // DefaultReportMediatorImpl then hits a NullPointerException, which ends processing of this
    // and all later parameters.
    @XmlElement(required = true)
    protected SqlDataProvider sqlDataProvider;

    /**
     * Gets the value of the sqlDataProvider property.
     * 
     * @return
     *     possible object is
     *     {@link SqlDataProvider }
     *     
     */
    public SqlDataProvider getSqlDataProvider() {
        return sqlDataProvider;
    }

    /**
     * Sets the value of the sqlDataProvider property.
     * 
     * @param value
     *     allowed object is
     *     {@link SqlDataProvider }
     *     
     */
    public void setSqlDataProvider(SqlDataProvider value) {
        this.sqlDataProvider = value;
    }

}
