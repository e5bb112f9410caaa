/*
 * Names the mediator schema file and the package that holds mediator implementations.
 */
package com.brireria.eadministratorconsole.mediator;

public class MediatorConsts {
	public static final String MEDIATOR_SCHEMA_FILE_NAME = "reportMediator.xsd";
	public static final String MEDIATOR_IMPL_PACKAGE_NAME = "com.brireria.eadministratorconsole.mediator.impl";
}
