package com.brireria.reports;

import com.brireria.common.dto.UserDTO;
import com.brireria.reports.dto.ReportCategoryDTO;

import java.util.Collection;

/**
 * Categories form a tree through their parent, so a category is looked up either by name alone or
 * by name together with a parent id. The checkUserRights overloads take the category either as an
 * object or as an id. The one-argument form takes no user and, per its comment, checks the logged
 * on user. saveCategory validates before it saves, and validateNewCategory can also be called on
 * its own. removeCategories takes a whole collection in one call.
 */
public interface ReportCategoryService {


    /**
     * Returns all report categories
     *
     * @return Collection of Report Categories
     */
    Collection<ReportCategoryDTO> getAll();

    /**
     * Return report category by its ID
     *
     * @param id Report Category id
     * @return Return report category
     */
    ReportCategoryDTO getById(long id);


    /**
     * Validates the category data and saves the category
     *
     * @param category Category being saved
     * @return Saved category
     */
    ReportCategoryDTO saveCategory(ReportCategoryDTO category);

    /**
     * Removes the collection of report categories
     *
     * @param categories Collection of report categories
     */
    void removeCategories(Collection<ReportCategoryDTO> categories);

    /**
     * Finds Report category by name
     *
     * @param name Report Category name
     * @return Report category
     */
    ReportCategoryDTO getCategoryByName(String name);

    /**
     * Check the logged on users rights to the Report Category
     *
     * @param category Report Category
     * @param userDTO  User DTO
     * @return True if user have rights - otherwise false
     */
    boolean checkUserRights(ReportCategoryDTO category, UserDTO userDTO);

    /**
     * Gets the report category by category id
     * and check if the currently logged on user have rights to see it
     *
     * @param categoryID Report Category id
     * @param userDTO    User DTO
     * @return True if user have rights - otherwise false
     */
    boolean checkUserRights(long categoryID, UserDTO userDTO);

    /**
     * Checks the logged on users rights to the Report Category
     *
     * @param category Report Category
     * @return True if user have rights - otherwise false
     */
    boolean checkUserRights(ReportCategoryDTO category);

    /**
     * Validates the new category
     *
     * @param category Report Category
     */
    void validateNewCategory(ReportCategoryDTO category);

    /**
     * Gets all of the children Report Categories for the passed parent id
     *
     * @param parentId Parent Report Category id
     * @return Collection of children Categories
     */
    Collection<ReportCategoryDTO> getAllChildren(long parentId);

    /**
     * Finds category by name and parent id
     *
     * @param categoryName Report Category name
     * @param parentId     Parent Report Category Id
     * @return Report Category
     */
    ReportCategoryDTO getCategoryByNameAndParentId(String categoryName, long parentId);
}
