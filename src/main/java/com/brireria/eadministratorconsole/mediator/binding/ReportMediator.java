package com.brireria.eadministratorconsole.mediator.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element ref="{http://www.brireria.com}parameter" maxOccurs="unbounded"/>
 *     &lt;/sequence>
 *     &lt;attribute name="reportName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;attribute name="class" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "parameter" })
@XmlRootElement(name = "reportMediator")
public class ReportMediator {

	// The schema requires at least one parameter. If the XML holds none, the field stays null
	// until getParameter creates an empty list.
	@XmlElement(required = true)
	protected List<Parameter> parameter;
	@XmlAttribute(required = true)
	protected String reportName;
	// class is a Java keyword, hence the field name clazz. The value is a simple class name that
	// ReportMediatorFactory resolves in the mediator impl package.
	@XmlAttribute(name = "class", required = true)
	protected String clazz;

	/**
	 * Gets the value of the parameter property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the parameter property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getParameter().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Parameter }
	 * 
	 * 
	 */
	public List<Parameter> getParameter() {
		// Created lazily, so callers never get null. A configuration without parameters simply
		// yields an empty loop.
		if (parameter == null) {
			parameter = new ArrayList<Parameter>();
		}
		return this.parameter;
	}

	/**
	 * Gets the value of the reportName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReportName() {
		return reportName;
	}

	/**
	 * Sets the value of the reportName property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setReportName(String value) {
		this.reportName = value;
	}

	/**
	 * Gets the value of the clazz property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getClazz() {
		return clazz;
	}

	/**
	 * Sets the value of the clazz property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setClazz(String value) {
		this.clazz = value;
	}

}
