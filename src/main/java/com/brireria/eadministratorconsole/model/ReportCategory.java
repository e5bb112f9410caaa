package com.brireria.eadministratorconsole.model;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Index;

/**
 * Report template category object.
 */
@Entity
@Table(name="BSS_REPORT_CATEGORY")
public class ReportCategory extends BaseModel
{

	/**
	 * Serial version UID.
	 * 
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Category name.
	 */
	@Column(name="NAME", nullable=false)
	private String name;
	/**
	 * Category parent.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	@JoinColumn(name="REPORT_CATEGORY_FK", referencedColumnName="ID", updatable=true)
	@Index(name = "IDX_CATEGORY_PARENT_FK")
	private ReportCategory parent; 
	/**
	 * Child categories.
	 */
	@OneToMany(fetch=FetchType.EAGER,cascade=CascadeType.REMOVE)
	@JoinColumn(name="REPORT_CATEGORY_FK", updatable=true)
	private Set<ReportCategory> children;
	/**
	 * Report templates.
	 */
	@OneToMany(fetch=FetchType.EAGER, cascade=CascadeType.ALL)
	@Cascade(org.hibernate.annotations.CascadeType.ALL)
	@JoinColumn(name="CATEGORY_FK", updatable=true)
	private Set<ReportTemplate> templates;
	/**
	 * Allowed user groups.
	 */
	@OneToMany(fetch=FetchType.EAGER, cascade=CascadeType.ALL)
	@JoinColumn(name="REPORT_CATEGORY_FK", updatable=true)
	private Set<ReportCategoryUserGroup> userGroups;
	/**
	 * Value of the 'inherit user groups' option.
	 */
	@Column(name="INHERIT_USER_GRPS")
	private Boolean inheritUserGroups;
	
	/**
	 * Is system category.
	 */
	@Column(name="SYSTEM_CATEGORY")
	private boolean systemCategory;
	
	/**
	 * String representation of object path. 
	 */
	@Lob
	@Column(name="PATH", nullable=true)
	private String path;
	
	
	/**
	 * Get path.
	 * @return the path
	 */
	public String getPath() {
		return path;
	}
	/**
	 * Set path.
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * Get name.
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * Set name.
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Get parent object.
	 * @return the parent
	 */
	public ReportCategory getParent() {
		return parent;
	}
	/**
	 * Set parent object.
	 * @param parent the parent to set
	 */
	public void setParent(ReportCategory parent) {
		this.parent = parent;
	}
	/**
	 * Get children set.
	 * @return the children
	 */
	public Set<ReportCategory> getChildren() {
		return children;
	}
	/**
	 * Set children set.
	 * @param children the children to set
	 */
	public void setChildren(Set<ReportCategory> children) {
		this.children = children;
	}
	/**
	 * Get templates.
	 * @return the templates
	 */
	public Set<ReportTemplate> getTemplates() {
		return templates;
	}
	/**
	 * Set templates.
	 * @param templates the templates to set
	 */
	public void setTemplates(Set<ReportTemplate> templates) {
		this.templates = templates;
	}
	/**
	 * Get user groups.
	 * @return the userGroups
	 */
	public Set<ReportCategoryUserGroup> getUserGroups() {
		return userGroups;
	}
	/**
	 * Set user groups.
	 * @param userGroups the userGroups to set
	 */
	public void setUserGroups(Set<ReportCategoryUserGroup> userGroups) {
		this.userGroups = userGroups;
	}
	/**
	 * Get inheritUserGroups.
	 * @return the inheritUserGroups
	 */
	public Boolean getInheritUserGroups() {
		return inheritUserGroups;
	}
	/**
	 * Set inheritUserGroups.
	 * @param inheritUserGroups the inheritUserGroups to set
	 */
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
