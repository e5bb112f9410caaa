/*
 * Grants one user group, identified by a required name, access to a report category in
 * BSS_REPORT_CAT_UGROUP. The link runs through the indexed REPORT_CATEGORY_FK column, which points
 * at the category's ID. It is loaded eagerly.
 */
package com.brireria.eadministratorconsole.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

/**
 * Available user groups for report category.
 *
 */
@Entity
@Table(name="BSS_REPORT_CAT_UGROUP")
public class ReportCategoryUserGroup extends BaseModel
{
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Category.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="REPORT_CATEGORY_FK", referencedColumnName="ID")
	@Index(name = "IDX_CAT_GROUP_CAT_FK")
	private ReportCategory reportCategory;
	/**
	 * User group name.
	 */
	@Column(name="GROUP_NAME", nullable=false)
	private String groupName;

	public ReportCategory getReportCategory() {
		return reportCategory;
	}
	/**
	 * ReportCategory maps its userGroups set on the same REPORT_CATEGORY_FK column, so setting the
	 * category here and adding to that set both write one column.
	 */
	public void setReportCategory(ReportCategory reportCategory) {
		this.reportCategory = reportCategory;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	
}
