/*
 * Serializable bean for a single filter condition: a property name, an int operator code and a
 * value of any type, with an enable flag and a flag for a collection of elements; it only stores
 * these fields.
 */
package com.brireria.core.dto;

import java.io.Serializable;

public class FilterUnitDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String currentProperty;
	private int currentOperator;
	/**
	 * Typed Object, so serializing this DTO fails with NotSerializableException if the held value
	 * does not implement Serializable.
	 */
	private Object currentValue;
	private boolean enabled;
	private boolean collectionOfElements;

	public FilterUnitDTO() {
	}

	public String getCurrentProperty() {
		return currentProperty;
	}

	public void setCurrentProperty(String currentProperty) {
		this.currentProperty = currentProperty;
	}

	public int getCurrentOperator() {
		return currentOperator;
	}

	public void setCurrentOperator(int currentOperator) {
		this.currentOperator = currentOperator;
	}

	public Object getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(Object currentValue) {
		this.currentValue = currentValue;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}

	public boolean getCollectionOfElements() {
		return collectionOfElements;
	}

	public void setCollectionOfElements(boolean collectionOfElements) {
		this.collectionOfElements = collectionOfElements;
	}
}
