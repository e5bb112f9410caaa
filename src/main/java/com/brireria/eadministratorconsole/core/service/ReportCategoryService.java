/*
 * Declares listing, fetching by id or name, saving and bulk removal of report categories, plus
 * user rights checks on a category and validation of a new category.
 */
package com.brireria.eadministratorconsole.core.service;

import com.brireria.common.dto.UserDTO;
import com.brireria.reports.dto.ReportCategoryDTO;

import java.util.Collection;

public interface ReportCategoryService {

	public Collection<ReportCategoryDTO> getAll();

	public ReportCategoryDTO getById(long id);

	public ReportCategoryDTO saveCategory(ReportCategoryDTO reportCategory);

	public void removeCategories(Collection<ReportCategoryDTO> reportCategories);

	public ReportCategoryDTO getCategoryByName(String name);

	public boolean checkUserRights(ReportCategoryDTO category, UserDTO user);

	/**
	 * This overload takes no user argument, so which user it checks is decided by the
	 * implementation.
	 */
	public boolean checkUserRights(ReportCategoryDTO category);

	public void validateNewCategory(ReportCategoryDTO category);
}
