package com.brireria.eadministratorconsole.mediator.binding;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.brireria.eadministratorconsole.mediator.binding package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.brireria.eadministratorconsole.mediator.binding
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link ConnectionProvider.SpringConnectionProvider }
	 * 
	 */
	public ConnectionProvider.SpringConnectionProvider createConnectionProviderSpringConnectionProvider() {
		// MediatorMarshaller passes this class by name, so it must stay in the binding package
		// under the name ObjectFactory.
		return new ConnectionProvider.SpringConnectionProvider();
	}

	/**
	 * Create an instance of {@link Parameter }
	 * 
	 */
	public Parameter createParameter() {
		return new Parameter();
	}

	/**
	 * Create an instance of {@link SqlDataProvider }
	 * 
	 */
	public SqlDataProvider createSqlDataProvider() {
		return new SqlDataProvider();
	}

	/**
	 * Create an instance of {@link ConnectionProvider.SpringConnectionProvider.Bean }
	 * 
	 */
	public ConnectionProvider.SpringConnectionProvider.Bean createConnectionProviderSpringConnectionProviderBean() {
		return new ConnectionProvider.SpringConnectionProvider.Bean();
	}

	/**
	 * Create an instance of {@link Dataprovider }
	 * 
	 */
	public Dataprovider createDataprovider() {
		return new Dataprovider();
	}

	/**
	 * Create an instance of {@link ReportMediator }
	 * 
	 */
	public ReportMediator createReportMediator() {
		// Creates the @XmlRootElement type, which is the top-level element of a mediator
		// configuration file.
		return new ReportMediator();
	}

	/**
	 * Create an instance of {@link ConnectionProvider }
	 * 
	 */
	public ConnectionProvider createConnectionProvider() {
		return new ConnectionProvider();
	}

}
