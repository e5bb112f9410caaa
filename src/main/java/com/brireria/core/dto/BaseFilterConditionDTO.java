package com.brireria.core.dto;

import java.io.Serializable;

/**
 * Used to wrap filter condition used in paging and sorting tables.
 */
public class BaseFilterConditionDTO implements Serializable {
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the same number as CONJUNCTION but is not final, so any code can reassign it at
	 * runtime. CONJUNCTION is a compile-time constant and is copied into the classes that use it.
	 */
	@Deprecated
	public static int index = 13;

	/** Operator greater than: {@code a > b} */
	public static final int GT = 0;

	/** Operator less than: {@code a < b} */
	public static final int LT = 1;

	/** Operator greater than or equal: {@code a >= b} */
	public static final int GT_OR_EQ = 2;

	/** Operator less than or equal: {@code a <= b} */
	public static final int LT_OR_EQ = 3;

	/** Equality operator: {@code a==b} */
	public static final int EQ = 4;

	/** Non-equality operator: {@code a!=b} */
	public static final int NO_EQ = 5;

	/**
	 * Null value operator: a == null.
	 */
	public static final int IS_NULL = 6;

	/**
	 * Not null value operator: {@code a != null}
	 */
	public static final int IS_NOT_NULL = 7;

	/**
	 * Operator for testing if string contains other string. Case sensitive
	 */
	public static final int STRING_CONTAINS = 8;

	/**
	 * Value inclusion operator: a in (x, y, z, .., n).
	 */
	public static final int IN = 9;

	/**
	 * Value exclusion operator: a not in (x, y, z, .., n).
	 */
	public static final int NOT_IN = 10;

	/**
	 * Operator for testing if entity is tagged with array of tags.
	 */
	public static final int TAGGED_WITH = 11;

	/**
	 * Fake operator for indicating disjunction. One less than CONJUNCTION.
	 */
	public static final int DISJUNCTION = 12;

	/**
	 * Fake operator for indicating conjunction. Last allowed index for the
	 * "main" operators in "main" conditions
	 **/
	public static final int CONJUNCTION = 13;

	private String dataField;

	private int operator;

	private Serializable value;

	/**
	 * Leaves dataField and value null and operator 0, which is GT, so an unset condition reads as
	 * "greater than".
	 */
	public BaseFilterConditionDTO() {
		super();
	}

	public BaseFilterConditionDTO(final String dataField,
			final int operator, final Serializable value) {
		super();
		this.dataField = dataField;
		this.operator = operator;
		this.value = value;
	}

	/**
	 * Sets data field variable. For normal fields this names the actual name as
	 * in field or column (depends on type of entity as implementation). For
	 * param related fields, type parameter is declared first (string or number)
	 * and then <b>':'</b> follows before field or column actual name.
	 * 
	 */
	public void setDataField(final String dataField) {
		this.dataField = dataField;
	}

	/**
	 * Returns data field variable.
	 */
	public String getDataField() {
		return dataField;
	}

	/**
	 * Sets operator variable. Can be one of the constants defined in this
	 * class.
	 */
	public void setOperator(final int operator) {
		// No range check is done, so values outside GT..CONJUNCTION (0..13) are stored as given.
		this.operator = operator;
	}

	/**
	 * Returns operator variable.
	 */
	public int getOperator() {
		return operator;
	}

	/**
	 * Sets value variable. Can be of different value and should be converted
	 * according to data field.
	 */
	public void setValue(final Serializable value) {
		this.value = value;
	}

	/**
	 * Returns value variable.
	 */
	public Serializable getValue() {
		return value;
	}
}
