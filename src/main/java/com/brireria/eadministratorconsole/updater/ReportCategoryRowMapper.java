/*
 * Turns each result row into a ReportCategoryDTO holding only the ID column; the path-building
 * task fills in the path itself.
 */
package com.brireria.eadministratorconsole.updater;

import com.brireria.reports.dto.ReportCategoryDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ReportCategoryRowMapper implements RowMapper<ReportCategoryDTO> {
  @Override
  public ReportCategoryDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
    ReportCategoryDTO project = new ReportCategoryDTO();
    project.setId(rs.getLong("ID"));
    return project;
  }
}
