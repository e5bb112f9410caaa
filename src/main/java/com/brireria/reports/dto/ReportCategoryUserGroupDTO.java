/*
 * Links one user group, held only by its name string, to a report category. ReportCategoryDTO
 * keeps these in its userGroups set, and each entry points back through reportCategory. Setters
 * store references as given, so both sides must be set separately.
 */
package com.brireria.reports.dto;

public class ReportCategoryUserGroupDTO extends BaseModelDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Reference to the parent category
     */
    private ReportCategoryDTO reportCategory;

    /**
     * User group being mapped to the report category
     */
    private String groupName;

    public ReportCategoryDTO getReportCategory() {
        return reportCategory;
    }

    public void setReportCategory(ReportCategoryDTO reportCategory) {
        this.reportCategory = reportCategory;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


}
