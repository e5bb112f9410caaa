package com.brireria.core.dto;

import java.io.Serializable;

/**
 * Holder of a view's filter units (FilterUnitDTO, DateFilterUnitDTO point back to it).
 */
public class FilterUnitHolderDTO implements Serializable {
	private static final long serialVersionUID = 1L;
}
