package com.brireria.commons.communication.serviceDesk.dto;

/**
 * Specific class describing single instance of categories in service desk; categories form a tree
 * through their parent's id.
 */
public class CategoryDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private Long parentId;

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
}
