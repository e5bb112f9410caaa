package com.brireria.reports.dto;

import java.util.Set;

/**
 * A node of the report category tree. parent and children link in both directions, but each setter
 * assigns only its own field, so callers must keep both sides consistent.
 */
public class ReportCategoryDTO extends BaseModelDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Name of the Report Category
     */
    private String name;

    /**
     * Reference to the parent category
     * This is used to nest categories to any level
     *
     */
    private ReportCategoryDTO parent;

    /**
     * Set of subcategories nested to this one
     */
    private Set<ReportCategoryDTO> children;

    /**
     * Set of report template nested to this category
     */
    private Set<ReportTemplateDTO> templates;

    /**
     * Set of User groups specific to this category.
     */
    private Set<ReportCategoryUserGroupDTO> userGroups;

    /**
     * If set then user groups are inherited from the parent category.
     */
    private Boolean inheritUserGroups;

    /**
     * Used to denote system specific or user report category
     */
    private boolean systemCategory;

    /**
     * String path of this report category
     */
    private String path;


    /**
     * path is stored exactly as given. Nothing here derives it from the parent chain.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ReportCategoryDTO getParent() {
        return parent;
    }

    public void setParent(ReportCategoryDTO parent) {
        this.parent = parent;
    }

    /**
     * The collection setters keep the caller's set itself rather than a copy, so later changes to
     * that set show through this DTO.
     */
    public Set<ReportCategoryDTO> getChildren() {
        return children;
    }

    public void setChildren(Set<ReportCategoryDTO> children) {
        this.children = children;
    }

    public Set<ReportTemplateDTO> getTemplates() {
        return templates;
    }

    public void setTemplates(Set<ReportTemplateDTO> templates) {
        this.templates = templates;
    }

    public Set<ReportCategoryUserGroupDTO> getUserGroups() {
        return userGroups;
    }

    public void setUserGroups(Set<ReportCategoryUserGroupDTO> userGroups) {
        this.userGroups = userGroups;
    }

    /**
     * The flag is boxed, so it can be null as well as true or false. Unboxing a null value throws
     * a NullPointerException.
     */
    public Boolean getInheritUserGroups() {
        return inheritUserGroups;
    }

    public void setInheritUserGroups(Boolean inheritUserGroups) {
        this.inheritUserGroups = inheritUserGroups;
    }

    public boolean getSystemCategory() {
        return systemCategory;
    }

    public void setSystemCategory(boolean systemCategory) {
        this.systemCategory = systemCategory;
    }

}
