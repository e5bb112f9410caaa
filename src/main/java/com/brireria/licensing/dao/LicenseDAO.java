/*
 * Data-access contract for License entities that adds a lookup of licenses by feature name.
 */
package com.brireria.licensing.dao;

import com.brireria.core.dao.BaseDAO;
import com.brireria.licensing.model.License;

import java.util.Collection;

public interface LicenseDAO extends BaseDAO<License> {
    Collection<License> getByFeature(String feature);
}
