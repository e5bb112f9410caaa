/*
 * Forces every concrete parameter value to define its own toString, which is redeclared abstract
 * here.
 */
package com.brireria.eadministratorconsole.mediator.parameter;

public abstract class AbstractParameterValue {

	@Override
	public abstract String toString();
}
