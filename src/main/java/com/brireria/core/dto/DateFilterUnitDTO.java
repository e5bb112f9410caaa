/*
 * Serializable bean carrying one date filter with two bounds, "from" and "to", each a property
 * name, an int operator code and a Date, plus three enable flags and a link to its
 * FilterUnitHolderDTO. It holds no logic: each getter returns its field and each setter overwrites
 * it, so callers decide how bounds and flags combine.
 */
package com.brireria.core.dto;

import java.io.Serializable;
import java.util.Date;

public class DateFilterUnitDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private String currentFromProperty;
	/**
	 * An operator that was never set reads as 0, the int default.
	 */
	private int currentFromOperator;
	private Date currentFromValue;
	
	private String currentToProperty;
	private int currentToOperator;
	private Date currentToValue;
	
	private boolean enabled;
	/**
	 * The three flags are independent, and nothing here keeps enabledFrom or enabledTo in step
	 * with enabled.
	 */
	private boolean enabledTo;
	private boolean enabledFrom;
	
	/**
	 * Not transient, so Java serialization writes the referenced holder along with this unit.
	 */
	private FilterUnitHolderDTO filterHolder;

	public DateFilterUnitDTO() {
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	public String getCurrentFromProperty() {
		return currentFromProperty;
	}

	public void setCurrentFromProperty(String currentFromProperty) {
		this.currentFromProperty = currentFromProperty;
	}

	public int getCurrentFromOperator() {
		return currentFromOperator;
	}

	public void setCurrentFromOperator(int currentFromOperator) {
		this.currentFromOperator = currentFromOperator;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that changes it also changes this
	 * filter's bound.
	 */
	public Date getCurrentFromValue() {
		return currentFromValue;
	}

	public void setCurrentFromValue(Date currentFromValue) {
		this.currentFromValue = currentFromValue;
	}
	
	public String getCurrentToProperty() {
		return currentToProperty;
	}

	public void setCurrentToProperty(String currentToProperty) {
		this.currentToProperty = currentToProperty;
	}

	public int getCurrentToOperator() {
		return currentToOperator;
	}

	public void setCurrentToOperator(int currentToOperator) {
		this.currentToOperator = currentToOperator;
	}

	public Date getCurrentToValue() {
		return currentToValue;
	}

	public void setCurrentToValue(Date currentToValue) {
		this.currentToValue = currentToValue;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public FilterUnitHolderDTO getFilterHolder() {
		return filterHolder;
	}

	public void setFilterHolder(FilterUnitHolderDTO filterHolder) {
		this.filterHolder = filterHolder;
	}
	public boolean isEnabledTo() {
		return enabledTo;
	}

	public void setEnabledTo(boolean enabledTo) {
		this.enabledTo = enabledTo;
	}

	public boolean isEnabledFrom() {
		return enabledFrom;
	}

	public void setEnabledFrom(boolean enabledFrom) {
		this.enabledFrom = enabledFrom;
	}
}
