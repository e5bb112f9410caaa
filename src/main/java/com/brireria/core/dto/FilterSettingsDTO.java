/*
 * Plain serializable bean whose settings the Hibernate DAO reads to build filtered queries and
 * counts; it has no logic and checks no values, and a null field simply means that part is not
 * applied.
 */
package com.brireria.core.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * Filter, sorting and paging settings of a table: the conditions, the sort property and
 * direction, the page (first result and size) and further properties to sort by.
 */
public class FilterSettingsDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null adds no restrictions, so every entity matches.
	 */
	private Collection<BaseFilterConditionDTO> filterConditions;

	private String sortBy;

	/**
	 * False by default, so a sort property with no direction set sorts descending.
	 */
	private boolean sortAsc;

	/**
	 * Null leaves the first result unset, so the page starts at the first row.
	 */
	private Integer firstResult;

	/**
	 * Null or 0 means no page size limit; counting ignores paging altogether.
	 */
	private Integer maxResults;

	/**
	 * Always sorted ascending, after sortBy and before the id that breaks ties.
	 */
	private Collection<String> additionalSorting;

	public Collection<BaseFilterConditionDTO> getFilterConditions() {
		return filterConditions;
	}

	public void setFilterConditions(Collection<BaseFilterConditionDTO> filterConditions) {
		this.filterConditions = filterConditions;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public boolean isSortAsc() {
		return sortAsc;
	}

	public void setSortAsc(boolean sortAsc) {
		this.sortAsc = sortAsc;
	}

	public Integer getFirstResult() {
		return firstResult;
	}

	public void setFirstResult(Integer firstResult) {
		this.firstResult = firstResult;
	}

	public Integer getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(Integer maxResults) {
		this.maxResults = maxResults;
	}

	public Collection<String> getAdditionalSorting() {
		return additionalSorting;
	}

	public void setAdditionalSorting(Collection<String> additionalSorting) {
		this.additionalSorting = additionalSorting;
	}
}
