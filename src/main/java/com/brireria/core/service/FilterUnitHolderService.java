/*
 * Contract to save, remove and look up FilterUnitHolderDTO objects, the lookup keyed by a view
 * string and a user id.
 */
package com.brireria.core.service;

import com.brireria.core.dto.FilterUnitHolderDTO;

import java.util.Collection;

public interface FilterUnitHolderService {
	void remove(FilterUnitHolderDTO holderDTO);

	FilterUnitHolderDTO save(FilterUnitHolderDTO holderDTO);

	Collection<FilterUnitHolderDTO> getByViewAndUserId(String view, long userId);
}
