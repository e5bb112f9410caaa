/*
 * One node of a category hierarchy, identified by a numeric id and a code and linked to its parent
 * through parentCategoryId. It is a named type with no root element, so it appears only nested
 * inside other messages.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Category", propOrder = {"categoryId", "name", "description",
		"categoryCode", "parentCategoryId"})
public class Category implements Serializable {

	// This is a primitive id, so an absent element reads as 0.
	protected long categoryId;
	@XmlElement(required = true)
	protected String name;
	protected String description;
	@XmlElement(required = true)
	protected String categoryCode;
	// Unlike the other ids, this is a boxed Long, so it can be null, and a null value leaves the
	// element out of the XML entirely.
	protected Long parentCategoryId;

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long value) {
		this.categoryId = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String value) {
		this.categoryCode = value;
	}

	public Long getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(Long value) {
		this.parentCategoryId = value;
	}

}
