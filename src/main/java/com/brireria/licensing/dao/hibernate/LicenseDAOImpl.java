/*
 * Hibernate-backed license lookup by feature, built as a detached criteria and run through the
 * inherited Hibernate template.
 */
package com.brireria.licensing.dao.hibernate;

import com.brireria.core.dao.hibernate.impl.BaseDAOImpl;
import com.brireria.licensing.dao.LicenseDAO;
import com.brireria.licensing.model.License;

import java.util.Collection;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;

public class LicenseDAOImpl extends BaseDAOImpl<License> implements LicenseDAO {
    @SuppressWarnings("unchecked")
    public Collection<License> getByFeature(String feature) {
        // Keeps only rows whose status equals 1, the enabled code in Constants, and orders them by
        // count, largest first. The cast is unchecked because the template returns an untyped
        // list.
        return (Collection<License>)getHibernateTemplate().findByCriteria(DetachedCriteria.forClass(License.class)
                .add(Restrictions.eq("feature", feature))
                .add(Restrictions.eq("licenseStatus", 1L))
                .addOrder(Property.forName("count").desc()));
    }

}
