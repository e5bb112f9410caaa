/*
 * Manages report categories: reads map entities to DTOs through the inherited mapper, while saves
 * and removals first ask checkUserRights about the session's user. saveCategory stores a category
 * twice, once for its generated id and once for the PATH built from the parent's PATH and that id,
 * then rewrites descendants' PATHs when the prefix changed. Rights come from hasRights, which
 * climbs stored parents while categories inherit, and isInGroups, which matches group names
 * against the user's current groups. The four collaborators come through setters and must be wired
 * before saving or checking rights.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.common.dto.UserDTO;
import com.brireria.common.dto.UserGroupDTO;
import com.brireria.eadministratorconsole.core.dao.ReportCategoryDAO;
import com.brireria.eadministratorconsole.core.dao.ReportCategoryUserGroupDAO;
import com.brireria.eadministratorconsole.core.service.UserGroupServices;
import com.brireria.eadministratorconsole.model.ReportCategory;
import com.brireria.eadministratorconsole.model.ReportCategoryUserGroup;
import com.brireria.reports.ReportCategoryService;
import com.brireria.reports.dto.ReportCategoryDTO;
import com.brireria.reports.dto.ReportCategoryUserGroupDTO;
import com.brireria.usercontrol.service.SessionPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Report categories: a tree through the parent, with PATH ("/rootId/.../id/") kept for the lookup
 * of all descendants. A category's user groups say who may use it: a category that inherits takes
 * its parent's rule, one without groups is open to all, otherwise the user must be in one of its
 * groups. A call without a user (updater, remote installers) passes.
 */
public class ReportCategoryServiceImpl extends BaseServices implements ReportCategoryService {

	private ReportCategoryDAO categoryDAO;
	private ReportCategoryUserGroupDAO categoryUserGroupDAO;
	private SessionPlugin sessionPlugin;
	private UserGroupServices userGroupServices;

	@Override
	public Collection<ReportCategoryDTO> getAll() {
		return convertCollection(categoryDAO.getAll(), ReportCategoryDTO.class);
	}

	@Override
	public ReportCategoryDTO getById(long id) {
		ReportCategory category = categoryDAO.getById(id);
		return category == null ? null : (ReportCategoryDTO) getMapperIF().map(category, ReportCategoryDTO.class);
	}

	/**
	 * A new category is validated and needs the rights of its parent; an existing one needs its
	 * own rights and keeps its templates and children. The saved category gets its PATH, and when
	 * it moved, its descendants too.
	 */
	@Override
	public ReportCategoryDTO saveCategory(ReportCategoryDTO dto) {
		ReportCategory category;
		String oldPath = null;
		if (dto.getId() == 0) {
			validateNewCategory(dto);
			// A new category needs rights only on its parent; a root has none to check, and a
			// parent id that no longer exists also passes.
			if (dto.getParent() != null && !checkUserRights(dto.getParent().getId(), sessionPlugin.getUser())) {
				throw new SecurityException("User has no rights to modify parent category due to report category / user group configuration.");
			}
			category = new ReportCategory();
		} else {
			category = categoryDAO.getById(dto.getId());
			if (category == null) {
				throw new RuntimeException("Selected category doesn't exist anymore. Refresh the view and try again.");
			}
			if (!checkUserRights(dto.getId(), sessionPlugin.getUser())) {
				throw new SecurityException("User has no rights to modify this category due to report category / user group configuration.");
			}
			// Parent rights are checked only when the parent changes: the stored one is null or
			// has another id. Keeping the parent or moving to root needs no extra check.
			if (dto.getParent() != null && (category.getParent() == null || category.getParent().getId() != dto.getParent().getId())
					&& !checkUserRights(dto.getParent().getId(), sessionPlugin.getUser())) {
				throw new SecurityException("User has no rights to modify parent category due to report category / user group configuration.");
			}
			// Kept to detect a move, e.g. "/3/7/" for category 7 under 3; it stays null for a new
			// category.
			oldPath = category.getPath();
		}
		category.setName(dto.getName());
		category.setInheritUserGroups(dto.getInheritUserGroups());
		category.setSystemCategory(dto.getSystemCategory());
		// Reloads the parent by id, so the PATH below reads the parent's stored PATH, not one from
		// the DTO.
		category.setParent(dto.getParent() == null ? null : categoryDAO.getById(dto.getParent().getId()));
		// The groups sent replace the stored ones.
		if (dto.getUserGroups() != null) {
			// Reached only when the DTO sends a group list; a null list keeps the stored groups,
			// an empty one deletes them all and so opens the category to everyone unless it
			// inherits.
			if (category.getUserGroups() != null) {
				categoryUserGroupDAO.deleteList(category.getUserGroups());
			}
			Set<ReportCategoryUserGroup> groups = new HashSet<ReportCategoryUserGroup>();
			for (ReportCategoryUserGroupDTO groupDTO : dto.getUserGroups()) {
				ReportCategoryUserGroup group = new ReportCategoryUserGroup();
				group.setGroupName(groupDTO.getGroupName());
				group.setReportCategory(category);
				groups.add(group);
			}
			category.setUserGroups(groups);
		}
		category = categoryDAO.saveObject(category);

		// E.g. parent "/3/" and id 7 give "/3/7/"; a root gets "/7/". The id exists only after the
		// first save, which is why that save must come first.
		String path = (category.getParent() == null ? "/" : category.getParent().getPath()) + category.getId() + "/";
		category.setPath(path);
		category = categoryDAO.saveObject(category);
		// Only a changed prefix, as on a move, rewrites descendants: moving 7 from under 3 to
		// under 5 gives oldPath "/3/7/", path "/5/7/", and child "/3/7/9/" becomes "/5/7/9/".
		if (oldPath != null && !oldPath.equals(path)) {
			for (ReportCategory child : categoryDAO.getAllChildren(category.getId())) {
				// getAllChildren returns the category itself too, so it is skipped; the prefix
				// test leaves any row not under the old PATH alone.
				if (child.getId() != category.getId() && child.getPath().startsWith(oldPath)) {
					child.setPath(path + child.getPath().substring(oldPath.length()));
					categoryDAO.saveObject(child);
				}
			}
		}
		return getById(category.getId());
	}

	@Override
	public void removeCategories(Collection<ReportCategoryDTO> categories) {
		// Every category is checked before any is deleted, so one refusal throws and nothing is
		// removed; ids no longer stored are skipped.
		Collection<ReportCategory> toDelete = new ArrayList<ReportCategory>();
		for (ReportCategoryDTO dto : categories) {
			ReportCategory category = categoryDAO.getById(dto.getId());
			if (category == null) {
				continue;
			}
			if (!checkUserRights(dto.getId(), sessionPlugin.getUser())) {
				throw new SecurityException("User has no rights to delete category " + category.getName()
						+ " due to report category / user group configuration.");
			}
			toDelete.add(category);
		}
		categoryDAO.deleteList(toDelete);
	}

	@Override
	public ReportCategoryDTO getCategoryByName(String name) {
		ReportCategory category = categoryDAO.getCategoryByName(name);
		return category == null ? null : (ReportCategoryDTO) getMapperIF().map(category, ReportCategoryDTO.class);
	}

	@Override
	public ReportCategoryDTO getCategoryByNameAndParentId(String categoryName, long parentId) {
		ReportCategory category = categoryDAO.getCategoryByNameAndParentId(categoryName, parentId);
		return category == null ? null : (ReportCategoryDTO) getMapperIF().map(category, ReportCategoryDTO.class);
	}

	/**
	 * The category itself and all its descendants.
	 */
	@Override
	public Collection<ReportCategoryDTO> getAllChildren(long parentId) {
		return convertCollection(categoryDAO.getAllChildren(parentId), ReportCategoryDTO.class);
	}

	/**
	 * A stored category is judged by its stored groups; an unsaved one by those it carries.
	 */
	@Override
	public boolean checkUserRights(ReportCategoryDTO category, UserDTO user) {
		if (user == null || category == null) {
			return true;
		}
		// Id 0 marks an unsaved DTO; an id whose row is gone is judged from the DTO's own fields,
		// like an unsaved one.
		ReportCategory stored = category.getId() == 0 ? null : categoryDAO.getById(category.getId());
		if (stored != null) {
			return hasRights(stored, user);
		}
		// An inheriting DTO defers to its parent DTO by recursion; a root that inherits is open.
		if (Boolean.TRUE.equals(category.getInheritUserGroups())) {
			return category.getParent() == null || checkUserRights(category.getParent(), user);
		}
		Collection<String> names = new ArrayList<String>();
		if (category.getUserGroups() != null) {
			for (ReportCategoryUserGroupDTO group : category.getUserGroups()) {
				names.add(group.getGroupName());
			}
		}
		return isInGroups(user, names);
	}

	@Override
	public boolean checkUserRights(long categoryID, UserDTO user) {
		// An id with no stored category passes too, so an unknown id never blocks the call.
		if (user == null) {
			return true;
		}
		ReportCategory category = categoryDAO.getById(categoryID);
		return category == null || hasRights(category, user);
	}

	/**
	 * Rights of the user of the current call.
	 */
	@Override
	public boolean checkUserRights(ReportCategoryDTO category) {
		return checkUserRights(category, sessionPlugin.getUser());
	}

	/**
	 * A new category needs a name that none of its siblings has.
	 */
	@Override
	public void validateNewCategory(ReportCategoryDTO category) {
		if (category == null || StringUtils.isBlank(category.getName())) {
			throw new RuntimeException("Category name is required.");
		}
		// Names are compared exactly, only against categories with the same parent, or against
		// roots when the new one has none: "Sales" under 4 clashes with "Sales" under 4, not with
		// "Sales" under 5 or "sales" under 4.
		for (ReportCategory existing : categoryDAO.getAll()) {
			boolean sameParent = category.getParent() == null ? existing.getParent() == null
					: existing.getParent() != null && existing.getParent().getId() == category.getParent().getId();
			if (sameParent && category.getName().equals(existing.getName())) {
				throw new RuntimeException("Category " + category.getName() + " already exists.");
			}
		}
	}

	/**
	 * Climbs stored parents, reloaded by id, while categories inherit; the first non-inheriting
	 * ancestor's groups decide, and a root that inherits is open. E.g. 9 inherits from 7 and 7
	 * lists "Finance": a user outside Finance is refused on 9.
	 */
	private boolean hasRights(ReportCategory category, UserDTO user) {
		if (Boolean.TRUE.equals(category.getInheritUserGroups())) {
			return category.getParent() == null || hasRights(categoryDAO.getById(category.getParent().getId()), user);
		}
		Collection<String> names = new ArrayList<String>();
		if (category.getUserGroups() != null) {
			for (ReportCategoryUserGroup group : category.getUserGroups()) {
				names.add(group.getGroupName());
			}
		}
		return isInGroups(user, names);
	}

	/**
	 * True when there are no groups or the user is in one of them (his memberships as stored now).
	 */
	private boolean isInGroups(UserDTO user, Collection<String> groupNames) {
		// Each of the user's group ids is resolved to a group and its name compared exactly,
		// stopping at the first match; ids that resolve to nothing are skipped.
		if (groupNames.isEmpty()) {
			return true;
		}
		for (Long groupId : userGroupServices.getUserGroups(user.getUser_id())) {
			UserGroupDTO group = userGroupServices.getById(groupId);
			if (group != null && groupNames.contains(group.getGroup_name())) {
				return true;
			}
		}
		return false;
	}

	public void setCategoryDAO(ReportCategoryDAO categoryDAO) {
		this.categoryDAO = categoryDAO;
	}

	public void setCategoryUserGroupDAO(ReportCategoryUserGroupDAO categoryUserGroupDAO) {
		this.categoryUserGroupDAO = categoryUserGroupDAO;
	}

	public void setSessionPlugin(SessionPlugin sessionPlugin) {
		this.sessionPlugin = sessionPlugin;
	}

	public void setUserGroupServices(UserGroupServices userGroupServices) {
		this.userGroupServices = userGroupServices;
	}
}
