/*
 * Mutable holder for one parameter's name, the values it may take and how it is displayed; each
 * setter stores the reference it is given and each getter returns it unchanged.
 */
package com.brireria.eadministratorconsole.mediator.parameter;

import com.brireria.eadministratorconsole.mediator.binding.DisplayValue;

import java.util.Collection;

public class ParameterDescription {
	private String parameterName;

	/**
	 * Stays null until setPossibleValues runs; no empty default collection is created.
	 */
	private Collection<AbstractParameterValue> possibleValues;

	private DisplayValue displayType;

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public Collection<AbstractParameterValue> getPossibleValues() {
		return possibleValues;
	}

	public void setPossibleValues(Collection<AbstractParameterValue> possibleValues) {
		this.possibleValues = possibleValues;
	}

	public DisplayValue getDisplayType() {
		return displayType;
	}

	public void setDisplayType(DisplayValue displayType) {
		this.displayType = displayType;
	}
}
