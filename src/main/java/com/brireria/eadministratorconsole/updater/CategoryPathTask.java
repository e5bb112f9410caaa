/*
 * Rebuilds the PATH column of BSS_REPORT_CATEGORY from the parent links. It loads every row with a
 * NULL parent, then walks each root's subtree depth-first with one query per node. Each visited
 * row gets a path of its ancestor ids ending in its own id. All computed paths are written back in
 * a single pass at the end. execute must run first, because it creates the JdbcTemplate and the
 * collection that the helper methods share.
 */
package com.brireria.eadministratorconsole.updater;

import com.brireria.commons.updater.tasks.AbstractTask;
import com.brireria.reports.dto.ReportCategoryDTO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;

public class CategoryPathTask extends AbstractTask {
  private DataSource dataSource;
  private JdbcTemplate template;
  private Collection<ReportCategoryDTO> objectsForSave;

  public CategoryPathTask(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  protected void execute(Connection connection) throws SQLException {
    // Both shared fields are recreated on each run, so a repeated execute starts from an empty
    // save list.
    template = new JdbcTemplate(dataSource);
    objectsForSave = new ArrayList<ReportCategoryDTO>();
    // looking for root project
    List<ReportCategoryDTO> rootProjects =
        template.query("select * from BSS_REPORT_CATEGORY where REPORT_CATEGORY_FK is NULL",
            new ReportCategoryRowMapper());
    for (ReportCategoryDTO rootProject : rootProjects) {
      setPathForProject(rootProject, null);
      objectsForSave.add(rootProject);
      // Passing the just-computed path down makes each level append one id: root 3 gets "/3/", its
      // child 7 gets "/3/7/", and grandchild 12 gets "/3/7/12/".
      setPathForChildren(rootProject.getId(), rootProject.getPath());
    }
    // Writes are deferred until the walk is finished, so rows whose parent chain never reaches a
    // NULL-parent root are not visited and keep their current PATH.
    savePathsToDatabase();
  }

  private void savePathsToDatabase() {
    for (ReportCategoryDTO dto : objectsForSave) {
      template.update("update BSS_REPORT_CATEGORY set PATH = ? where ID = ?", new Object[] {dto.getPath(), dto.getId()});
    }
  }

  private void setPathForChildren(long parentId, String parentPath) {
    List<ReportCategoryDTO> children =
        template.query("select * from BSS_REPORT_CATEGORY where REPORT_CATEGORY_FK = ?", new Object[] {parentId},
            new ReportCategoryRowMapper());
    for (ReportCategoryDTO child : children) {
      setPathForProject(child, parentPath);
      objectsForSave.add(child);
      setPathForChildren(child.getId(), child.getPath());
    }
  }

  private void setPathForProject(ReportCategoryDTO project, String parentPath) {
    // A blank parent path marks a root, which gets its id wrapped in slashes.
    if (StringUtils.isBlank(parentPath)) {
      project.setPath(String.format("/%s/", project.getId()));
    }
    else {
      project.setPath(String.format("%s%s/", parentPath, project.getId()));
    }
  }
}
