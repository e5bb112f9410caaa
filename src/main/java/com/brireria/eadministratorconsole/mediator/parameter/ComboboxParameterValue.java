package com.brireria.eadministratorconsole.mediator.parameter;

/**
 * One entry of a combobox parameter: the label shown and the value passed to the report.
 */
public class ComboboxParameterValue extends AbstractParameterValue {

	private String labelField;

	private String valueField;

	public String getLabelField() {
		return labelField;
	}

	public void setLabelField(String labelField) {
		this.labelField = labelField;
	}

	public String getValueField() {
		return valueField;
	}

	public void setValueField(String valueField) {
		this.valueField = valueField;
	}

	@Override
	public String toString() {
		return valueField;
	}
}
