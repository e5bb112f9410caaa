/*
 * Sets up a JAXB2 marshaller for report-mediator XML, bound to the classes in the binding package.
 */
package com.brireria.eadministratorconsole.mediator;

import com.brireria.common.xml.jaxb.GenericJaxb2Marshaller;

/**
 * JAXB2 Marshaller for report-mediator XML config files.
 */
public class MediatorMarshaller extends GenericJaxb2Marshaller {
	private static String contextPath = "com.brireria.eadministratorconsole.mediator.binding";
	/**
	 * Built from contextPath, so the factory class name always matches the bound package.
	 */
	private static String objectFactoryClassName = contextPath + ".ObjectFactory";

	public MediatorMarshaller() throws Exception {
		super(MediatorMarshaller.contextPath, objectFactoryClassName, MediatorMarshaller.class.getClassLoader());
	}
}
