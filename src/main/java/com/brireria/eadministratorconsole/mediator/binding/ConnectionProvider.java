package com.brireria.eadministratorconsole.mediator.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for connectionProvider complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="connectionProvider">
 *   &lt;complexContent>
 *     &lt;sequence>
 *       &lt;element name="springConnectionProvider" minOccurs="0"/>
 *       &lt;element name="connectionRegistryProvider" minOccurs="0"/>
 *       &lt;element name="provided" type="{http://www.w3.org/2001/XMLSchema}anyType" minOccurs="0"/>
 *     &lt;/sequence>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connectionProvider", propOrder = { "springConnectionProvider", "connectionRegistryProvider",
		"provided" })
public class ConnectionProvider {

	// The three fields are alternatives and all are optional in the schema.
	// DefaultReportMediatorImpl checks provided first, then connectionRegistryProvider, then
	// springConnectionProvider, and uses only the first non-null one.
	protected ConnectionProvider.SpringConnectionProvider springConnectionProvider;
	// Names an entry that DefaultReportMediatorImpl looks up through AcConnectionRegistryService,
	// taken from the Spring context.
	protected ConnectionProvider.ConnectionRegistryProvider connectionRegistryProvider;
	// Only its presence matters to DefaultReportMediatorImpl. Its content is never read, and the
	// caller's DatasourceSpec supplies the driver, URL, user and password.
	protected Object provided;

	/**
	 * Gets the value of the springConnectionProvider property.
	 * 
	 * @return possible object is {@link ConnectionProvider.SpringConnectionProvider }
	 * 
	 */
	public ConnectionProvider.SpringConnectionProvider getSpringConnectionProvider() {
		return springConnectionProvider;
	}

	/**
	 * Sets the value of the springConnectionProvider property.
	 * 
	 * @param value allowed object is {@link ConnectionProvider.SpringConnectionProvider }
	 * 
	 */
	public void setSpringConnectionProvider(ConnectionProvider.SpringConnectionProvider value) {
		this.springConnectionProvider = value;
	}

	/**
	 * Gets the value of the connectionRegistryProvider property.
	 * 
	 */
	public ConnectionProvider.ConnectionRegistryProvider getConnectionRegistryProvider() {
		return connectionRegistryProvider;
	}

	/**
	 * Sets the value of the connectionRegistryProvider property.
	 * 
	 */
	public void setConnectionRegistryProvider(ConnectionProvider.ConnectionRegistryProvider value) {
		this.connectionRegistryProvider = value;
	}

	/**
	 * Gets the value of the provided property.
	 * 
	 * @return possible object is {@link Object }
	 * 
	 */
	public Object getProvided() {
		return provided;
	}

	/**
	 * Sets the value of the provided property.
	 * 
	 * @param value allowed object is {@link Object }
	 * 
	 */
	public void setProvided(Object value) {
		this.provided = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;attribute name="connectionName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
	 * &lt;/complexType>
	 * </pre>
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ConnectionRegistryProvider {

		/**
		 * Required in the schema, but the JAXB unmarshaller only enforces that when it validates
		 * against the schema. Otherwise a missing attribute leaves null here.
		 */
		@XmlAttribute(name = "connectionName", required = true)
		protected String connectionName;

		/**
		 * Gets the value of the connectionName property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getConnectionName() {
			return connectionName;
		}

		/**
		 * Sets the value of the connectionName property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setConnectionName(String value) {
			this.connectionName = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;sequence>
	 *       &lt;element name="bean"/>
	 *     &lt;/sequence>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "bean" })
	public static class SpringConnectionProvider {

		// Required in the schema. If it is absent, DefaultReportMediatorImpl gets a
		// NullPointerException on getBean().getName(), and that stops processing of the remaining
		// parameters.
		@XmlElement(required = true)
		protected SpringConnectionProvider.Bean bean;

		/**
		 * Gets the value of the bean property.
		 * 
		 * @return possible object is {@link SpringConnectionProvider.Bean }
		 * 
		 */
		public SpringConnectionProvider.Bean getBean() {
			return bean;
		}

		/**
		 * Sets the value of the bean property.
		 * 
		 * @param value allowed object is {@link SpringConnectionProvider.Bean }
		 * 
		 */
		public void setBean(SpringConnectionProvider.Bean value) {
			this.bean = value;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
		 * &lt;/complexType>
		 * </pre>
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Bean {

			/**
			 * Name of a Spring bean. DefaultReportMediatorImpl casts the looked-up bean to
			 * javax.sql.DataSource.
			 */
			@XmlAttribute(name = "name", required = true)
			protected String name;

			/**
			 * Gets the value of the name property.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getName() {
				return name;
			}

			/**
			 * Sets the value of the name property.
			 * 
			 * @param value allowed object is {@link String }
			 * 
			 */
			public void setName(String value) {
				this.name = value;
			}

		}

	}

}
