package com.brireria.eadministratorconsole.mediator.binding;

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
 * &lt;element name="sqlDataProvider">
 *   &lt;complexType>
 *     &lt;sequence>
 *       &lt;element name="connectionProvider" type="{http://www.brireria.com}connectionProvider"/>
 *       &lt;element name="query" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;element name="labelField" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;element name="valueField" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *     &lt;/sequence>
 *   &lt;/complexType>
 * &lt;/element>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "connectionProvider", "query", "labelField", "valueField" })
@XmlRootElement(name = "sqlDataProvider")
public class SqlDataProvider {

	// Where the connection of the query comes from.
	@XmlElement(required = true)
	protected ConnectionProvider connectionProvider;
	// The SQL that gives the possible values, one per row.
	@XmlElement(required = true)
	protected String query;
	// Column of the label shown for a row.
	@XmlElement(required = true)
	protected String labelField;
	// Column of the value passed to the report for a row.
	@XmlElement(required = true)
	protected String valueField;

	public ConnectionProvider getConnectionProvider() {
		return connectionProvider;
	}

	public void setConnectionProvider(ConnectionProvider value) {
		this.connectionProvider = value;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String value) {
		this.query = value;
	}

	public String getLabelField() {
		return labelField;
	}

	public void setLabelField(String value) {
		this.labelField = value;
	}

	public String getValueField() {
		return valueField;
	}

	public void setValueField(String value) {
		this.valueField = value;
	}
}
